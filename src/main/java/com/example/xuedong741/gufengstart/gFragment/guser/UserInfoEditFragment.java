/*
 * Shows the logged-in user's profile (avatar, nickname, signature, sex, address) and sends each
 * edit button either to a detail fragment or, for the avatar, to an image resize activity. The
 * fields are read from the application's stored user in initViews and again whenever the fragment
 * becomes visible after being hidden. An avatar change crosses an activity boundary. The click
 * sets isReImage, and on return onResume takes the bitmap and path left in MyApplication. It
 * uploads the file, sends the returned image path as the new head image, and on success updates
 * the stored user.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.content.Intent;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.View;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.ImageReSizeActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.gpresenter.FileUploadPresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoEditPresenter;
import com.example.xuedong741.gufengstart.gview.MyImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_edit)
public class UserInfoEditFragment extends BaseFragment {
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    private MyImageView imgUserIcon;

    @ViewInject(R.id.frag_userinfo_edit_tv_username)
    private TextView tvName;
    @ViewInject(R.id.frag_userinfo_edit_tv_userdes)
    private TextView tvDes;
    @ViewInject(R.id.frag_userinfo_edit_tv_sex)
    private TextView tvSex;
    @ViewInject(R.id.frag_userinfo_edit_tv_address)
    private TextView tvAddress;

    private UserBean userBean;
    /**
     * Set only by the avatar button and consumed by the next onResume, so other resumes do not
     * re-upload.
     */
    private boolean isReImage = false;
    private SecondActivity activity;

    @Override
    public void initViews() {
        userBean = MyApplication.getInstance().getUserInfo();
        tvTitle.setText("修改资料");
        activity = (SecondActivity) getActivity();
        imgUserIcon = viewById(R.id.frag_userinfo_edit_img_usericon);
    }

    @Override
    public void initDatas() {
        initUserInfo();
    }

    @Override
    public void initViewOpers() {
    }

    private void initUserInfo(){
        // With no bean or no userid, every view keeps its layout default.
        if(userBean!=null&&userBean.getUserid()!=null){
            // The avatar URL is the stored head image path appended to BaseData.HOST.
            x.image().bind(imgUserIcon,BaseData.HOST+userBean.getHeadimg());
            tvName.setText(stringEmpty(userBean.getNickname()));
            tvDes.setText(stringEmpty(userBean.getSignature()));
            // Null or "0" shows the first label; any other value, such as "1", shows the second.
            tvSex.setText(userBean.getSex()==null?"男":userBean.getSex().equals("0")?"男":"女");
            tvAddress.setText(stringEmpty(userBean.getAddress()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ToastS("hidden"+hidden);
        // When shown again, the user is reread from the application so that changes stored there
        // appear in the fields.
        if(!hidden){
            userBean = MyApplication.getInstance().getUserInfo();
            initUserInfo();
        }
    }

    @Event({
            R.id.util_userinfo_dt_img_back,
            R.id.frag_userinfo_edit_img_usericon_edit,
            R.id.frag_userinfo_edit_img_username_edit,
            R.id.frag_userinfo_edit_img_userdes_edit,
            R.id.frag_userinfo_edit_img_sex_edit,
            R.id.frag_userinfo_edit_img_address_edit
    })
    private void myFragmentClick(View view) {
        switch (view.getId()) {
            case R.id.frag_userinfo_edit_img_usericon_edit:
                isReImage = true;
                startActivity(new Intent(activity,ImageReSizeActivity.class));
                break;
            case R.id.frag_userinfo_edit_img_username_edit:
                // Each edit button opens the detail fragment with its own code: name 1, signature
                // 2, sex 3, address 4.
                activity.addfragment(R.id.act_second_main_with_tag,this,UserInfoEditDetailFragment.newInstance(1));
                break;
            case R.id.frag_userinfo_edit_img_userdes_edit:
                activity.addfragment(R.id.act_second_main_with_tag,this,UserInfoEditDetailFragment.newInstance( 2));
                break;
            case R.id.frag_userinfo_edit_img_sex_edit:
                activity.addfragment(R.id.act_second_main_with_tag,this,UserInfoEditDetailFragment.newInstance(3));
                break;
            case R.id.frag_userinfo_edit_img_address_edit:
                activity.addfragment(R.id.act_second_main_with_tag,this,UserInfoEditDetailFragment.newInstance(4));
                break;
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initMyImage();
    }

    private void initMyImage(){
        // The flag is cleared before the bitmap check, so a return with no bitmap also ends the
        // pending avatar change.
        if(isReImage){
            isReImage = false;
            final MyApplication application = MyApplication.getInstance();
            if(application.getBitmap()!=null){
                // The new bitmap is shown before the upload starts, so the avatar displays it even
                // if the upload or the edit later fails.
                imgUserIcon.setImageBitmap(application.getBitmap());
                // Cleared after display so that a later avatar round does not reuse this image.
                application.setBitmap(null);
                new FileUploadPresenter(new OnMyDataChangeListener() {
                    @Override
                    public void onDataChange(final String headImg) {
                        // The upload callback reports failure with the literal "error"; any other
                        // string is taken as the uploaded image path.
                        if(!headImg.equals("error")){
                            // Only the head image is sent; the other four edit arguments are null.
                            new UserInfoEditPresenter(new TaskDetailContract.ufEditView() {
                                @Override
                                public void onSuccess() {
                                    ToastS("头像修改成功");
                                    // The local bean changes only after the server accepts the
                                    // edit, and its clone is stored in the application so that
                                    // later reads of the user info include the new avatar path.
                                    userBean.setHeadimg(headImg);
                                    application.setUserBean(userBean.clone());
                                }

                                @Override
                                public void onError(String error) {
                                    ToastS("头像修改失败");
                                }

                                @Override
                                public void setPresenter(TaskDetailContract.ufEditP presenter) {

                                }
                            }).editMyInfo(userBean.getUserid(),headImg,null,null,null,null);
                        }else{
                            ToastS("图片上传失败");
                        }
                    }
                }).uploadFile(application.getPath());
            }
        }

    }
}
