/*
 * Asks the home-screen launcher, through a broadcast, to add a shortcut that opens LoginActivity,
 * labelled with the app name and showing the launcher icon.
 */
package com.example.xuedong741.gufengstart.gutils;

import android.content.Intent;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.LoginActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;

public class CreateMyApp {
    public static void create(BaseActivity baseActivity){
        MyLog.e("CreateMyApp");
        // The shortcut request is a broadcast action that the launcher handles, and nothing here
        // learns whether the shortcut was actually added.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, baseActivity.getString(R.string.app_name));
        //不允许重复创建
        shortcut.putExtra("duplicate", false);
        //快捷方式的动作
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(baseActivity, LoginActivity.class));
        //快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(baseActivity, R.mipmap.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        //发送广播
        baseActivity.sendBroadcast(shortcut);
    }
}
