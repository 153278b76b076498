/*
 * Shows one of three types of a user's messages in a WebViewFragment supplied from outside. The
 * user id comes from the arguments, and the radio group's checked button picks the type put into
 * the loaded path.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_message_argue)
public class UserInfoMessageArgueFragment extends BaseFragment {


    @ViewInject(R.id.fu_message_argue_rg)
    private RadioGroup radioGroup;
    @ViewInject(R.id.fu_message_argue_rb01)
    private RadioButton radioButton;

    /**
     * Read from the arguments in initViews and placed into every loaded path.
     */
    private String userid;
    /**
     * Set only through setWebViewFragment, and needed before any radio check changes, since the
     * listener calls it with no null check.
     */
    private WebViewFragment webViewFragment;

    public static UserInfoMessageArgueFragment newInstance(String userid) {

        Bundle args = new Bundle();
        UserInfoMessageArgueFragment fragment = new UserInfoMessageArgueFragment();
        args.putString("userid",userid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initViews() {
        userid = getArguments().getString("userid");
        // Marks the first tab, type 1, as selected when the view opens.
        radioButton.setChecked(true);




    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb01 maps to type 1, rb02 to 2 and rb03 to 3; loadMyUrl receives the relative
                // path as is.
                switch (checkedId) {
                    case R.id.fu_message_argue_rb01:
                        webViewFragment.loadMyUrl("/index.php?g=Mobile&m=Message&a=chugao&userid="+userid+"&type=1");
                        break;
                    case R.id.fu_message_argue_rb02:
                        webViewFragment.loadMyUrl("/index.php?g=Mobile&m=Message&a=chugao&userid="+userid+"&type=2");
                        break;

                    case R.id.fu_message_argue_rb03:
                        webViewFragment.loadMyUrl("/index.php?g=Mobile&m=Message&a=chugao&userid="+userid+"&type=3");
                        break;
                }
            }
        });

    }

    public void setWebViewFragment(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }
}
