// Stand-in for the WeChat SDK (sign-in/share service not available here).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements IMediaObject {
    public String webpageUrl;
}
