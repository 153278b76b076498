/*
 * Builds and submits a post made of a title, text, attached images and up to five tags, with vote
 * options for vote posts or an activity id for activity posts, chosen by the "type" argument.
 * Images picked in ImageReSizeActivity arrive through MyApplication's bitmap and path slots, which
 * onResume reads. resultPathMap tracks each local image path against its uploaded URL, null while
 * still pending. The publish button validates the form and then uploads pending images one at a
 * time; each upload callback starts the next one. When none are left, onUploadSuccess assembles
 * the HTML body and the tag string and calls the presenter. The presenter reports back through
 * onLoadSuccess or onError.
 */
package com.example.xuedong741.gufengstart.gFragment.gcircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.ImageReSizeActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.CircleBean;
import com.example.xuedong741.gufengstart.gbean.TagBean;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.gpresenter.FileUploadPresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apmem.tools.layouts.FlowLayout;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主贴,投票贴,正常活动贴都是此发布模板
 */
@ContentView(R.layout.fragment_userinfo_circlerelease)
public class UserInfoInvitationRelease extends BaseFragment implements TaskDetailContract.ufCircleV {
    /**
     * Holds the form rows; for vote posts the option footer is its last child and new options are
     * inserted just above it.
     */
    @ViewInject(R.id.fu_circlerelease_liner)
    private LinearLayout linearLayout;
    @ViewInject(R.id.fu_circlerelease_et_title)
    private EditText etTitle;
    @ViewInject(R.id.fu_circlerelease_et_content)
    private EditText etContent;
    @ViewInject(R.id.frag_release_addtag_et)
    private EditText editTextadd;

    /**
     * Values of the "type" argument; any other value builds the plain form and publishes nothing.
     */
    public static final int TYPE_NORMAL = 0;//普通
    public static final int TYPE_TICKET = 1;//投票
    public static final int TYPE_ACTIVE = 2;

    /**
     * Key is the local image path, value is the uploaded URL or null while pending; HashMap order
     * decides both upload order and the order of the img tags.
     */
    private HashMap<String, String> resultPathMap = new HashMap<>();//上传图片路径集合

    private SecondActivity secondActivity;
    /**
     * Option texts in the order added; deleting an option removes the first equal string, so
     * duplicate texts share removal.
     */
    private List<String> voteList = new ArrayList<>();//可以提交投票的集合

    private TaskDetailContract.ufCircleP presenter;

