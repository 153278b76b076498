/*
 * Base for fragments. onCreateView injects the xUtils layout and keeps its root, and
 * onActivityCreated runs initViews, initDatas and initViewOpers in that order once the host
 * activity exists. Subclasses get viewById on the kept root, helpers for null text and dates,
 * small coloured label views, and getthetagList. getthetagList posts a Tag/alltag request and
 * hands a successful reply to the getTagSuccess hook.
 */
package com.example.xuedong741.gufengstart.gbase;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment 的基类：注入布局，在宿主activity初始化之后依次调用 initViews、initDatas、initViewOpers
 */
public abstract class BaseFragment extends Fragment {

    /** 宿主activity的FragmentManager */
    protected FragmentManager manager;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        manager = getFragmentManager();
        rootView = x.view().inject(this, inflater, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so injected views and arguments are ready by the time initViews
        // runs.
        initViews();
        initDatas();
        initViewOpers();
    }

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void initViewOpers();

    /** 菜单切换到第position项，由菜单界面实现 */
    public void driveTo(int position) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T viewById(int id) {
        // Works only after onCreateView has set rootView. The cast is unchecked, so asking for the
        // wrong view type fails with ClassCastException where the result is assigned.
        return (T) rootView.findViewById(id);
    }

    public void ToastS(String text) {
        // Uses the application context, not the activity, so it does not depend on the fragment
        // being attached.
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public String stringEmpty(String text) {
        // Null becomes an empty string; any other text is returned unchanged.
        return text == null ? "" : text;
    }

    public String getMyDate(long millis) {
        // Takes epoch milliseconds and formats them in the device's default time zone, so values
        // kept in seconds must be multiplied by 1000 first.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 性别标签：true 为女 */
    public View getMySex(boolean female) {
        return getTagView(female ? "女" : "男", female ? Color.rgb(0xE9, 0x1E, 0x63) : Color.rgb(0x21, 0x96, 0xF3));
    }

    /** 认证标签：实、创、商 */
    public View getMyView(String text) {
        return getTagView(text, Color.rgb(0x8D, 0x6E, 0x63));
    }

    public View getVip() {
        return getTagView("VIP", Color.rgb(0xF5, 0x9E, 0x0B));
    }

    /**
     * Builds the label with the activity as context, so the label helpers need the fragment to be
     * attached. Text size 10 is in sp, and the 8 left and right padding is in pixels.
     */
    private TextView getTagView(String text, int color) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextSize(10);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(8, 0, 8, 0);
        return textView;
    }

    /** 获取全部标签，结果交给 getTagSuccess */
    public void getthetagList() {
        MyBaseParams params = new MyBaseParams();
        params.setm("Tag");
        params.setA("alltag");
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // getTagSuccess is called only on a successful reply; on failure no hook runs.
                if (isSuccess) {
                    getTagSuccess(myResult);
                }
            }
        });
    }

    /**
     * Empty by default; override it to receive the tag reply text.
     */
    protected void getTagSuccess(String result) {
    }
}
