/*
 * Opens SecondActivity's screen 127 when any of three images is tapped, passing a type derived
 * from the host activity's current fragment.
 */
package com.example.xuedong741.gufengstart.gFragment.gmain;

import android.content.Intent;
import android.view.View;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.main_top_tag2)
public class MainTopTag2Fragment extends BaseFragment {


    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.frag_main_tag02_img_product, R.id.frag_main_tag02_img_infomation, R.id.frag_main_tag02_img_activity})
    private void viewClick(View view) {
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.putExtra("second", 127);
        // Subtracts 2 from the current fragment index and raises anything up to 1 to 2: index 3
        // gives 1, which becomes 2; index 4 gives 2; index 5 gives 3.
        int type = ((MainActivity) getActivity()).getCurrentFrag() - 2;
        if (type <= 1) type = 2;
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }
}
