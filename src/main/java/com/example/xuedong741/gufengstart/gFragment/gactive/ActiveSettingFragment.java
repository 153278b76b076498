/*
 * Lets the user pick up to ten works entered in an activity and submit them as winners. The
 * presenter arrives through setPresenter. Pull-to-refresh is the only place here that asks it for
 * the works. onSuccess tells replies apart by type. Type 0 is the parsed entry list, which is
 * rebuilt into workBeanList. Type 1 confirms the award, shows a toast and goes back. Picks are
 * kept in selectedIds, shared by every row's select icon and by the submit button, which joins the
 * ids with commas and sends them with the activity id. The activity's refresh indicator is turned
 * on in initViews and off in onSuccess or onError.
 */
package com.example.xuedong741.gufengstart.gFragment.gactive;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductBaseAdapter;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gbean.ActiveJoinBean;
import com.example.xuedong741.gufengstart.gbean.WorkBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_active_setting)
public class ActiveSettingFragment extends BaseFragment implements TaskDetailContract.activeView {

    private PullToRefreshListView pullToRefreshListView;//上拉下拉
    private ListView listView;//主页面显示的ListView
    private MyAdapter adapter;//ListView的适配器
    private SecondActivity secondActivity;//父类Activity
    private List<WorkBean> workBeanList = new ArrayList<>();
    private String activityid;//从参数中获取的活动id
    private TaskDetailContract.activePresenter presenter;
    /**
     * Used as a set: keys are work ids and values are always null, so one work can be picked only
     * once.
     */
    private HashMap<String,String> selectedIds=new HashMap<>();
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.util_userinfo_dt_tv_right)
    private TextView tvRight;

    public static ActiveSettingFragment newInstance(String activityid) {
        ActiveSettingFragment activeRewardFragment = new ActiveSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityid", activityid);
        activeRewardFragment.setArguments(bundle);
        return activeRewardFragment;
    }

    @Override
    public void initViews() {

        activityid = getArguments().getString("activityid");

        tvTitle.setText("活动设置奖项");
        tvRight.setText("提交");

        // The right-hand header text serves as the submit button, so it is shown here.
        tvRight.setVisibility(View.VISIBLE);
        secondActivity = (SecondActivity) getActivity();
        pullToRefreshListView = viewById(R.id.view_listview);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new MyAdapter(secondActivity);
        listView.setAdapter(adapter);
        // Turned on here, but this file asks the presenter for the list only on pull-to-refresh;
        // the indicator goes off only in onSuccess or onError.
        secondActivity.startReflsh(true);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The pull gesture closes after 100 ms; the list itself updates only when
                // onSuccess handles the reply.
                presenter.getMyActiveWork(activityid);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onDetail(ActiveBean activeBean) {

    }

    @Override
    public void onList(List<ActiveBean> activeBeanList, boolean type) {

    }

    @Override
    public void onSuccess(int type, String result) {
        // Type 0 is the works list reply and type 1 the award reply; any other type is ignored.
        if (type == 0) {
            final List<ActiveJoinBean> activeJoinBeen = new Gson().fromJson(result, new TypeToken<ArrayList<ActiveJoinBean>>() {
            }.getType());
            // A no-argument Handler uses the calling thread's looper, so the rebuild and notify
            // run there as a later message, not inside this callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    //重新创建列表，防止数据重复
                    workBeanList = new ArrayList<WorkBean>();
                    if (activeJoinBeen != null) {
                        for (ActiveJoinBean activeJoinBean : activeJoinBeen) {
                            // Only the WorkBean inside each entry is kept; the wrapper is dropped.
                            WorkBean workBean = activeJoinBean.getInfo();
                            workBeanList.add(workBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    secondActivity.startReflsh(false);
                }
            });
        } else if (type==1){
            secondActivity.startReflsh(false);
            ToastS("提交评奖成功");
            secondActivity.goBack();
        }
    }

    @Override
    public void onError(String error) {
        secondActivity.startReflsh(false);
        // Appending "" turns a null error into the text "null" rather than passing null to ToastS.
        ToastS(error+"");
    }

    @Override
    public void setPresenter(TaskDetailContract.activePresenter presenter) {
        this.presenter = presenter;
    }

    @Event({R.id.util_userinfo_dt_img_back, R.id.util_userinfo_dt_tv_right})
    private void viewClick(View v) {
        switch (v.getId()) {
            case R.id.util_userinfo_dt_img_back:
                secondActivity.goBack();
                break;
            case R.id.util_userinfo_dt_tv_right:
                // Nothing is submitted with an empty selection; the user is asked to pick winners
                // first.
                if (selectedIds.size()==0){
                    ToastS("请选择中奖作品");
                }else {
                    // Ids come out in HashMap order, so picks "3" and "8" may be sent as "3,8" or
                    // "8,3".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String workid : selectedIds.keySet()) {
                        if (stringBuffer.length()!=0){
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(workid);
                    }
                    presenter.awardActivity(activityid,stringBuffer.toString());
                }
                break;
        }
    }

    private class MyAdapter extends MyListProductBaseAdapter implements BaseData {
        public MyAdapter(BaseActivity activity) {
            super(activity);
        }

        @Override
        public int getCount() {
            return workBeanList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Caches the row's child views in the tag of each inflated row so recycled rows skip
            // the lookups.
            class ViewHolder{
                private TextView tvNum,tvFtype,tvProName,tvUsername,tvArg,tvZan,tvCollect,tvGold;
                private ImageView imgPro,imgSellect;
            }
            ViewHolder viewHolder;
            final WorkBean workBean=workBeanList.get(position);
            if (convertView==null){
                viewHolder=new ViewHolder();
                // act is taken from the parent adapter, which got the activity in the constructor.
                convertView=getConvertView(act, R.layout.fragment_active_reward_item);
                viewHolder.tvNum= getChildView(R.id.frag_active_reward_user_id);
                viewHolder.tvFtype= getChildView(R.id.frag_active_reward_img_tag);
                viewHolder.tvProName= getChildView(R.id.frag_active_reward_tv_proname);
                viewHolder.tvUsername= getChildView(R.id.frag_active_reward_tv_username);
                viewHolder.tvArg= getChildView(R.id.frag_active_reward_tv_argue);
                viewHolder.tvZan= getChildView(R.id.frag_active_reward_tv_zans);
                viewHolder.tvCollect= getChildView(R.id.frag_active_reward_tv_collect);
                viewHolder.tvGold= getChildView(R.id.frag_active_reward_tv_gold_num);
                viewHolder.imgPro= getChildView(R.id.frag_active_reward_img);
                viewHolder.imgSellect=getChildView(R.id.frag_active_reward_img_sellect);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            // Shows the zero-based position, so the first row reads 0.
            viewHolder.tvNum.setText(""+position);
            x.image().bind(viewHolder.imgPro,BaseData.HOST+workBean.getIntroduce());
            // Work type codes "1" to "4" map to the one-character labels for text, picture, audio
            // and video.
            switch (workBean.getFtypeid()){
                case "1": viewHolder.tvFtype.setText("文");break;
                case "2": viewHolder.tvFtype.setText("图");break;
                case "3": viewHolder.tvFtype.setText("音");break;
                case "4": viewHolder.tvFtype.setText("视");break;
            }
            viewHolder.tvProName.setText(workBean.getTitle());
            viewHolder.tvUsername.setText(workBean.getNickname());
            viewHolder.tvArg.setText("评论数："+workBean.getAlldiscuss());
            viewHolder.tvZan.setText("点赞数："+workBean.getAllzans());
            viewHolder.tvCollect.setText("收藏数："+workBean.getAllcollect());
            viewHolder.tvGold.setText(workBean.getAllgold());
            //复用的条目需按当前作品的选中状态显示
            viewHolder.imgSellect.setImageResource(selectedIds.containsKey(workBean.getWorkid()) ? R.mipmap.select_reveal01 : R.mipmap.select_reveal02);
            final ViewHolder finalViewHolder = viewHolder;
            // The listener is set again on every bind so it captures this row's work, not the work
            // a recycled row showed before.
            viewHolder.imgSellect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIds.containsKey(workBean.getWorkid())){
                        selectedIds.remove(workBean.getWorkid());
                        finalViewHolder.imgSellect.setImageResource(R.mipmap.select_reveal02);
                    }else {
                        // Removing a pick is always allowed, but with ten already picked an
                        // eleventh is refused with a toast.
                        if (selectedIds.size()>=10){
                            ToastS("只能选取10个以内的作品");
                        }else {
                            // The icon changes only after the map changes, so the shown state and
                            // selectedIds stay in step.
                            selectedIds.put(workBean.getWorkid(),null);
                            finalViewHolder.imgSellect.setImageResource(R.mipmap.select_reveal01);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }
}
