package com.example.xuedong741.gufengstart.gutils;

import android.util.Log;

/**
 * 日志打印公共类
 */
public class MyLog {
    /**
     * Tag used by the single-argument overloads.
     */
    private static final String TAG = "MyActivity";
    /**
     * Lowest level still printed. The default 1 is below VERBOSE, so every level prints; with 4,
     * i, w and e print and v and d are dropped; NULL (7) silences all, since ERROR is 6.
     */
    private static int CHOISE = 1;

    /**
     * 设置日志打印级别
     * @param choise
     */
    public static void LogChoiceSet(int choise) {
        // Does the same as setCHOISE.
        CHOISE = choise;
    }

    public static final int VERBOSE = 2;
    /**
     * 详细log
     *
     * @param tag     标签
     * @param content 内容
     */
    public static void v(String tag, String content) {
        // Each method prints only when its own level is at or above CHOISE.
        if (CHOISE <= VERBOSE) {
            Log.v(tag, content);
        }
    }

    /**
     * 详细log
     * @param content
             */
    public static void v(String content) {
        if (CHOISE <= VERBOSE) {
            Log.v(TAG, content);
        }
    }

    public static final int DEBUG = 3;

    /**
     * 详细log
     *
     * @param tag     标签
     * @param content 内容
     */
    public static void d(String tag, String content) {
        if (CHOISE <= DEBUG) {
            Log.d(tag, content);
        }
    }

    /**
     * log
     * @param content
     */
    public static void d(String content) {
        if (CHOISE <= DEBUG) {
            Log.d(TAG, content);
        }
    }

    public static final int INFO = 4;

    /**
     * 详细log
     *
     * @param tag     标签
     * @param content 内容
     */
    public static void i(String tag, String content) {
        if (CHOISE <= INFO) {
            Log.i(tag, content);
        }
    }

    /**
     * 详细log
     * @param content
     */
    public static void i(String content) {
        if (CHOISE <= INFO) {
            Log.i(TAG, content);
        }
    }

    public static final int WARN = 5;

    /**
     * 详细log
     *
     * @param tag     标签
     * @param content 内容
     */
    public static void w(String tag, String content) {
        if (CHOISE <= WARN) {
            Log.w(tag, content);
        }
    }

    /**
     * log
     * @param content
     */
    public static void w(String content) {
        if (CHOISE <= WARN) {
            Log.w(TAG, content);
        }
    }

    public static final int ERROR = 6;

    /**
     * 详细log
     * @param tag     标签
     * @param content 内容
     */
    public static void e(String tag, String content) {
        if (CHOISE <= ERROR) {
            Log.e(tag, content);
        }
    }

    /**
     * log
     * @param content
     */

    public static void e(String content) {
        if (CHOISE <= ERROR) {
            Log.e(TAG, content);
        }
    }
    /**
     * Above every level, so setting it turns all output off.
     */
    public static final int NULL = 7;
    public static void setCHOISE(int CHOISE) {
        MyLog.CHOISE = CHOISE;
    }
}
