/*
 * Builds the screen for publishing a work as an article, image, audio or video: it checks the
 * form, uploads the files and then sends the release. The tag string given to newInstance picks
 * the layout stub and the main type in setMyTitle. The presenter then supplies category radio
 * buttons through onSuccess, and selectable tags arrive as JSON in getTagSuccess. Cropped cover
 * and work images come back through MyApplication in onResume, while audio and video come back
 * through the activity-result callback; every picked work file waits in resultPathMap. Publishing
 * uploads the cover first, then each pending file in turn from the previous upload's callback, and
 * finally calls presenter.release with comma-joined tags and file URLs.
 */
package com.example.xuedong741.gufengstart.gFragment.gwork;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.ImageReSizeActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.ProductListSMenuBean;
import com.example.xuedong741.gufengstart.gbean.TagBean;
import com.example.xuedong741.gufengstart.glistener.OnMyActivityResult;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.glistener.OnProgerssChangerListener;
import com.example.xuedong741.gufengstart.gpresenter.FileUploadPresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.FlowRadioGroup;
import com.example.xuedong741.gufengstart.gview.MyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apmem.tools.layouts.FlowLayout;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_release)
public class ProductReleaseFragment extends BaseFragment implements TaskDetailContract.workView {
    private String tagStr;
    private ViewStub viewStub;
    private SecondActivity activity;
    /**
     * Assigned only in setPresenter; used to load the category list and to send the finished
     * release.
     */
    private TaskDetailContract.workPresenter presenter;

    //-----------------------基础标签-----------------------------------
// Top级标签布局----------
    @ViewInject(R.id.frag_release_rg01)
    private RadioGroup radioGroup01;
    // 原创，分享
    @ViewInject(R.id.frag_release_rg01_rb02)
    private RadioButton radioButtonShare;
    // 作品类型选择
    private FlowRadioGroup flowLayout;
    // 流布局所有标签Tag01 集合
    private List<ProductListSMenuBean> listMenu;
    //-----------------------通用-----------------------------------
// Top级标签布局----------
    @ViewInject(R.id.util_tag_lmr_img_back)
    private ImageView imgBack;
    @ViewInject(R.id.util_tag_lmr_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.util_tag_lmr_tv_right)
    private TextView tvRight;// 发布按钮
    //---------底部标签——---------------------
// 底部选择标签
    private FlowLayout flowLayout03;
    @ViewInject(R.id.frag_release_addtag_et)
    private EditText editTextadd;
    // 已选中标签
    private Set<String> listTag = new HashSet<>();
    // 当前选中标签
    private Set<String> listTagCurrent = new HashSet<>();
    //--------基本参数信息-------------------------------------
    @ViewInject(R.id.frag_release_product_wen_img_remove)
    private ImageView imgDelThumb;
    private String isoriginal = "0";//是否为原创
    private String typeid;// 分享类型
    private String ftypeid = "0"; //主类型，文章，图片等
    private int currenttype;//当前主类型
    @ViewInject(R.id.frag_release_product_thumb)
    private ImageView imgThumb;// 封面ImageView
    @ViewInject(R.id.frag_release_et_username)
    private EditText etUserName;
    @ViewInject(R.id.frag_release_et_title)
    private EditText etTitle;
    private String authot;//作者
    private String title;//标题
    private String content;//内容
    private EditText etContent;
    //图片上传上传后返回的地址
    private String imgpath;
    //图片上传前的本地地址
    private String imgFilePath;
    //--------------下面根据不同类型布局是不同的组件---------------------
    private RelativeLayout relBasedata;//控制添加图片按钮的显示问题
    /**
     * Holds the picked image thumbnails, with new ones inserted at index 0. It is looked up only
     * in initImgAdd, so it stays null for articles.
     */
    private FlowLayout flowImageLayout;
    private ImageView imgAdd;//作品添加按钮
    private ImageView imgDel; //删除选中文件按钮
    //-------------------滚动百分比进度条-------------------------------------
    private ProgressDialog progressDialog;
    //-------------------上传状态------
    private boolean isUploading = false;
    //-------------最后上传集合记录---------
    private HashMap<String, String> resultPathMap = new HashMap<>();

