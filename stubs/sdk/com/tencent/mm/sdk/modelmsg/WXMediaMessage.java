// Stand-in for the WeChat SDK's WXMediaMessage: what a share shows, a web page here.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    /**
     * Typed as WXWebpageObject only, while the SDK takes any of its media object types.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
