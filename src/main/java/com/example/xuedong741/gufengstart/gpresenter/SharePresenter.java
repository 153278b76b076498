/*
 * Shares content in two ways: as a WeChat web-page message through the Tencent SDK, or by posting
 * a work to a circle on the app's server. share builds a page URL from BaseData.HOST and an item
 * id, attaches title, description and a 120x120 launcher-icon thumbnail, and sends it to chat or
 * timeline. shareWorkToCircle posts the ids with the logged-in user's id. Both report through the
 * listener given at construction.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.xutils.x;

public class SharePresenter implements BaseData {
    private OnMyDataChangeListener dataChangeListener;
    private Context context;
    public SharePresenter(Context context, OnMyDataChangeListener dataChangeListener) {
        this.context=context;
        this.dataChangeListener = dataChangeListener;
    }

    public void share(int flag, String workid, String title, String descrip, boolean toSession) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        // flag picks the page: 0 the Article page, 1 the Activity page, 2 the Circle post page,
        // each with workid appended as that page's id; any other flag leaves webpageUrl unset.
        switch (flag){
            case 0:
                webpage.webpageUrl = BaseData.HOST + "/index.php?m=Article&a=details&page_title=1&workid="+workid;
                break;
            case 1:
                webpage.webpageUrl = BaseData.HOST + "/index.php?m=Activity&a=details_online&page_title=5&activityid="+workid;
                break;
            case 2:
                webpage.webpageUrl = BaseData.HOST + "/index.php?m=Circle&a=details_tzxq&page_title=6&invitationid="+workid;
                break;

        }

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = descrip;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The scaled copy is the one encoded, and bmpToByteArray recycles it because needRecycle
        // is true.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = toSession ?SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The listener is told with a null value before the request goes to the SDK, so it is
        // notified whatever sendReq then does.
        dataChangeListener.onDataChange(null);
        api.sendReq(req);
    }

    public void shareWorkToCircle(String workid, String circleid, String ftypeid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Work");
        params.setA("worktocircle");
        params.addBodyParameter("userid", MyApplication.getInstance().getUserInfo().getUserid());
        params.addBodyParameter("workid", workid);
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("ftypeid", ftypeid);
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // code is read after the superclass call; only 0 counts as success and sends the
                // success text, any other code sends the failure text.
                if (code == 0){
                    dataChangeListener.onDataChange("分享成功");
                }else{
                    dataChangeListener.onDataChange("分享失败");
                }
            }
        });
    }

    /**
     * PNG compression ignores the quality value of 100. Compression must come before recycle,
     * since a recycled bitmap can no longer be read; the bytes are copied out before the stream is
     * closed, and a failure to close is only printed.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle ) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if(needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
