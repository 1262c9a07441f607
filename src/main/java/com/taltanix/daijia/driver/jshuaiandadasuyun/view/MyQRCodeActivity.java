/*
 * Draws the driver's share url as a QR image on a worker thread, shows it and saves it as
 * driverQrcode.png. It lets the driver share the link by SMS, QQ, Qzone, WeChat chat or WeChat
 * Moments. The share title and text come from SettingInfo. The QR bitmap is shared by the worker
 * thread, the UI thread, the WeChat thumbnail and onDestroy, which recycles it. QQ and Qzone
 * results return through onActivityResult to BaseUiListener, which toasts the outcome.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.BmpUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class MyQRCodeActivity extends BaseActivity {

    @Bind(R.id.QR_img)
    ImageView QR_img;
    @Bind(R.id.share_courage)
    TextView shareCourage;

    /**
     * Written by the worker thread and read on the UI thread; recycled in onDestroy.
     */
    public Bitmap bitmap;
    private IWXAPI iwxapi;

    private SettingInfo settingInfo;

    private Tencent mTencent;
    private BaseUiListener listener;

    /**
     * Sets settingInfo, listener, mTencent and iwxapi, which every share handler uses.
     */
    protected void onInitView() {
        settingInfo = SettingInfo.findOne();
        listener = new BaseUiListener();
        // Keeps the layout's text unless showContent is not blank.
        if(StringUtils.isNotBlank(settingInfo.showContent)){
            shareCourage.setText(settingInfo.showContent);
        }
        // The loading indicator stays up until the posted UI task sets the QR image.
        showLoading(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Square image whose side is this dimension in pixels.
                int size = getResources().getDimensionPixelSize(R.dimen.QR_img_size);
                bitmap = Utils.createQRImage(DriverApp.getInstance().getDriverInfo().shareUrl, size, size);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Returns without touching the views when onDestroy has already recycled
                        // the bitmap.
                        if (bitmap != null && bitmap.isRecycled()) {
                            return;
                        }
                        hideLoading();
                        QR_img.setImageBitmap(bitmap);
                        // The QQ and Qzone shares refer to a file of this name under EmDjTemp on
                        // external storage.
                        Utils.saveBitmap(MyQRCodeActivity.this,"driverQrcode.png",bitmap);
                    }
                });
            }
        }).start();


        // Runs right away, without waiting for the QR thread.
        reg2Wx();
        reg2QQ();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check stops a second recycle.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands QQ and Qzone results to the Tencent SDK, which reports them to listener.
        Tencent.onActivityResultData(requestCode,resultCode,data,listener);
    }

    @OnClick(R.id.share_sms)
    void share2sms() {

        // With no number in smsto:, the SMS app opens with only the body filled in.
        Uri smsuri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsuri);
        intent.putExtra("sms_body", settingInfo.shareContent);
        startActivity(intent);
    }

    @OnClick(R.id.share_QQ)
    void share2QQ() {

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", settingInfo.shareTitle);
        params.putString("summary", settingInfo.shareContent);
        params.putString("targetUrl", DriverApp.getInstance().getDriverInfo().shareUrl);
        // The local image is attached only when hasSdcard is true.
        if (Utils.hasSdcard()) {
            params.putString("imageLocalUrl", Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/EmDjTemp/driverQrcode.png");
        }
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putInt("cflag", 2);
        mTencent.shareToQQ(this, params, listener);
    }

    @OnClick(R.id.share_Qzone)
    void share2Qzone() {
        // With no sdcard the image list is empty.
        ArrayList<String> list = new ArrayList<>();
        if (Utils.hasSdcard()) {
            list.add(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/EmDjTemp/driverQrcode.png");
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", settingInfo.shareTitle);
        params.putString("summary", settingInfo.shareContent);
        params.putString("targetUrl", DriverApp.getInstance().getDriverInfo().shareUrl);
        params.putStringArrayList("imageUrl", list);
        mTencent.shareToQzone(this, params, listener);
    }

    private void reg2QQ(){
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @OnClick(R.id.share_weixin)
    void share2Wx() {
        wxShare(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.share_wxcircle)
    void share2WxCircle() {
        wxShare(SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * type selects the WeChat scene: chat for share2Wx, Moments for share2WxCircle.
     */
    private void wxShare(int type){

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = DriverApp.getInstance().getDriverInfo().shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = settingInfo.shareTitle;
        msg.description = settingInfo.shareContent;
        // The thumbnail is made from the QR bitmap.
        Bitmap thumb = Utils.createBitmapThumbnail(bitmap);
        msg.thumbData = BmpUtils.bmpToByteArray(thumb, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        iwxapi.sendReq(req);
    }

    private void reg2Wx(){
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Shows a toast for success, error or cancel; errors are also logged with their message,
     * detail and code.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Log.e("UiError",e.errorMessage +" "+e.errorDetail+" "+e.errorCode);
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.cancel_share), Toast.LENGTH_SHORT).show();
        }

    }

}
