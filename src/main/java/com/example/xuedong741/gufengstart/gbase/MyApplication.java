/*
 * Holds the process-wide instance and the logged-in user. onCreate initialises xUtils, opens
 * gufeng.db and loads the first stored UserBean, so the login survives restarts. setUserBean
 * replaces the table's rows with the new user, or clears them when given null. path, bitmap,
 * activityid and workType are in-memory slots that screens set and read to pass data between each
 * other, and they are lost when the process ends.
 */
package com.example.xuedong741.gufengstart.gbase;

import android.app.Application;
import android.graphics.Bitmap;

import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gutils.MyLog;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 应用：登录的用户保存在数据库中，重新打开应用时仍然在；其他界面间传递的数据暂存在此
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private DbManager db;
    private UserBean userBean;

    private String path;
    private Bitmap bitmap;
    private String activityid;
    private String workType;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance works for code running during start-up.
        instance = this;
        x.Ext.init(this);
        try {
            // If opening or reading the database throws, the error is only logged and the user
            // stays null.
            db = x.getDb(new DbManager.DaoConfig().setDbName("gufeng.db"));
            userBean = db.findFirst(UserBean.class);
        } catch (DbException e) {
            MyLog.e("MyApplication:" + e.getMessage());
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public UserBean getUserInfo() {
        return userBean;
    }

    /**
     * null 表示退出登录
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        try {
            // Deleting every row first keeps at most one stored user, which is the row findFirst
            // reads back at start-up.
            db.delete(UserBean.class);
            if (userBean != null) {
                db.save(userBean);
            }
        } catch (DbException e) {
            MyLog.e("MyApplication:" + e.getMessage());
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
