/*
 * Bottom tab bar for the main screen. Each of its five radio buttons forwards a fixed index to the
 * hosting MainActivity's showFragment: -1 for the first button and 3 to 6 for the rest. initViews
 * has to run before initViewOpers, because the listener calls the activity cached in initViews.
 */
package com.example.xuedong741.gufengstart.gFragment.gmain;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.main_bottom_tag)
public class MainBottomTagFragment extends BaseFragment {

    @ViewInject(R.id.act_main_show_bottom_tag_rg)
    private RadioGroup myBottomRg;

    @ViewInject(R.id.act_main_show_bottom_tag_rb01)
    private RadioButton myBottomRb01;

    private MainActivity mainActivity;

    @Override
    public void initViews() {
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {
        //选择监听
        myBottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.act_main_show_bottom_tag_rb01:
                        mainActivity.showFragment(-1);
                        break;
                    case R.id.act_main_show_bottom_tag_rb02:
                        mainActivity.showFragment(3);
                        break;
                    case R.id.act_main_show_bottom_tag_rb03:
                        mainActivity.showFragment(4);
                        break;
                    case R.id.act_main_show_bottom_tag_rb04:
                        mainActivity.showFragment(5);
                        break;
                    case R.id.act_main_show_bottom_tag_rb05:
                        mainActivity.showFragment(6);
                        break;
                    default:
                        break;
                }
            }
        });
        // The button is checked after the listener is attached, so the change event fires and
        // shows the first page. If rb01 is already checked, no event fires.
        myBottomRb01.setChecked(true);
    }

    @Override
    public void driveTo(int position) {
        // The position argument is ignored and the bar is reset to the first tab. If another tab
        // was checked, this runs the listener and calls showFragment(-1).
        myBottomRb01.setChecked(true);
    }
}
