/*
 * Two fragment slots for main screens: menus swap in main_act_top and pages in main_act_body. Both
 * go through switchFragment, so each fragment is added once and only shown afterwards.
 */
package com.example.xuedong741.gufengstart.gbase;

import com.example.xuedong741.gufengstart.R;

/**
 * 主界面的基类：顶部菜单放在 main_act_top，各页面放在 main_act_body，首次使用时添加
 */
public abstract class BaseTagListActivity extends BaseActivity {

    /** 隐藏一个菜单，显示另一个；两者都可为null */
    public void showFragment(BaseFragment hide, BaseFragment show) {
        // With nothing to show, the hide is committed directly, because switchFragment needs a
        // fragment to show.
        if (show != null) {
            switchFragment(R.id.main_act_top, hide, show);
        } else if (hide != null) {
            manager.beginTransaction().hide(hide).commit();
        }
    }

    public void switchMainFragment(BaseFragment from, BaseFragment to) {
        switchFragment(R.id.main_act_body, from, to);
    }
}
