package com.example.xuedong741.gufengstart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gview.MySwipeRefreshLayout;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Helpers of ProfileTest and UserCentreTest: the user's screens in SecondActivity. */
public abstract class UserScreens extends AppTest {

    /** SecondActivity opened as the app does: "second" plus string extras given as name, value. */
    static ActivityController<SecondActivity> second(int code, String... extras) {
        Intent intent = new Intent().putExtra("second", code);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
        idle();
        return controller;
    }

    static SecondActivity open(int code, String... extras) {
        return second(code, extras).get();
    }

    /** The shown fragment of that class, or null. */
    static <T extends Fragment> T shown(Activity activity, Class<T> cls) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Some toast since the last reset showed the text (a later reply may toast after it). */
    static void waitForAnyToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Clicks and waits for the toast that answers the click. */
    static void clickFor(View view, String toast) {
        ShadowToast.reset();
        click(view);
        waitForToast(toast);
    }

    static String text(Activity activity, int id) {
        return ((TextView) visible(activity, id)).getText().toString();
    }

    static String title(Activity activity) {
        return text(activity, R.id.util_userinfo_dt_tv_title);
    }

    /** The texts of the list's shown rows, row by row (the pull header is row 0 where there is one). */
    static List<String> rows(ListView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (View v : views(list.getChildAt(i))) {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                    row.append(row.length() == 0 ? "" : " ").append(((TextView) v).getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static ListView shownList(Activity activity, int id) {
        View view = visible(activity, id);
        return view instanceof ListView ? (ListView) view
                : ((PullToRefreshBase<ListView>) view).getRefreshableView();
    }

    /** The shown row that shows the text. */
    static View row(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** Taps the list row that shows the text. */
    static void tapRow(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** A finger pulls the list down past its refresh height and lets go. */
    static void pull(Activity activity) {
        View view = visible(activity, R.id.view_listview);
        float[] ys = {0, 100, 1500, 1500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 50L, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Waits for the reply that turns the activity's spinner off. */
    static void waitForReply(SecondActivity activity) {
        MySwipeRefreshLayout spinner = activity.findViewById(R.id.secondact_swiprefresh);
        waitFor("reply", () -> !spinner.isRefreshing());
    }

    /** The URL the shown WebView last loaded. */
    static String page(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof WebView && view.isShown()) {
                return shadowOf((WebView) view).getLastLoadedUrl();
            }
        }
        throw new AssertionError("no shown page");
    }

}
