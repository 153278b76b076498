/*
 * Edits one field of the logged-in user, chosen by the type argument: 1 nickname, 2 signature, 3
 * sex, 4 address. initViews reads the type and works on a clone of the stored user, so the shared
 * user stays unchanged until the presenter reports success. At that point onSuccess stores the
 * edited copy through MyApplication and goes back. Save sends the presenter only the edited field
 * and leaves the other value slots null.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoEditPresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改登录用户的一项资料：1 昵称，2 签名，3 性别（男/女），4 地址
 */
@ContentView(R.layout.fragment_userinfo_edit_detail)
public class UserInfoEditDetailFragment extends BaseFragment implements TaskDetailContract.ufEditView {

    /**
     * Indexed directly by type, so slot 0 is an unused empty title and type must be 1 to 4. Any
     * other value throws ArrayIndexOutOfBoundsException in initDatas.
     */
    private static final String[] TITLES = {"", "修改昵称", "修改签名", "修改性别", "修改地址"};

    @ViewInject(R.id.frag_uf_edit_detail_title)
    private TextView tvTitle;
    @ViewInject(R.id.frag_uf_edit_detail_et)
    private EditText etValue;

    private int type;
    private UserBean userBean;
    private TaskDetailContract.ufEditP presenter;

    /**
     * Passes the field type through the arguments bundle, and initViews reads it back from there.
     */
    public static UserInfoEditDetailFragment newInstance(int type) {
        UserInfoEditDetailFragment fragment = new UserInfoEditDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        type = getArguments().getInt("type");
        // Edits go to a copy, so a failed save leaves the app's user as it was. clone() from
        // BaseBean copies the fields shallowly.
        userBean = MyApplication.getInstance().getUserInfo().clone();
        // The result of this constructor is not kept here; the presenter field is filled only
        // through setPresenter.
        new UserInfoEditPresenter(this);
    }

    @Override
    public void initDatas() {
        tvTitle.setText(TITLES[type]);
        switch (type) {
            case 1:
                etValue.setText(stringEmpty(userBean.getNickname()));
                break;
            case 2:
                etValue.setText(stringEmpty(userBean.getSignature()));
                break;
            case 3:
                // Sex is stored as "0" for 男 and any other value shows as 女. A null value shows 男,
                // and "1" shows 女.
                etValue.setText(userBean.getSex() == null || userBean.getSex().equals("0") ? "男" : "女");
                break;
            case 4:
                etValue.setText(stringEmpty(userBean.getAddress()));
                break;
        }
    }

    @Override
    public void initViewOpers() {
    }

    @Event({R.id.frag_uf_edit_detail_back, R.id.frag_uf_edit_detail_save})
    private void myClick(View view) {
        if (view.getId() == R.id.frag_uf_edit_detail_back) {
            ((BaseActivity) getActivity()).goBack();
            return;
        }
        String value = etValue.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastS("内容不能为空");
            return;
        }
        String userid = userBean.getUserid();
        switch (type) {
            case 1:
                userBean.setNickname(value);
                // In all four calls the second argument is null and only the slot of the edited
                // field carries a value; the order is userid, null, nickname, signature, sex,
                // address.
                presenter.editMyInfo(userid, null, value, null, null, null);
                break;
            case 2:
                userBean.setSignature(value);
                presenter.editMyInfo(userid, null, null, value, null, null);
                break;
            case 3:
                // Only the exact texts 男 or 女 pass. This check runs after the empty check, so an
                // empty box gets the empty-content toast instead.
                if (!value.equals("男") && !value.equals("女")) {
                    ToastS("性别请填写男或女");
                    return;
                }
                // Maps the text back to the stored code, the reverse of initDatas: 男 becomes "0"
                // and 女 becomes "1".
                userBean.setSex(value.equals("男") ? "0" : "1");
                presenter.editMyInfo(userid, null, null, null, userBean.getSex(), null);
                break;
            case 4:
                userBean.setAddress(value);
                presenter.editMyInfo(userid, null, null, null, null, value);
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Only now does the edited clone become the app's user, which also rewrites the copy
        // stored in the database.
        MyApplication.getInstance().setUserBean(userBean);
        ((BaseActivity) getActivity()).goBack();
    }

    @Override
    public void onError(String err) {
        ToastS(err);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufEditP presenter) {
        this.presenter = presenter;
    }
}
