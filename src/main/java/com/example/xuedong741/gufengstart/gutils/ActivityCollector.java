/*
 * Keeps a shared static list of activities in the order they were added, so the newest can be
 * finished alone or every listed one finished at once.
 */
package com.example.xuedong741.gufengstart.gutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    public static List<Activity> activitys = new ArrayList<>();

    public static void add(Activity activity){
        activitys.add(activity);
    }

    public static void remove(Activity activity){
        activitys.remove(activity);
    }

    public static void finishCurrentActivity(){
        // Takes the most recently added entry; throws IndexOutOfBoundsException when the list is
        // empty.
        Activity activity = activitys.get(activitys.size()-1);
        activity.finish();
        ActivityCollector.remove(activity);
    }

    public static void finishAll(){
        List<Activity> copy = new ArrayList<>(activitys);
        for( Activity activity : copy){
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
    }
}
