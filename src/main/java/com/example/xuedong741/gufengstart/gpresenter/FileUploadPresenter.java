/*
 * Uploads one local file as a multipart POST to Upload/uploadimg and reports through two
 * listeners. The data listener receives myResult on success, or the literal text error when
 * isSuccess is false. The progress listener receives total and current counts from each onLoading
 * call. It starts as a do-nothing instance, so onLoading can always call it.
 * setOnProgressChangerListener replaces it and returns this, so it can be chained after the
 * constructor and must be called before uploadFile to catch progress.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.glistener.OnProgerssChangerListener;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import java.io.File;

import org.xutils.x;

public class FileUploadPresenter {
    private OnMyDataChangeListener listener;
    private OnProgerssChangerListener progressChangerListener;

    public FileUploadPresenter(OnMyDataChangeListener listener){
        this.listener=listener;
        // The no-op default lets uploads run without a progress listener and without null checks
        // in onLoading.
        progressChangerListener=new OnProgerssChangerListener() {
            @Override
            public void onProgersschange(long tootle, long current) {

            }
        };
    }

    public FileUploadPresenter setOnProgressChangerListener(OnProgerssChangerListener progressChangerListener){
        this.progressChangerListener=progressChangerListener;
        return this;
    }

    public void uploadFile(final String path){
        MyBaseParams params=new MyBaseParams();
        // Multipart is switched on before the File body field is added, so the file is sent as a
        // file part.
        params.setMultipart(true);
        params.setm("Upload");
        params.setA("uploadimg");
        params.addBodyParameter("file",new File(path));
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                // Logs the raw result together with the path, before the base callback has handled
                // it.
                MyLog.e("uploadFile",path+result);
                super.onSuccess(result);
                if (isSuccess){
                    listener.onDataChange(myResult);
                }else {
                    // The fixed text error is the only failure signal, so the listener has to
                    // compare against it.
                    listener.onDataChange("error");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // Passes the counts through unchanged; the isDownloading flag is dropped.
                progressChangerListener.onProgersschange(total,current);
            }
        });

    }
}
