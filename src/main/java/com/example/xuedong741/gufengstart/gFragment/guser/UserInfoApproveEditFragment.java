/*
 * Collects a verification request: a required text note plus images picked through
 * ImageReSizeActivity. The id argument (1, 2 or 3) chooses the title and description and is also
 * sent as the verification type. Each picked image path goes into resultPathMap with a null value.
 * On confirm the paths are uploaded one at a time, and each finished upload stores its result and
 * starts the next. Once no value is null, the note and the map go to the presenter, which reports
 * back through onSuccess or onError.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.ImageReSizeActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.gpresenter.ApprovePresenter;
import com.example.xuedong741.gufengstart.gpresenter.FileUploadPresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;

import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_approve_edit)
public class UserInfoApproveEditFragment extends BaseFragment implements TaskDetailContract.ufApproveV {

    private SecondActivity activity;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.frag_uf_approve_des)
    private TextView tvDes;

    @ViewInject(R.id.frag_uf_approve_et_input)
    private EditText etContent;
    /**
     * Holds the id argument as a string. It chooses the texts and is also the type passed to the
     * presenter.
     */
    private String type;
    private FlowLayout flowImageLayout;
    private TaskDetailContract.ufApproveP presenter;
    /**
     * Marks that the next onResume follows a trip to the image picker, so that only then is the
     * bitmap in MyApplication added.
     */
    private boolean isReImage = false;
    @ViewInject(R.id.frag_uf_approve_edit_baseadd)
    private RelativeLayout relBasedata;
    /**
     * Maps each local image path to its upload result, where null means not uploaded yet. Being a
     * HashMap, it holds each path once, and uploads follow key iteration order, not the order in
     * which images were picked.
     */
    private HashMap<String, String> resultPathMap = new HashMap<>();

    public static UserInfoApproveEditFragment newInstance(String id) {
        UserInfoApproveEditFragment fragment = new UserInfoApproveEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        // No reference is kept here. The presenter field is set only when setPresenter is called,
        // and updateSuccess depends on it.
        new ApprovePresenter(fragment);
        return fragment;
    }

    @Override
    public void initViews() {
        flowImageLayout = viewById(R.id.frag_uf_approve_edit_flow);
        type = getArguments().getString("id");
        activity = (SecondActivity) getActivity();
    }

    @Override
    public void initDatas() {
        // An id other than 1, 2 or 3 leaves the layout's default texts. A null id would throw,
        // because a string switch dereferences its value.
        switch (type) {
            case "1":
                tvTitle.setText("实名认证");
                tvDes.setText("提供身份证件，实名认证是保障账户安全的终极手段，可开启更多权限（活动发布、创建圈子、申请管理等），是创作人认证和商家认证的前提。");
                break;
            case "2":
                tvTitle.setText("创作人认证");
                tvDes.setText("认证通过方可发布原创作品，获得打赏收益。认证说明如：写手、词作、画师、摄影师、曲作、乐手、歌手、主播、PV师等有成熟作品的创作人，欢迎认证");
                break;
            case "3":
                tvTitle.setText("商家认证");
                tvDes.setText("必须拥有淘宝店、网上商城或者实体店铺。认证通过后开启店铺和商品展示模块。商家认证请加QQ群123456789");
                break;
        }
    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.frag_uf_approve_edit_ensure, R.id.util_userinfo_dt_img_back, R.id.frag_uf_approve_edit_baseadd})
    private void myFragmentClick(View v) {
        final String content;
        switch (v.getId()) {
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
            case R.id.frag_uf_approve_edit_baseadd:
                // Set before leaving so that onResume picks up the chosen image.
                isReImage = true;
                startActivity(new Intent(activity, ImageReSizeActivity.class));
                break;
            case R.id.frag_uf_approve_edit_ensure:
                content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastS("认证说明不能为空");
                } else {
                    // 先上传还未上传的图片，全部上传完再提交
                    for (String path : resultPathMap.keySet()) {
                        if (resultPathMap.get(path) == null) {
                            uploadFiles(path);
                            return;
                        }
                    }
                    // Reached when the map is empty or every image already has a result, so a
                    // request with no images is submitted straight away.
                    updateSuccess();
                }
                break;
        }
    }

    private void uploadFiles(final String path) {
        new FileUploadPresenter(new OnMyDataChangeListener() {
            @Override
            public void onDataChange(String result) {
                // On error the chain stops and nothing is submitted. Tapping confirm again resumes
                // with the paths that are still null.
                if (!result.equals("error")) {
                    // An image deleted while it was uploading stays out of the map.
                    if (resultPathMap.containsKey(path))
                        resultPathMap.put(path, result);
                    // Rescans the whole map, so images added or removed during an upload are taken
                    // into account.
                    for (String key : resultPathMap.keySet()) {
                        if (resultPathMap.get(key) == null) {
                            uploadFiles(key);
                            return;
                        }
                    }
                    updateSuccess();
                } else {
                    ToastS("图片上传失败");
                }
            }
        }).uploadFile(path);
    }

    private void updateSuccess() {
        // The note is read again because it may have been edited while uploads ran.
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastS("认证说明不能为空");
        } else {
            // The map's values are the upload results keyed by local path, and the map is handed
            // over as it is.
            presenter.approve(MyApplication.getInstance().getUserInfo().getUserid(), null, null, type, content, resultPathMap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isReImage) {
            isReImage = false;
            MyApplication application = MyApplication.getInstance();
            if (application.getBitmap() != null) {
                // Inserted at index 0, so each new image appears before the existing children of
                // the flow layout.
                flowImageLayout.addView(getMyChileView(application.getBitmap(), application.getPath()), 0);
            }
        }
    }

    @Override
    public void onSuccess(String type) {
        // startReflsh(false) is called for both outcomes reported by the presenter.
        activity.startReflsh(false);
        ToastS("认证申请提交成功");
        activity.goBack();
    }

    @Override
    public void onError(String error) {
        activity.startReflsh(false);
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufApproveP presenter) {
        this.presenter = presenter;
    }

    private View getMyChileView(Bitmap bitmap, final String path) {
        final View view = activity.getLayoutInflater().inflate(R.layout.util_rel_image_add, null);
        ImageView img = (ImageView) view.findViewById(R.id.util_rel_add_img);
        img.setImageBitmap(bitmap);
        // Registers the path as not yet uploaded. Picking the same path again overwrites the entry
        // and resets it to null.
        resultPathMap.put(path, null);
        view.findViewById(R.id.util_rel_add_img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowImageLayout.removeView(view);
                // Removing the key also drops any upload result, so the image is left out of the
                // request. The add area is shown again because the count has dropped below three.
                resultPathMap.remove(path);
                relBasedata.setVisibility(View.VISIBLE);
            }
        });
        // Checked right after this add. Reaching exactly three hides the add area, so no fourth
        // image can be picked.
        if (resultPathMap.size() == 3) {
            relBasedata.setVisibility(View.GONE);
        }
        return view;
    }

}
