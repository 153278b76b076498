/*
 * Shows one user's shop and its goods. initViews takes the viewed user from SecondActivity and
 * compares its id with the logged-in user to choose the title and empty-state text. For the owner
 * whose isbusiness is "2" it sets clickable, which enables the footer, the shop-edit icons and the
 * delete label on each row. The shop arrives in onSuccess from the presenter given through
 * setPresenter. It is kept in businessBeen, drawn into the header, and its goods list feeds the
 * adapter. Showing the fragment again and onAddSuccess both ask the presenter for the shop again,
 * so the list follows the server.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.text.TextUtils;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.BusinessBean;
import com.example.xuedong741.gufengstart.gbean.GoodsBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.MyImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_myshop)
public class UserInfoMyShopFragment extends BaseFragment implements TaskDetailContract.ufBusinessV {

    @Override
    public void initViews() {
        activity = (SecondActivity) getActivity();
        // The indicator turned on here is turned off in onSuccess or onError.
        activity.startReflsh(true);

        userBean = activity.getUserBean();
        // Owner check: the viewed user's id against the application's logged-in user.
        if (userBean.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())) {
            tvTitle.setText("我的商铺");
            // Only this branch sets clickable, so it is true only for the owner with isbusiness
            // "2". Every other combination leaves it false.
            if ("2".equals(userBean.getIsbusiness())) {
                tvDes.setText("您尚未填写商铺信息");
                clickable = true;
            } else {
                tvDes.setText("您尚未认证成为商家，请前往个人中心参加认证");
            }
        } else {
            // For another user's shop, the goods label and the title change too. clickable stays
            // false, so no footer, shop editing or delete label appears.
            tvofmine.setText("TA的商品");
            tvTitle.setText(userBean.getNickname() + "的商铺");
            if ("2".equals(userBean.getIsbusiness())) {
                tvDes.setText("他暂未创建店铺！");
            } else {
                tvDes.setText("他尚未认证成为商家");
            }
        }

        // The footer is added before setAdapter. Older Android releases reject addFooterView after
        // an adapter is set. It is not selectable, so only its text view answers a tap.
        if (clickable) {
            View view = activity.getLayoutInflater().inflate(R.layout.fragment_userinfo_myshop_fotter, null);
            view.findViewById(R.id.frag_userinfo_myshop_fotter_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shop loaded by onSuccess. No shop loaded, or an empty shop name, asks
                    // the user to fill in shop info instead of opening the goods editor.
                    if (businessBeen == null || TextUtils.isEmpty(businessBeen.getName())) {
                        ToastS("您尚未填写商铺信息！请先补全您的商铺信息");
                    } else {
                        // Opens the editor in mode 1 for the loaded shop with no goods bean
                        // attached. onItemClick uses the same mode but passes a goods item.
                        activity.addfragment(R.id.act_second_main_with_tag, UserInfoMyShopFragment.this, UserInfoMyShopEditFragment.newInstance(1, businessBeen.getBusinessid()));
                    }
                }
            });
            listView.addFooterView(view, null, false);
        }
        adapter = new MyShopAdapter();
        listView.setAdapter(adapter);

    }

    @Override
    public void initDatas() {


    }

    @Override
    public void initViewOpers() {
        // No header is added and the footer is not selectable, so item positions map directly onto
        // goodsBeanList indexes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped goods is handed over with setGoodsBean, so the editor opens on that
                // item. The shop id comes from the last shop stored by onSuccess.
                UserInfoMyShopEditFragment fragment = UserInfoMyShopEditFragment.newInstance(1, businessBeen.getBusinessid());
                fragment.setGoodsBean(goodsBeanList.get(position));
                activity.addfragment(R.id.act_second_main_with_tag, UserInfoMyShopFragment.this, fragment);
            }
        });
    }

    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.frag_userinfo_myshop_shopinfo_yes)
    private RelativeLayout relShop;
    @ViewInject(R.id.frag_myshop_show_img)
    private MyImageView shopImg;
    @ViewInject(R.id.fu_myshop_tv_des)
    private TextView tvDes;
    @ViewInject(R.id.frag_myshop_show_name)
    private TextView tvShopName;
    @ViewInject(R.id.fu_shop_des)
    private TextView tvofmine;
    @ViewInject(R.id.frag_myshop_show_des)
    private TextView tvShopDes;
    @ViewInject(R.id.frag_userinfo_myshop_listview)
    private ListView listView;//商品展示 等状态


    /**
     * Both detail icons open the editor in mode 0, and only when clickable. Only detail1 also
     * passes the loaded BusinessBean, so the editor opened from the other icon gets just the shop
     * id.
     */
    @Event({R.id.util_userinfo_dt_img_back, R.id.frag_userinfo_myshop_shopinfo_img_detail, R.id.frag_userinfo_myshop_shopinfo_img_detail1})
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.util_userinfo_dt_img_back: {
                activity.goBack();
            }
            break;
            case R.id.frag_userinfo_myshop_shopinfo_img_detail1: {
                if (clickable) {
                    UserInfoMyShopEditFragment fragment = UserInfoMyShopEditFragment.newInstance(0, businessBeen.getBusinessid());
                    fragment.setBusinessBean(businessBeen);
                    activity.addfragment(R.id.act_second_main_with_tag, this, fragment);
                }
            }
            break;
            case R.id.frag_userinfo_myshop_shopinfo_img_detail: {
                if (clickable) {
                    UserInfoMyShopEditFragment fragment = UserInfoMyShopEditFragment.newInstance(0, businessBeen.getBusinessid());
                    activity.addfragment(R.id.act_second_main_with_tag, this, fragment);

                }
            }
            break;
        }
    }

    private SecondActivity activity;
    private UserBean userBean;
    /**
     * Null until onSuccess stores a shop, which it does only when isbusiness is "2". The footer,
     * item clicks and shop editors read it.
     */
    private BusinessBean businessBeen;
    private MyShopAdapter adapter;
    /**
     * Stays null until setPresenter is called. Row delete clicks depend on it.
     */
    private TaskDetailContract.ufBusinessP presenter;
    /**
     * Replaced by the shop's goods list on each onSuccess. The adapter reads the field on every
     * call, so it sees the replacement.
     */
    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    /**
     * Gates the footer, the two shop-edit icons and the per-row delete label.
     */
    private boolean clickable = false;

    @Override
    public void onSuccess(BusinessBean businessBeen) {
        // The result is shown only when the viewed user's isbusiness is "2". Otherwise it is
        // dropped and only the refresh indicator is stopped.
        if ("2".equals(userBean.getIsbusiness())) {
            this.businessBeen = businessBeen;
            initMyShop();
            goodsBeanList = businessBeen.getGoodslist();
            // A shop with no goods list becomes an empty list, so getCount returns 0 instead of
            // reading null.
            if (goodsBeanList == null) {
                goodsBeanList = new ArrayList<>();
            }
            // The adapter exists once initViews has run. notifyDataSetChanged makes the list
            // re-read the replaced goodsBeanList through getCount and getView.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        activity.startReflsh(false);
    }

    private void initMyShop() {
        // The shop panel becomes visible only once a shop has been loaded. The thumbnail URL is
        // BaseData.HOST followed by the shop's image path.
        relShop.setVisibility(View.VISIBLE);
        x.image().bind(shopImg, BaseData.HOST + businessBeen.getThumb());
        tvShopName.setText(businessBeen.getName());
        tvShopDes.setText(businessBeen.getDesc());
    }

    // Back from the goods or shop form: reload the shop, so new goods show.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when a fragment transaction hides or shows this fragment. The shop
        // is reloaded only on the show side, not when it is covered.
        if (!hidden)
            presenter.getMyBussiness(userBean.getUserid());
    }

    @Override
    public void onAddSuccess(boolean isAdd) {
        // Reloads the shop, so the list shows the goods the server now holds.
        presenter.getMyBussiness(userBean.getUserid());
    }

    @Override
    public void onError(String error) {
        ToastS(error);
        activity.startReflsh(false);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufBusinessP presenter) {
        this.presenter = presenter;
    }

    private class MyShopAdapter extends MyBaseAdapter {
        @Override
        public int getCount() {
            return goodsBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Declared final so the delete listener captures the goods bound in this call.
            final GoodsBean goodsBean = goodsBeanList.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getConvertView(activity, R.layout.fragment_userinfo_myshop_item);
                viewHolder.img = getChildView(R.id.frag_shop_goods_item_img);
                viewHolder.tvDel = getChildView(R.id.frag_shop_goods_item_del);
                viewHolder.tvDes = getChildView(R.id.frag_shop_goods_item_des);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            x.image().bind(viewHolder.img, BaseData.HOST + goodsBean.getThumb());
            viewHolder.tvDes.setText(goodsBean.getName());

            // The listener is set again on every bind. That way a recycled row deletes the goods
            // at its current position, not the one it was first created for. Only the owner's
            // merchant account sees the delete label.
            viewHolder.tvDel.setVisibility(clickable ? View.VISIBLE : View.GONE);
            viewHolder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete result comes back through the presenter. The list changes only
                    // when the shop is loaded again.
                    presenter.delGoods(goodsBean.getGoodsid());
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView tvDel, tvDes;
        }
    }
}
