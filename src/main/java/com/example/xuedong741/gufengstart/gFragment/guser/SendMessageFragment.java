/*
 * Shows a text box that either sends a private message to a user (type 0) or posts a comment on an
 * activity (any other type). The type argument given to newInstance picks which one. initViews
 * reads the type, initDatas changes the prompt for type 1, and the send icon calls sendMessage or
 * liuyan. Each of these posts the trimmed text through xUtils and goes back when the result is a
 * success. Both senders share the isSend flag, which blocks a second post while one is pending,
 * and the keyboard is hidden whenever the fragment is hidden or stopped.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.util_input_model)
public class SendMessageFragment extends BaseFragment {

    @ViewInject(R.id.util_input_model_img_send)
    private ImageView imgSend;
    @ViewInject(R.id.util_input_model_et_content)
    private EditText etContent;
    @ViewInject(R.id.id_tv_sixin)
    private TextView tvdes;
    private SecondActivity secondActivity;
    /**
     * Set while a send request is in flight so that repeated taps on the send icon don't post
     * duplicates. It is cleared on empty input, in onSuccess or in onError.
     */
    private boolean isSend = false;
    /**
     * 0 selects a private message, and any other value posts to an activity. It stays 0 when no
     * arguments are set.
     */
    private int type = 0;

    /**
     * The userid argument holds the recipient for type 0 and the activity id for other types. Both
     * senders read it back through getArguments, so the fragment needs these arguments to send
     * anything.
     */
    public static SendMessageFragment newInstance(String userid, int type) {
        SendMessageFragment sendMessageFragment = new SendMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        bundle.putInt("type", type);
        sendMessageFragment.setArguments(bundle);
        return sendMessageFragment;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to the field's current value, 0, when the key is missing.
            type = bundle.getInt("type", type);
        }
        // The cast ties this fragment to SecondActivity, whose goBack is called after a successful
        // send and from the close area.
        secondActivity = (SecondActivity) getActivity();

    }

    @Override
    public void initDatas() {
        // Only type 1 gets a different prompt. Other non-zero types keep the layout's default text
        // but still post through liuyan.
        if (type == 1) {
            tvdes.setText("给活动留言");
        }
    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.util_input_model_img_send, R.id.util_input_else})
    private void viewClick(View v) {
        switch (v.getId()) {
            case R.id.util_input_else:
                secondActivity.goBack();
                break;
            case R.id.util_input_model_img_send:// 发送私信或留言
                // Taps made while a request is pending are ignored. The flag itself is set inside
                // each sender.
                if (!isSend) {
                    if (type == 0) {
                        sendMessage();
                    } else {
                        liuyan();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void liuyan() {
        // Set before validation and cleared at once on empty text, so an empty tap does not lock
        // the send icon.
        isSend = true;
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            isSend = false;
            ToastS("发送内容不能为空");
        } else {
            MyBaseParams baseParams = new MyBaseParams();
            baseParams.setm("Activity");
            baseParams.setA("sendmessage");
            // On this path the userid argument is the activity id, and the signed-in user from
            // MyApplication is sent as userid.
            baseParams.addBodyParameter("activityid", getArguments().getString("userid"));
            baseParams.addBodyParameter("userid", MyApplication.getInstance().getUserInfo().getUserid());
            baseParams.addBodyParameter("content", content);
            x.http().post(baseParams, new MyNetCommCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Cleared before the result is checked, so the send icon works again whether
                    // or not the server reports success.
                    isSend = false;
                    if (isSuccess) {
                        ToastS("留言发送成功");
                        secondActivity.goBack();
                    } else {
                        ToastS("留言发送失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    super.onError(throwable, b);
                    // Without this reset a failed request would leave the send icon unusable for
                    // the life of the fragment.
                    isSend = false;
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment hidden through a transaction is not stopped, so the keyboard is closed here
        // as well as in onStop.
        if (hidden) {
            HideKeyboard(etContent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        HideKeyboard(etContent);
    }

    /**
     * Uses the view's application window token, so any attached view will do. The isActive check
     * skips the call when the input method manager reports no active input.
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    // 给别人发私信
    private void sendMessage() {
        isSend = true;
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            isSend = false;
            ToastS("发送内容不能为空");
        } else {
            MyBaseParams baseParams = new MyBaseParams();
            baseParams.setm("Message");
            baseParams.setA("pm");
            // Here the userid argument is the recipient, and the signed-in user is the sender.
            baseParams.addBodyParameter("touserid", getArguments().getString("userid"));
            baseParams.addBodyParameter("fromuserid", MyApplication.getInstance().getUserInfo().getUserid());
            baseParams.addBodyParameter("content", content);
            x.http().post(baseParams, new MyNetCommCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    isSend = false;
                    if (isSuccess) {
                        ToastS("six发送成功");
                        secondActivity.goBack();
                    } else {
                        ToastS("私信发送失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    super.onError(throwable, b);
                    isSend = false;
                }
            });
        }
    }

}
