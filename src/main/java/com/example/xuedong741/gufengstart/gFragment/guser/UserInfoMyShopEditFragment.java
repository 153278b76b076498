/*
 * Shows either a goods form or a shop summary, chosen by the type argument. Type 1 shows the goods
 * fields; any other value hides them and shows the shop's name and description. setGoodsBean and
 * setBusinessBean must be called before the views are initialised to prefill the screen, because
 * initDatas reads them only once. Save requires a goods name and passes the user id, the shop id
 * from the arguments and the trimmed fields to the presenter's addBusiness. onAddSuccess shows a
 * toast and goes back; onError shows the message.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.BusinessBean;
import com.example.xuedong741.gufengstart.gbean.GoodsBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoBussinessPresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商铺编辑：type 1 为商品表单（保存即添加商品），type 0 显示商铺的信息
 */
@ContentView(R.layout.fragment_userinfo_myshop_edit)
public class UserInfoMyShopEditFragment extends BaseFragment implements TaskDetailContract.ufBusinessV {

    @ViewInject(R.id.frag_uf_shop_edit_title)
    private TextView tvTitle;
    @ViewInject(R.id.frag_uf_shop_edit_detail)
    private TextView tvDetail;
    @ViewInject(R.id.frag_uf_shop_edit_goods)
    private LinearLayout linGoods;
    @ViewInject(R.id.frag_uf_shop_edit_et_name)
    private EditText etName;
    @ViewInject(R.id.frag_uf_shop_edit_et_thumb)
    private EditText etThumb;
    @ViewInject(R.id.frag_uf_shop_edit_et_url)
    private EditText etUrl;
    @ViewInject(R.id.frag_uf_shop_edit_et_listorder)
    private EditText etListorder;
    @ViewInject(R.id.frag_uf_shop_edit_et_content)
    private EditText etContent;
    @ViewInject(R.id.frag_uf_shop_edit_et_tui)
    private EditText etTui;

    private int type;
    /**
     * Shop id taken from the arguments and passed unchanged to addBusiness. It is null if
     * newInstance was given null.
     */
    private String businessid;
    /**
     * Set by the caller to prefill the goods form; only its name and thumb are copied into the
     * fields.
     */
    private GoodsBean goodsBean;
    /**
     * Set by the caller for the shop summary. If it stays null, the detail text keeps whatever the
     * layout gives it.
     */
    private BusinessBean businessBean;
    private TaskDetailContract.ufBusinessP presenter;

    /**
     * Both values travel in the arguments bundle and are read back in initViews.
     */
    public static UserInfoMyShopEditFragment newInstance(int type, String businessid) {
        UserInfoMyShopEditFragment fragment = new UserInfoMyShopEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("businessid", businessid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes effect only if called before onActivityCreated runs initDatas; later calls do not
     * refresh the screen.
     */
    public void setGoodsBean(GoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }

    @Override
    public void initViews() {
        type = getArguments().getInt("type");
        businessid = getArguments().getString("businessid");
        // The presenter reference arrives through setPresenter, not from this expression.
        new UserInfoBussinessPresenter(this);
    }

    @Override
    public void initDatas() {
        // Type 1 hides the shop text and shows the goods form; every other type does the opposite.
        if (type == 1) {
            tvTitle.setText("商品信息");
            tvDetail.setVisibility(View.GONE);
            if (goodsBean != null) {
                etName.setText(stringEmpty(goodsBean.getName()));
                etThumb.setText(stringEmpty(goodsBean.getThumb()));
            }
        } else {
            tvTitle.setText("商铺信息");
            linGoods.setVisibility(View.GONE);
            if (businessBean != null) {
                // Puts the name and the description on two lines, and a null part shows as empty.
                // For example, name "A" with a null description gives "A" followed by a line
                // break.
                tvDetail.setText(stringEmpty(businessBean.getName()) + "\n" + stringEmpty(businessBean.getDesc()));
            }
        }
    }

    @Override
    public void initViewOpers() {
    }

    @Event({R.id.frag_uf_shop_edit_back, R.id.frag_uf_shop_edit_save})
    private void myClick(View view) {
        if (view.getId() == R.id.frag_uf_shop_edit_back) {
            ((BaseActivity) getActivity()).goBack();
            return;
        }
        // Only the name is checked. Every other field, including listorder, reaches the presenter
        // as trimmed text, which is empty when left blank.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastS("商品名称不能为空");
            return;
        }
        presenter.addBusiness(MyApplication.getInstance().getUserInfo().getUserid(), businessid, name,
                etThumb.getText().toString().trim(), etUrl.getText().toString().trim(),
                etListorder.getText().toString().trim(), etContent.getText().toString().trim(),
                etTui.getText().toString().trim());
    }

    /**
     * Shop details delivered by the presenter are not used by this screen.
     */
    @Override
    public void onSuccess(BusinessBean businessBean) {
    }

    /**
     * isAdd is not read, so any add success shows the same toast.
     */
    @Override
    public void onAddSuccess(boolean isAdd) {
        ToastS("添加商品成功");
        ((BaseActivity) getActivity()).goBack();
    }

    @Override
    public void onError(String err) {
        ToastS(err);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufBusinessP presenter) {
        this.presenter = presenter;
    }
}