    /**
     * Packs the poster id, circle id and post type into arguments that are read again when the
     * form is built and when it is published.
     */
    public static UserInfoInvitationRelease newInstance(String userid, String circleid, int type) {
        UserInfoInvitationRelease fragment = new UserInfoInvitationRelease();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        bundle.putString("circleid", circleid);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        getthetagList();
        secondActivity = (SecondActivity) getActivity();
        ((TextView) viewById(R.id.util_userinfo_dt_tv_title)).setText("发表帖子");
        ((TextView) viewById(R.id.util_userinfo_dt_tv_right)).setText("发帖");
        viewById(R.id.util_userinfo_dt_tv_right).setVisibility(View.VISIBLE);

        ((TextView) viewById(R.id.frag_release_product_tv)).setText("添加帖子图片");
        // flowLayout shows the image thumbnails, flowLayout03 the server tags on offer, and
        // flowLayout04 the tags the user has chosen.
        flowLayout = viewById(R.id.frag_release_product_tu_flow);

        flowLayout03 = viewById(R.id.frag_release_flow03);


        flowLayout04 = viewById(R.id.frag_release_flow04);


    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void getTagSuccess(final String result) {

        // Posting through a Handler bound to the calling thread's Looper delays parsing and view
        // creation to a later message.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Parses the JSON array of tags; each becomes a chip whose view id is its tag id,
                // so tag ids must be numeric strings.
                List<TagBean> tagBeanList = new Gson().fromJson(result, new TypeToken<ArrayList<TagBean>>() {
                }.getType());
                for (final TagBean tagBean : tagBeanList) {
                    TextView textView = getSpinTag(tagBean.getName(), tagBean.getTagid());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping an offered tag copies it into the chosen set, which ignores
                            // repeats and stops at five.
                            addMySpinTag(tagBean.getName(), tagBean.getTagid());
                        }
                    });
                    flowLayout03.addView(textView);
                }
            }
        });
    }

    @Override
    public void initViewOpers() {
        // The default -1 matches no type, so a missing argument builds the plain form.
        int type = getArguments().getInt("type", -1);
        if (type == TYPE_TICKET) {//初始化投票贴
            //投票贴特有页脚
            View view = secondActivity.getLayoutInflater().inflate(R.layout.fragment_userinfo_myshop_fotter2, null);
            final EditText eT = (EditText) view.findViewById(R.id.frag_userinfo_myshop_fotter2_et);
            final View tv = view.findViewById(R.id.frag_userinfo_myshop_fotter2_tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str = eT.getText().toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        ToastS("添加的选项不能为空");
                        return;
                    }
                    // Inserting at one less than the child count keeps the footer added below as
                    // the last row.
                    linearLayout.addView(getChoiceView(str), linearLayout.getChildCount()
                            - 1);
                }
            });

            linearLayout.addView(view);
        } else if (type == TYPE_ACTIVE) {
            // Activity posts take their activity id from MyApplication's shared path slot; it is
            // read here, before an image pick can overwrite or clear that slot in initMyImage.
            activityid = MyApplication.getInstance().getPath();
        }

    }


    /**
     * Records the option in voteList and returns a row whose delete icon removes both the row and
     * the option text.
     */
    private View getChoiceView(final String msg) {
        voteList.add(msg);
        final View view = secondActivity.getLayoutInflater().inflate(R.layout.util_choice_item, null);
        final TextView tv = (TextView) view.findViewById(R.id.util_choice_item_tv);
        ImageView img = (ImageView) view.findViewById(R.id.util_choice_item_img);
        tv.setText(msg);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeView(view);
                voteList.remove(msg);
            }
        });

        return view;

    }

    @Event({R.id.frag_release_addtag_img_add,
            R.id.frag_release_product_tu_img_add01,
            R.id.util_userinfo_dt_tv_right,
            R.id.util_userinfo_dt_img_back})
    private void viewclick(View view) {
        switch (view.getId()) {
            case R.id.frag_release_product_tu_img_add01:
                // The flag tells the next onResume that it is returning from the image picker.
                isReImage = true;
                startActivity(new Intent(secondActivity, ImageReSizeActivity.class));
                break;
            case R.id.util_userinfo_dt_tv_right://确认按钮
                //边界
                String title = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastS("帖子标题不能为空");
                    return;
                }
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastS("帖子内容不能为空");
                    return;
                }
                // The chosen-tag set is never empty past this point, so the tag string built in
                // onUploadSuccess is non-null.
                if (listTagCurrent.size() == 0) {
                    ToastS("请选择标签");
                    return;
                }
                // A vote post needs at least one option, which guarantees voteStr is non-null.
                if (getArguments().getInt("type", TYPE_NORMAL) == TYPE_TICKET && voteList.size() == 0) {
                    ToastS("请添加投票选项");
                    return;
                }
                //上传图片
                for (String mykey01 : resultPathMap.keySet()) {
                    if (resultPathMap.get(mykey01) == null) {
                        uploadFile(mykey01);//上传第一张未上传的图片
                        return;
                    }
                }
                //没有待上传的图片，直接发帖
                onUploadSuccess();
                break;
            case R.id.util_userinfo_dt_img_back:
                secondActivity.goBack();
                break;
            case R.id.frag_release_addtag_img_add:
                String contentfrag = editTextadd.getText().toString().trim();
                // The field is cleared even when the entered text is empty.
                editTextadd.setText("");
                if (TextUtils.isEmpty(contentfrag)) {
                    ((BaseActivity) getActivity()).ToastS("标签内容不能为空");
                    return;
                }
                // The key is the current number of chosen tags, so with two tags chosen the new
                // chip gets view id 2.
                addMySpinTag(contentfrag, listTagCurrent.size() + "");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but initMyImage acts only after a pick was started.
        initMyImage();
    }


    private boolean isReImage = false;

    private void initMyImage() {
        // The flag is cleared before the check, so a return without a bitmap adds nothing and
        // later resumes do nothing.
        if (isReImage) {//接收到跳转过去的消息
            isReImage = false;
            MyApplication app = MyApplication.getInstance();
            Bitmap bitmap = app.getBitmap();
            if (bitmap != null) {
                // Adds the thumbnail at the front and registers its path as pending; clearing the
                // bitmap and path afterwards stops the same image being added twice.
                flowLayout.addView(getMyChileView(bitmap, app.getPath()), 0);
                app.setBitmap(null);
                app.setPath(null);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadFile(final String path) {
        new FileUploadPresenter(new OnMyDataChangeListener() {
            @Override
            public void onDataChange(final String msg) {
                // The listener signals failure with the literal "error"; that path stays null, so
                // pressing publish again restarts from the first pending image.
                if (msg.equals("error")) {
                    secondActivity.startReflsh(false);
                    ToastS("文件上传失败,可点击继续上传");
                    return;
                }
                resultPathMap.put(path, msg);
                // Chains the uploads: with images A, B and C pending, A's URL is stored and B
                // uploads, then C, and once no entry is null the post is sent.
                for (String mykey : resultPathMap.keySet()) {
                    if (resultPathMap.get(mykey) == null) {
                        uploadFile(mykey);//继续上传下一张图片
                        return;
                    }
                }
                //图片全部上传完成后发帖
                onUploadSuccess();
            }
        }).uploadFile(path);
    }

    /**
     * 图片上传成功
     */
    private void onUploadSuccess() {
        Bundle bundle = getArguments();
        // The body is the trimmed text followed by one 340px-wide img tag for each uploaded URL;
        // entries still null are left out.
        StringBuffer stringBuffer = new StringBuffer();
        String mycontent = etContent.getText().toString().trim();
        stringBuffer.append(mycontent);
        for (String mykey : resultPathMap.keySet()) {
            if (resultPathMap.get(mykey) != null) {
                stringBuffer.append("<img  style=\"width: 340px;\" src=\"").append(resultPathMap.get(mykey)).append("\"/>");
            }
        }
        // The builder stays null until the first tag so that no leading comma appears; chosen tags
        // {a, b} become "a,b", in set order. Names are sent, not tag ids.
        StringBuffer taggStr = null;
        for (String mykey : listTagCurrent) {
            if (taggStr == null) {
                taggStr = new StringBuffer();
            } else {
                taggStr.append(",");
            }
            taggStr.append(mykey);
        }

        MyLog.e("发帖：" + bundle.getInt("type", TYPE_NORMAL) + "activityid:" + MyApplication.getInstance().getPath());

        // Missing type defaults to a normal post; values outside the three constants publish
        // nothing.
        switch (bundle.getInt("type", TYPE_NORMAL)) {
            case TYPE_NORMAL://常规发布
                presenter.addInvitation(bundle.getString("userid"),
                        etTitle.getText().toString().trim(),
                        null,
                        bundle.getString("circleid"),
                        taggStr.toString(),
                        stringBuffer.toString());
                break;
            case TYPE_TICKET://投票
                // Joined the same way as the tags; the option check in viewclick ensures at least
                // one entry, so voteStr is non-null.
                StringBuffer voteStr = null;
                for (String vote : voteList) {
                    if (voteStr == null) {
                        voteStr = new StringBuffer();
                    } else {
                        voteStr.append(",");
                    }
                    voteStr.append(vote);
                }

                presenter.addInvitationvote(bundle.getString("userid"),
                        etTitle.getText().toString().trim(),
                        null,
                        bundle.getString("circleid"),
                        taggStr.toString(),
                        voteStr.toString(),
                        stringBuffer.toString()
                );
                break;
            case TYPE_ACTIVE:
                // Activity posts differ from normal ones only in passing activityid instead of
                // null.
                presenter.addInvitation(bundle.getString("userid"),
                        etTitle.getText().toString().trim(),
                        activityid,
                        bundle.getString("circleid"),
                        taggStr.toString(),
                        stringBuffer.toString());
                break;
        }
    }

    /**
     * 管理图片的Flow
     */
    private FlowLayout flowLayout;

    /**
     * Set only for activity posts in initViewOpers; it stays null for the other types.
     */
    private String activityid = null;

    /**
     * 其它内容的Flow
     */
    private FlowLayout flowLayout03;

    /**
     * Inflates a thumbnail and marks its path pending; deleting the thumbnail drops the path so it
     * is neither uploaded nor embedded. The same path added twice shares one map entry.
     */
    private View getMyChileView(Bitmap bitmap, final String path) {
        //添加布局
        final View view = secondActivity.getLayoutInflater().inflate(R.layout.util_rel_image_add, null);
        ImageView img = (ImageView) view.findViewById(R.id.util_rel_add_img);
        img.setImageBitmap(bitmap);

        resultPathMap.put(path, null);//待上传的图片
        view.findViewById(R.id.util_rel_add_img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除view
                flowLayout.removeView(view);
                resultPathMap.remove(path);//删除集合内容
            }
        });

        return view;
    }

    /**
     * 其它标签
     */
    private FlowLayout flowLayout04;

    /**
     * 保存其它内容
     */
    private Set<String> listTagCurrent = new HashSet<>();

    /**
     * The chosen-tag set allows at most five: a repeat leaves the size unchanged and is skipped,
     * while a sixth new tag raises the size to 6 and is removed again.
     */
    private void addMySpinTag(String content, String key) {
        int size01 = listTagCurrent.size();
        listTagCurrent.add(content);
        int size02 = listTagCurrent.size();
        if (size02 > size01) {
            if (size02 < 6) {
                flowLayout04.addView(getMySpin(content, key));
            } else {
                listTagCurrent.remove(content);
            }
        }
    }

    /**
     * Builds a chosen-tag chip with a delete icon; removal matches the chip's displayed text, and
     * the key is parsed as the view id, so it must be numeric.
     */
    private View getMySpin(String content, String key) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.util_textview_delete, null);
        TextView myTv = (TextView) view.findViewById(R.id.util_tv_dele_tv);
        ImageView imgTv = (ImageView) view.findViewById(R.id.util_tv_dele_del);
        imgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                removeSpin(view, myTv.getText().toString().trim());
            }
        });

        myTv.setText(content);
        view.setId(Integer.parseInt(key));
        return view;
    }

    private void removeSpin(View view, String content) {
        flowLayout04.removeView(view);
        listTagCurrent.remove(content);
    }

    /**
     * 生成可选标签
     */
    private TextView getSpinTag(String content, String key) {
        // Styles an offered tag with left and bottom margins and dimension-based padding, and uses
        // the parsed key as its view id.
        TextView textView = new TextView(getActivity());
        textView.setText(content);
        textView.setTextColor(getResources().getColor(R.color.colorTextPink));
        textView.setTextSize(15);
        textView.setBackgroundResource(R.drawable.draw_tv_tag_week_list_back);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.fragment_list_tag_tv_width_dimen), 0, 0,
                getResources().getDimensionPixelSize(R.dimen.fragment_list_tag_tv_width_dimen));
        textView.setLayoutParams(layoutParams);
        int padding = getResources().getDimensionPixelSize(R.dimen.fragment_release_rb_padding);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.fragment_release_rb_padding_top);
        textView.setPadding(padding, paddingTop, padding, paddingTop);

        textView.setId(Integer.parseInt(key));
        return textView;
    }

    @Override
    public void onSuccess(List<CircleBean> circleBeanList) {
        // List results only end the refresh state; this form does not use them.
        secondActivity.startReflsh(false);
    }

    @Override
    public void onLoadSuccess() {
        secondActivity.startReflsh(false);
        ToastS("发布成功");
        secondActivity.goBack();
    }

    @Override
    public void onManagerSuccess(List<CircleBean> circleBeanList) {
        secondActivity.startReflsh(false);
    }

    @Override
    public void onError(String msg) {
        secondActivity.startReflsh(false);
        ToastS(msg);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufCircleP presenter) {
        this.presenter = presenter;
    }

}
