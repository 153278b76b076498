/*
 * Posts one local file as the multipart body field "img" to the endpoint with a=upload. It returns
 * the request's Cancelable, or null when the file does not exist; in that case nothing is sent and
 * the callback is never called.
 */
package com.example.xuedong741.gufengstart.net;

import com.example.xuedong741.gufengstart.gutils.MyLog;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 *上传文件的请求构造
 */
public class MyUploadFileParams {
    private MyBaseParams baseParams;
    public MyUploadFileParams(){
        this.baseParams = new MyBaseParams();
        this.baseParams.setA("upload");
    }

    /**
     * 以multipart表单上传文件，文件不存在时返回null
     * @param filePath
     * @param commonCallback
     * @return
     */
    public Callback.Cancelable upLoad(String filePath, Callback.CommonCallback<String> commonCallback){
        // Multipart mode is switched on before the existence check, so it is set even when no
        // request goes out.
        baseParams.setMultipart(true);
        File file=new File(filePath);
        Callback.Cancelable cancelable=null;
        if(file.exists()){
            baseParams.addBodyParameter("img",file);
            MyLog.e(baseParams.toString());
            cancelable= x.http().post(baseParams, commonCallback);
        }
        else{
            MyLog.e("multipart表单文件不存在");
        }
        return cancelable;
    }

}
