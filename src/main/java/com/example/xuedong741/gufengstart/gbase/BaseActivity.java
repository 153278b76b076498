/*
 * Base for screens. onCreate registers the activity with ActivityCollector, caches the
 * FragmentManager and the current user id, injects the xUtils layout, then runs initViews,
 * initDatas and initViewOpers in that order. Fragment navigation keeps its own back history: each
 * addFragment or addfragment call records a step that hides the old fragment and adds the new
 * ones, and goBack undoes one step. switchFragment shows fragments already added instead of adding
 * them again, and the added set it relies on is updated by every add and remove path. The activity
 * also holds the id and kind of the object being shared.
 */
package com.example.xuedong741.gufengstart.gbase;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gutils.ActivityCollector;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity 的基类：注入布局，依次调用 initViews、initDatas、initViewOpers，
 * 管理 fragment 的添加与返回，以及分享的对象
 */
public abstract class BaseActivity extends Activity {

    protected FragmentManager manager;
    /** 当前登录用户的id */
    protected String currentuserid;
    /** 分享的对象id */
    protected String shareId;
    /** 分享的类型：0 作品，1 活动，2 帖子 */
    private int type;

    /** 每一步添加的fragment：第一个为离开的fragment（可为null），其后为添加的 */
    private final List<Fragment[]> steps = new ArrayList<>();
    /** 已添加过的fragment（切换时只显示，不再添加） */
    private final Set<Fragment> added = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.add(this);
        manager = getFragmentManager();
        UserBean userBean = MyApplication.getInstance().getUserInfo();
        // With no stored user, the current id becomes "0".
        currentuserid = userBean == null ? "0" : userBean.getUserid();
        // Injection runs before initViews so that subclasses find their injected views there.
        x.view().inject(this);
        initViews();
        initDatas();
        initViewOpers();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.remove(this);
        super.onDestroy();
    }

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void initViewOpers();

    /** 显示或隐藏刷新的圆圈，由有刷新控件的界面实现 */
    public void startReflsh(boolean flag) {
    }

    public View viewByID(int id) {
        return findViewById(id);
    }

    public void ToastS(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** 隐藏from（可为null），添加to；goBack时返回from */
    public void addFragment(int containerViewId, Fragment from, Fragment to, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        // The step is recorded even when to was already in the set, so each call adds exactly one
        // goBack step.
        transaction.add(containerViewId, to, tag).commit();
        added.add(to);
        // Slot 0 holds the hidden fragment that goBack shows again; the later slots are the ones
        // it removes.
        steps.add(new Fragment[]{from, to});
    }

    /** 同时添加头部top与内容with，作为一步 */
    public void addFragment(Fragment from, int topId, Fragment top, int withId, Fragment with, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        // top is added without a tag, so only the content fragment can be found by tag.
        transaction.add(topId, top).add(withId, with, tag).commit();
        added.add(top);
        added.add(with);
        steps.add(new Fragment[]{from, top, with});
    }

    public void addfragment(int containerViewId, Fragment from, Fragment to) {
        // The tag defaults to the class's simple name; a UserInfoEditDetailFragment gets the tag
        // "UserInfoEditDetailFragment".
        addFragment(containerViewId, from, to, to.getClass().getSimpleName());
    }

    /** 头部放在 act_second_main_top，内容放在 act_second_main_with_tag */
    public void addfragment(Fragment from, Fragment top, Fragment with) {
        addFragment(from, R.id.act_second_main_top, top, R.id.act_second_main_with_tag, with, with.getClass().getSimpleName());
    }

    /** 返回上一步的fragment；没有上一步时关闭界面 */
    public void goBack() {
        // The first recorded step is never undone; with one step or none the activity closes
        // instead. After two addFragment calls, the first goBack removes the second fragment and
        // shows the first, and the next goBack finishes.
        if (steps.size() <= 1) {
            finish();
            return;
        }
        Fragment[] step = steps.remove(steps.size() - 1);
        FragmentTransaction transaction = manager.beginTransaction();
        // Starts at 1 because slot 0 is the fragment to show again, not one to remove.
        for (int i = 1; i < step.length; i++) {
            transaction.remove(step[i]);
            added.remove(step[i]);
        }
        if (step[0] != null) {
            transaction.show(step[0]);
        }
        transaction.commit();
    }

    /** 标签切换：隐藏from，首次添加to，之后只显示 */
    public void switchFragment(int containerViewId, Fragment from, Fragment to) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding is skipped when from and to are the same, so re-selecting the current tab keeps
        // it visible.
        if (from != null && from != to) {
            transaction.hide(from);
        }
        // Set.add returns true only the first time, and that result decides between add and show.
        if (added.add(to)) {
            transaction.add(containerViewId, to);
        } else {
            transaction.show(to);
        }
        transaction.commit();
    }

    public void removeFragment(Fragment fragment) {
        // Dropping it from the set makes a later switchFragment add it again instead of trying to
        // show a removed fragment.
        added.remove(fragment);
        manager.beginTransaction().remove(fragment).commit();
    }

    public void setmyshare(String id, int type) {
        this.shareId = id;
        this.type = type;
    }

    public String getShareId() {
        return shareId;
    }

    public int getType() {
        return type;
    }
}