    /**
     * 原创/分享与作品类型选择监听
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // rb01 and rb02 belong to radioGroup01. Any other id comes from flowLayout, whose
            // buttons use the parsed category typeid as their view id.
            switch (id) {
                case R.id.frag_release_rg01_rb01:
                    // Only a user whose creator flag is "1" may mark a post as original.
                    if (MyApplication.getInstance().getUserInfo().getIscreator().equals("1")) {
                        isoriginal = "1";
                    } else {
                        new MyDialog.Builder(activity).setTitle("更改失败", null).setMessage("您必须认证成为创作人后才可以发布原创帖", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }
                                ).create().show();
                        // Falls back to rb02 (bound to radioButtonShare), which re-enters this
                        // listener and sets isoriginal to "0".
                        radioButtonShare.setChecked(true);
                    }
                    break;
                case R.id.frag_release_rg01_rb02:
                    isoriginal = "0";
                    break;
                default:
                    // A category button built from typeid "12" has view id 12, so this turns it
                    // back into "12" for the release call.
                    typeid = id + "";
                    break;
            }
        }
    };
    /**
     * 请求回调接口
     */
    private OnMyActivityResult onmyactivityresult = new OnMyActivityResult() {
        @Override
        public void onMyActivityResult(int requestCode, int resultCode, Intent data) {
            // The callback is cleared before handling, so each registration serves exactly one
            // picker result.
            activity.setMyActivityResult(null);
            // 1 is the request code used by the audio and video pickers in initImgAdd.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // need treating Uri to get the real path;
                    final Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Asks the content provider for the DATA column to turn the picked content Uri
                    // into a file path on disk.
                    Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                    boolean hasRow = cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // An empty result or a provider without the DATA column gives no file path.
                    final String filePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (filePath == null) {
                        return;
                    }
                    // Key is the local path, value the uploaded URL; a null value marks a file
                    // still to upload. Audio and video take one file, so a new pick replaces the
                    // earlier one.
                    resultPathMap.clear();
                    resultPathMap.put(filePath, null);
                    // getVideoThumbnail returns null when no frame can be read, and
                    // setImageBitmap(null) then leaves the add button blank.
                    Bitmap bitmap = getVideoThumbnail(filePath);
                    imgAdd.setImageBitmap(bitmap);
                    imgDel.setVisibility(View.VISIBLE);
                    // Replaced on every pick, so it always removes the picked path.
                    imgDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resultPathMap.remove(filePath);
                            imgAdd.setImageResource(R.mipmap.img_release_add);
                            imgDel.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    };

    /**
     * tagStr is read back in initViews through setMyTitle and should be one of "wen", "tu", "yin"
     * or "shi".
     */
    public static ProductReleaseFragment newInstance(String tagStr) {
        ProductReleaseFragment fragment = new ProductReleaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagstr", tagStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initViews() {
        // 获得标签列表
        getthetagList();

        // The cast throws ClassCastException unless the fragment is hosted by SecondActivity,
        // which supplies startReflsh, goBack and the result callback hook.
        activity = (SecondActivity) getActivity();

        flowLayout = viewById(R.id.frag_release_rg02);// 选择分类
        flowLayout03 = viewById(R.id.frag_release_flow03);
        flowLayout04 = viewById(R.id.frag_release_flow04);
        // Share is the default, which matches the initial isoriginal value of "0".
        radioButtonShare.setChecked(true);

        setMyTitle(getArguments().getString("tagstr"));

        // One dialog is reused for every upload round; it is shown when the cover upload starts
        // and dismissed on finish or failure.
        progressDialog = new ProgressDialog(activity);
    }

    /**
     * 设置title风格
     */
    private void setMyTitle(String tagStr) {
        // Mapping: "wen" gives ftypeid "1" with the article stub, "tu" gives "2", "yin" gives "3"
        // and "shi" gives "4". The last three all use the image stub.
        switch (tagStr) {
            case "wen":
                ftypeid = "1";
                currenttype = 1;
                tvTitle.setText("文章");
                viewStub = viewById(R.id.frag_release_viewstub_wen);
                break;
            case "tu":
                viewStub = viewById(R.id.frag_release_viewstub_tu);
                ftypeid = "2";
                tvTitle.setText("图片");
                currenttype = 2;
                break;
            case "yin":
                viewStub = viewById(R.id.frag_release_viewstub_tu);
                ftypeid = "3";
                currenttype = 3;
                tvTitle.setText("音乐");
                break;
            case "shi":
                viewStub = viewById(R.id.frag_release_viewstub_tu);
                ftypeid = "4";
                currenttype = 4;
                tvTitle.setText("视频");
                break;
        }
        // Only after inflation can the views inside the stub be found, so initImgAdd and the
        // etContent lookup must come after this call.
        viewStub.inflate();
        if (currenttype > 1) {
            initImgAdd();
        } else {
            etContent = viewById(R.id.frag_release_product_wen_et_content);
        }
        // Asks for the category list of this main type; the answer arrives in onSuccess or
        // onError.
        presenter.getWorkMent(ftypeid);
    }

    /**
     * 当currenttype>1时初始化组件
     */
    private void initImgAdd() {
        relBasedata = viewById(R.id.frag_release_product_tu_baseadd);
        flowImageLayout = viewById(R.id.frag_release_product_tu_flow);
        imgAdd = viewById(R.id.frag_release_product_tu_img_add01);
        imgDel = viewById(R.id.frag_release_product_tu_img_add01_del);

        // Audio and video launch a system picker with request code 1, handled by
        // onmyactivityresult. Images launch the crop screen, whose result is read in onResume.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (currenttype) {
                    case 3:
                        activity.setMyActivityResult(onmyactivityresult);
                        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        innerIntent.setType("audio/*");
                        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
                        activity.startActivityForResult(wrapperIntent, 1);
                        break;
                    case 4:
                        activity.setMyActivityResult(onmyactivityresult);
                        Intent otherIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        otherIntent.setType("video/*");
                        Intent otherwrap = Intent.createChooser(otherIntent, null);
                        activity.startActivityForResult(otherwrap, 1);
                        break;
                    case 2:
                        // imgtype 2 tells initMyImage to add the cropped bitmap as a work image
                        // instead of as the cover.
                        isReImage = true;
                        imgtype = 2;
                        startActivity(new Intent(activity, ImageReSizeActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void initDatas() {
    }

    /**
     * 标签获取成功后
     */
    @Override
    protected void getTagSuccess(final String result) {
        // Handler() binds to the current thread's Looper, so the tag views are added on a later
        // pass of that message loop.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                List<TagBean> tagBeanList = new Gson().fromJson(result, new TypeToken<ArrayList<TagBean>>() {
                }.getType());
                for (final TagBean tagBean : tagBeanList) {
                    // Tag ids are parsed into view ids, so a non-numeric tagid throws
                    // NumberFormatException inside getSpinTag.
                    TextView textView = getSpinTag(tagBean.getName(), tagBean.getTagid());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Both groups share one listener; its switch tells them apart by view id.
        radioGroup01.setOnCheckedChangeListener(checkedChangeListener);
        flowLayout.setOnCheckedChangeListener(checkedChangeListener);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is read at tap time, so edits made after a failed upload are used on
                // the retry.
                authot = etUserName.getText().toString().trim();
                title = etTitle.getText().toString().trim();
                // Reset on every tap. Articles fill it from etContent below; other types fill it
                // in onUploadSuccess from the uploaded URLs.
                content = null;
                // The checks run in a fixed order and stop at the first failure with a toast:
                // category, author, title, cover, tags, then article text or a work file.
                if (TextUtils.isEmpty(typeid)) {
                    ToastS("请选择作品类型");
                    return;
                }
                if (TextUtils.isEmpty(authot)) {
                    ToastS("请填写作者");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    ToastS("请填写标题");
                    return;
                }
                if (TextUtils.isEmpty(imgFilePath)) {
                    ToastS("请选择封面");
                    return;
                }
                if (listTagCurrent.size() == 0) {
                    ToastS("请选择作品标签");
                    return;
                }
                if (currenttype == 1) {// 文章类型有细节内容时
                    content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastS("作品详细内容不能为空");
                        return;
                    }
                } else {
                    // Non-article types need at least one entry in resultPathMap, and
                    // onUploadSuccess relies on that entry when it trims the trailing comma.
                    if (resultPathMap.size() == 0) {
                        ToastS("请选择需要上传的作品文件");
                        return;
                    }
                }
                // While an upload chain is running, further taps do nothing.
                if (!isUploading) {
                    activity.startReflsh(true);
                    // A non-null imgpath means the cover was uploaded in an earlier attempt and
                    // has not been replaced. The upload resumes from the first file whose URL is
                    // still null.
                    if (imgpath != null) {
                        // 封面已上传，继续上传第一个未上传的文件
                        Set<String> resultSet = resultPathMap.keySet();
                        for (String key : resultSet) {
                            if (resultPathMap.get(key) == null) {
                                uploadFile(key, 1);
                                return;
                            }
                        }
                        // Nothing pending: every file is uploaded, so only the release is sent again.
                        onUploadSuccess();
                        return;
                    }
                    // The total counts the cover plus every work file. For example, three images
                    // give "总共有4个文件", and the cover is always file 1.
                    progressDialog.setMessage("总共有" + (resultPathMap.size() + 1) + "个文件需要上传，当前正在上传第1个文件");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMax(100);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Type 0 marks the cover, whose URL goes into imgpath instead of
                    // resultPathMap.
                    uploadFile(imgFilePath, 0);
                }
            }
        });
    }

    /**
     * 上传全部文件后
     */
    private void onUploadSuccess() {
        // Runs when the cover and every file in resultPathMap have URLs. It clears the busy state
        // before handing off to the presenter.
        isUploading = false;
        activity.startReflsh(false);
        progressDialog.dismiss();
        StringBuffer tagBuffer = new StringBuffer();
        for (String tag : listTagCurrent) {
            tagBuffer.append(tag).append(",");
        }
        // The tap handler refuses to publish with no tags, so a trailing comma always exists. For
        // example, tags {"a","b"} give "a,b" in HashSet iteration order.
        tagBuffer.deleteCharAt(tagBuffer.length() - 1);
        // 非文章类型以上传后的文件地址作为内容
        if (currenttype != 1) {
            StringBuffer buffer = new StringBuffer();
            // URLs are joined in HashMap iteration order, which need not match the order in which
            // the files were picked.
            for (String key : resultPathMap.keySet()) {
                buffer.append(resultPathMap.get(key)).append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            content = buffer.toString();
        }
        // currenttype is sent as text ("1" to "4") next to the category typeid, the originality
        // flag, the cover URL, the content and the tag list. The result comes back in
        // onPresenterUploadSuccess or onError.
        presenter.release(MyApplication.getInstance().getUserInfo().getUserid(), isoriginal, typeid, authot, title, imgpath, content, tagBuffer.toString(), currenttype + "");
    }

    /**
     * View 按钮事件
     * 点击封面，和添加其他标签按钮的处理办法
     */
    @Event({R.id.frag_release_product_thumb, R.id.frag_release_addtag_img_add})
    private void imgAddClick(View view) {
        // xUtils' @Event binds this method as the click handler for both ids listed in the
        // annotation.
        switch (view.getId()) {
            case R.id.frag_release_product_thumb:
                isReImage = true;
                imgtype = 1;
                startActivity(new Intent(activity, ImageReSizeActivity.class));
                break;
            case R.id.frag_release_addtag_img_add:
                String text = editTextadd.getText().toString().trim();
                editTextadd.setText("");
                if (TextUtils.isEmpty(text)) {
                    ((BaseActivity) getActivity()).ToastS("标签内容不能为空");
                    return;
                }
                // Custom tags get the current selection count as their id; with two tags already
                // chosen the new one gets "2", which getMySpin uses as its view id.
                addMySpinTag(text, listTagCurrent.size() + "");
                break;
        }
    }

    /**
     * 从图片裁剪跳转时
     */
    private boolean isReImage = false;
    /**
     * 1 means the crop result is the cover, 2 means it is a work image. Both are set just before
     * ImageReSizeActivity starts.
     */
    private int imgtype = 1;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The isReImage flag makes only the first resume after a crop launch
        // consume the result.
        initMyImage();
    }

    /**
     * 初始化跳转后image
     */
    private void initMyImage() {
        // The flag is cleared first, so a later resume does not pick up a stale bitmap even when
        // none was delivered.
        if (isReImage) {
            isReImage = false;
            MyApplication application = MyApplication.getInstance();
            // ImageReSizeActivity hands its result over through the application's bitmap and path.
            // If no bitmap is there, the screen is left unchanged.
            if (application.getBitmap() != null) {
                if (imgtype == 1) {// 封面图
                    imgThumb.setImageBitmap(application.getBitmap());
                    imgDelThumb.setVisibility(View.VISIBLE);
                    imgDelThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imgFilePath = null;
                            imgThumb.setImageResource(R.mipmap.img_release_add_fen);
                            imgDelThumb.setVisibility(View.GONE);
                        }
                    });
                    // Clearing the uploaded cover URL makes the next publish upload the new cover
                    // again instead of resuming.
                    imgpath = null;
                    imgFilePath = application.getPath();
                } else {// 作品图片
                    // getMyChileView also records the path in resultPathMap as pending and hides
                    // the add button at three images.
                    flowImageLayout.addView(getMyChileView(application.getBitmap(), application.getPath()), 0);
                }
                // Clears the shared slot so the same crop is never applied twice.
                application.setBitmap(null);
                application.setPath(null);
            }
        }
    }

    //上传进度回调
    private OnProgerssChangerListener progerssChangerListener = new OnProgerssChangerListener() {
        @Override
        public void onProgersschange(long totalSize, long nowLoadSize) {
            // The percentage is nowLoadSize * 100 / totalSize, so 512 of 2048 bytes gives 25; the
            // long product is cast to int only after the division.
            progressDialog.setProgress((int) (nowLoadSize * 100 / totalSize));
        }
    };

    /**
     * 上传文件
     */
    private void uploadFile(final String path, final int type) {
        // Set before the request starts and cleared in onUploadSuccess or on an "error" result.
        isUploading = true;
        if (imgpath != null) {
            // The count starts at 2 because the cover is already done, then adds one per uploaded
            // file. With three images and one uploaded, it reads "uploading file 3 of 4".
            int count = 2;
            for (String key : resultPathMap.keySet()) {//统计上传成功的数量
                if (resultPathMap.get(key) != null)
                    count++;
            }
            progressDialog.setMessage("总共有" + (resultPathMap.size() + 1) + "个文件需要上传，当前正在上传第" + count + "个文件");
        }
        new FileUploadPresenter(new OnMyDataChangeListener() {
                                    @Override
                                    public void onDataChange(String url) {
                                        // The presenter reports failure as the literal string
                                        // "error"; any other value is taken as the uploaded file's
                                        // URL.
                                        if (!url.equals("error")) {
                                            // 返回地址集合，
                                            if (type == 0) {
                                                imgpath = url;
                                            } else {
                                                resultPathMap.put(path, url);
                                            }
                                            MyLog.e(resultPathMap.toString());
                                            Set<String> resultSet = resultPathMap.keySet();
                                            for (String key : resultSet) {
                                                if (resultPathMap.get(key) == null) {
                                                    // The next upload is started from this callback, so
                                                    // files go up one at a time until no null value is
                                                    // left.
                                                    uploadFile(key, 1);//递归上传图片
                                                    return;
                                                }
                                            }
                                            onUploadSuccess();
                                        } else {
                                            // URLs already received stay in imgpath and
                                            // resultPathMap, so tapping publish again continues
                                            // with the first file still pending.
                                            activity.startReflsh(false);
                                            isUploading = false;
                                            if (type == 0) {
                                                ToastS("封面上传失败");
                                            } else {
                                                ToastS("文件上传失败,可点击继续上传");
                                            }
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
        ).setOnProgressChangerListener(progerssChangerListener).uploadFile(path);
    }

    /**
     * 添加图片
     *
     * @param bitmap 图片Bitmap
     * @param path   图片路径
     */
    private View getMyChileView(Bitmap bitmap, final String path) {
        // Builds a thumbnail with its own delete button. Deleting removes both the view and the
        // pending path, and shows the add button again.
        final View view = activity.getLayoutInflater().inflate(R.layout.util_rel_image_add, null);
        ((ImageView) view.findViewById(R.id.util_rel_add_img)).setImageBitmap(bitmap);
        // Registers the image as pending (null URL); the HashMap key means a path picked twice is
        // counted once.
        resultPathMap.put(path, null);
        view.findViewById(R.id.util_rel_add_img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowImageLayout.removeView(view);
                resultPathMap.remove(path);
                relBasedata.setVisibility(View.VISIBLE);
            }
        });
        // Three work images is the limit, so the add button hides once the map holds three paths.
        if (resultPathMap.size() == 3) {
            relBasedata.setVisibility(View.GONE);
        }
        return view;
    }

    //--------------------------标签处理办法-----------------------------------
    private FlowLayout flowLayout04;// 显示已选的标签

    /**
     * 添加已选的标签
     *
     * @param text 标签内容
     * @param id   标签id
     */
    private void addMySpinTag(String text, String id) {
        // The set drops duplicate text, so the view is added only when the size grows. A sixth
        // distinct tag is taken back out, which keeps at most five selected.
        int count = listTagCurrent.size();
        listTagCurrent.add(text);
        int countnow = listTagCurrent.size();
        if (countnow > count) {
            if (countnow < 6) {
                flowLayout04.addView(getMySpin(text, id));
            } else {
                listTagCurrent.remove(text);
                return;
            }
        }
    }

    /**
     * 删除项目
     *
     * @param view 拟删除的View
     * @param text 拟删除的内容
     */
    private void removeSpin(View view, String text) {
        // Removal is by text, matching how addMySpinTag keys the selected set.
        flowLayout04.removeView(view);
        listTagCurrent.remove(text);
    }

    /**
     * Builds one category radio button whose view id is the numeric typeid. Any exception, such as
     * a non-numeric id, is printed and turns into a null result.
     */
    private RadioButton getRadioButton(String tagname, String tagId) {
        RadioButton radioButton = null;
        try {
            radioButton = new RadioButton(getActivity());
            radioButton.setText(tagname);
            radioButton.setTextColor(getResources().getColorStateList(R.color.release_text_checked_color_product));
            radioButton.setTextSize(15);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.fragment_release_rb_marg), 0, 0, 0);
            radioButton.setLayoutParams(params);
            radioButton.setPadding(getResources().getDimensionPixelSize(R.dimen.fragment_release_rb_padding), 0, 0, 0);
            radioButton.setId(Integer.parseInt(tagId));
        } catch (Exception e) {
            e.printStackTrace();
            radioButton = null;
        }
        return radioButton;
    }

    /**
     * 生成可选标签
     */
    private TextView getSpinTag(String text, String id) {
        // Builds a selectable tag chip. The id must be a decimal integer string, because parseInt
        // here is not guarded.
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.colorTextPink));
        textView.setTextSize(15);
        textView.setBackgroundResource(R.drawable.draw_tv_tag_week_list_back);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.fragment_list_tag_tv_width_dimen), 0, 0, getResources().getDimensionPixelSize(R.dimen.fragment_list_tag_tv_width_dimen));
        textView.setLayoutParams(layoutParams);
        int padleft = getResources().getDimensionPixelSize(R.dimen.fragment_release_rb_padding);
        int padtop = getResources().getDimensionPixelSize(R.dimen.fragment_release_rb_padding_top);
        textView.setPadding(padleft, padtop, padleft, padtop);
        textView.setId(Integer.parseInt(id));
        return textView;
    }

    /**
     * 获取带删除项目自定义布局
     *
     * @param text 显示标签
     * @param id   标签id
     */
    private View getMySpin(String text, String id) {
        // Builds a selected-tag chip with a delete icon. Its view id comes from the tag id, and
        // deleting calls removeSpin.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.util_textview_delete, null);
        final TextView textView = (TextView) view.findViewById(R.id.util_tv_dele_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.util_tv_dele_del);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip removes itself by its displayed text, trimmed, which must equal the
                // string stored in listTagCurrent.
                removeSpin(view, textView.getText().toString().trim());
            }
        });
        textView.setText(text);
        view.setId(Integer.parseInt(id));
        return view;
    }

    //-------------------接口回调-----------------------------------------------
    @Override
    public void onSuccess(final List<ProductListSMenuBean> listMenus) {
        // Each category becomes a radio button in flowLayout, whose checked id the shared listener
        // copies into typeid. Exceptions thrown while posting are swallowed.
        try {
// 将标签全部添加
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    for (ProductListSMenuBean item_t01 : listMenus) {// 一级标签
                        flowLayout.addView(getRadioButton(item_t01.getName(), item_t01.getTypeid()));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onPresenterUploadSuccess() {
        // Stops the refresh indicator, shows a toast and leaves the screen once the presenter
        // confirms the release.
        activity.startReflsh(false);
        ToastS("发布成功");
        activity.goBack();
    }

    @Override
    public void onError(String errorText) {
        // Used for both the category load and the release call; it only stops the refresh
        // indicator and shows the presenter's message.
        activity.startReflsh(false);
        ToastS(errorText);
    }

    @Override
    public void setPresenter(TaskDetailContract.workPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 依附于MediaMetadataRetriever获取视频第一帧图片
     */
    public Bitmap getVideoThumbnail(String filePath) {
        // Used for audio as well as video picks. Any exception while reading is printed, and null
        // is returned.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // With no time argument the retriever returns a frame it chooses near the start, or
            // null if none can be decoded.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release() runs in finally and is wrapped in its own try, so a failure while
            // releasing cannot lose a bitmap that was already read.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
