/*
 * Shows a "+" button that expands or collapses a panel of four release choices, with matching
 * animations on the button, a dimmed overlay and the panel. Whether the panel is VISIBLE is the
 * only open/closed state: a tap on the "+" or the release layout toggles it. Choosing one of the
 * four collapses the panel and opens SecondActivity's release screen with a "release" extra naming
 * the choice. The four choice images are made unclickable while collapsed so they only respond
 * when the panel is open.
 */
package com.example.xuedong741.gufengstart.gFragment.gmain;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_release)
public class WorkReleaseFragment extends BaseFragment {

    private BaseActivity activity;

    /**
     * Loaded once in initViews and reused on every toggle.
     */
    private Animation animationAdd, animationAddAlpha, animationRemove, animationRemoveAlpha;   //product_add //product_add_alpha//product_remove//product_remove_alpha
    private Animation animationAddDetail, animationRemoveDetail;   //product_add_detail  product_remove_detail
    @ViewInject(R.id.act_work_release_product_img)
    private ImageView imgAdd;     //+
    @ViewInject(R.id.act_work_release_product_img_back)
    private ImageView imgBack;     //半透明蒙层

    @ViewInject(R.id.act_work_release_work_release)
    private RelativeLayout relRelease;    //发布layout
    @ViewInject(R.id.act_work_release_product_add_detail)
    private RelativeLayout relReleaseDetail;    //发布layout   detail界面

    @ViewInject(R.id.act_work_release_product_add_img_shi)
    private ImageView imgShi;
    @ViewInject(R.id.act_work_release_product_add_img_tu)
    private ImageView imgTu;
    @ViewInject(R.id.act_work_release_product_add_img_yin)
    private ImageView imgYin;
    @ViewInject(R.id.act_work_release_product_add_img_wen)
    private ImageView imgWen;

    @Override
    public void initViews() {
        // The animations need a context, so they are loaded here rather than in field
        // initializers.
        activity = (BaseActivity) getActivity();
        animationAdd = AnimationUtils.loadAnimation(activity, R.anim.anim_product_add);
        animationAddAlpha = AnimationUtils.loadAnimation(activity, R.anim.anim_product_add_alpha);
        animationRemove = AnimationUtils.loadAnimation(activity, R.anim.anim_product_remove);
        animationRemoveAlpha = AnimationUtils.loadAnimation(activity, R.anim.anim_product_remove_alpha);

        animationAddDetail = AnimationUtils.loadAnimation(activity, R.anim.anim_product_add_detail);
        animationRemoveDetail = AnimationUtils.loadAnimation(activity, R.anim.anim_product_remove_detail);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }

    /**
     * The overlay id has no case below, so tapping it collapses the panel and opens the release
     * screen with no "release" extra.
     */
    @Event({R.id.act_work_release_product_img_back, R.id.act_work_release_product_img, R.id.act_work_release_product_add_img_wen, R.id.act_work_release_product_add_img_tu, R.id.act_work_release_product_add_img_yin, R.id.act_work_release_product_add_img_shi, R.id.act_work_release_work_release})
    private void viewClick(View v) {
        // Built up front; the toggle cases return before it is used.
        Intent intent = new Intent(activity, SecondActivity.class);
        intent.putExtra("second", 103);     //跳转发布
        switch (v.getId()) {
            case R.id.act_work_release_product_add_img_wen:
                intent.putExtra("release", "wen");
                break;
            case R.id.act_work_release_product_add_img_tu:
                intent.putExtra("release", "tu");
                break;
            case R.id.act_work_release_product_add_img_yin:
                intent.putExtra("release", "yin");
                break;
            case R.id.act_work_release_product_add_img_shi:
                intent.putExtra("release", "shi");
                break;
            case R.id.act_work_release_product_img:
            case R.id.act_work_release_work_release:
                // A visible panel means it is open, so the tap closes it; otherwise it opens.
                if (relReleaseDetail.getVisibility() == View.VISIBLE) {
                    dismissMyAnim(true);
                    return;
                }
                dismissMyAnim(false);
                return;
        }
        // The panel is closed before leaving so it is not left open when the user returns.
        dismissMyAnim(true);
        activity.startActivity(intent);
    }

    /**
     * True collapses: the "+" and overlay play their remove animations, then the panel is hidden.
     * False plays the add animations and shows the panel.
     */
    private void dismissMyAnim(boolean flag) {
        if (flag) {       //收起则true
            imgAdd.startAnimation(animationRemove);
            imgBack.startAnimation(animationRemoveAlpha);
            showProductChoice(flag);
        } else {
            imgAdd.startAnimation(animationAdd);
            imgBack.startAnimation(animationAddAlpha);
            showProductChoice(flag);
        }
    }

    //作品选择界面      true--->收起  false--->弹出
    private void showProductChoice(boolean isFlag) {
        if (isFlag) {
            relReleaseDetail.startAnimation(animationRemoveDetail);
            // Disabled as soon as closing starts, so a choice cannot be tapped while the panel
            // animates out.
            shutDownClick(false);
            // The panel is set GONE only when the remove animation ends, so it stays drawn while
            // animating. Each call replaces the previous listener.
            animationRemoveDetail.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    relReleaseDetail.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Made visible before the animation starts so the add animation is drawn.
            relReleaseDetail.setVisibility(View.VISIBLE);
            relReleaseDetail.startAnimation(animationAddDetail);
            shutDownClick(true);
        }
    }

    //设置四个按钮是否可点击
    private void shutDownClick(boolean isClick) {
        // All four choices are switched together; any new choice image must be added here too.
        imgWen.setClickable(isClick);
        imgTu.setClickable(isClick);
        imgYin.setClickable(isClick);
        imgShi.setClickable(isClick);
    }
}
