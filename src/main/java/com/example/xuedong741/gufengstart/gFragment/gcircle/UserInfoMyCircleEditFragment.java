/*
 * Form that creates a circle from three text fields. Back leaves through the host activity's
 * goBack. Save trims the name and stops with a toast if it is empty; otherwise it posts the
 * logged-in user's id, the name, the introduction and the address to the Circle/addcircle
 * endpoint. A successful reply shows a toast and goes back; any other reply shows the server's
 * message, or a fixed failure text when there is none.
 */
package com.example.xuedong741.gufengstart.gFragment.gcircle;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 创建我的圈子：名称、简介、地址
 */
@ContentView(R.layout.fragment_userinfo_circle_edit)
public class UserInfoMyCircleEditFragment extends BaseFragment {

    @ViewInject(R.id.frag_uf_circle_edit_et_name)
    private EditText etName;
    @ViewInject(R.id.frag_uf_circle_edit_et_introduce)
    private EditText etIntroduce;
    @ViewInject(R.id.frag_uf_circle_edit_et_address)
    private EditText etAddress;

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initViewOpers() {
    }

    /**
     * xUtils routes clicks from both buttons here, so the view id decides which action runs.
     */
    @Event({R.id.frag_uf_circle_edit_back, R.id.frag_uf_circle_edit_save})
    private void myClick(View view) {
        if (view.getId() == R.id.frag_uf_circle_edit_back) {
            ((BaseActivity) getActivity()).goBack();
            return;
        }
        // Only the name is required. Introduction and address are sent trimmed, even when they are
        // empty.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastS("圈子名称不能为空");
            return;
        }
        MyBaseParams params = new MyBaseParams();
        params.setm("Circle");
        params.setA("addcircle");
        params.addBodyParameter("userid", MyApplication.getInstance().getUserInfo().getUserid());
        params.addBodyParameter("name", name);
        params.addBodyParameter("introduce", etIntroduce.getText().toString().trim());
        params.addBodyParameter("address", etAddress.getText().toString().trim());
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                // isSuccess and myResult are read only after the parent callback has handled the
                // reply text.
                super.onSuccess(result);
                if (isSuccess) {
                    ToastS("圈子创建成功");
                    ((BaseActivity) getActivity()).goBack();
                } else {
                    // A null message falls back to the fixed failure text.
                    ToastS(myResult == null ? "圈子创建失败" : myResult);
                }
            }
        });
    }
}
