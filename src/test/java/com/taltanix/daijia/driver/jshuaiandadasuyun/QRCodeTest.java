/*
 * Opens the driver's QR-code screen from the work screen's drawer and checks two things: what the
 * code image encodes, and how each share button passes the driver's link on to SMS, QQ, Qzone and
 * WeChat. Every test must call openQR first. It opens the screen, waits for the image to be drawn
 * and stores the activity in qr, which shareToQQ and the assertions then read. QQ shares are
 * answered by sending a result back to the activity, while WeChat requests are read from the
 * factory's last recorded request.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.MyQRCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The driver's QR code from the drawer, and sharing it. */
public class QRCodeTest extends DriverRun {
    /**
     * The one link that the decoded code, the QQ and Qzone extras and the WeChat webpage object
     * must all carry, for employCode 10001.
     */
    private static final String LINK = "http://web.example/share?employCode=10001";

    private MyQRCodeActivity qr;

    private MyQRCodeActivity openQR() throws Exception {
        // Storage is marked mounted before the screen opens, because the Qzone check later expects
        // the code image as a file under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(work.findViewById(R.id.drawer_QR));
        qr = open(nextStarted());
        // The drawable appears some time after the activity is created, so reading it sooner would
        // hand the decode test a null drawable.
        idleUntil(() -> ((ImageView) qr.findViewById(R.id.QR_img)).getDrawable() != null);
        return qr;
    }

    /** Shares to QQ or Qzone, and QQ's share screen answers. */
    private Intent shareToQQ(int button, int resultCode, Intent answer) {
        click(qr.findViewById(button));
        // The activity that the share started for a result is answered with resultCode and answer.
        // The screen's result handling then chooses the toast the caller checks, and the started
        // intent is returned so its extras can be inspected.
        Intent share = shadowOf(qr).getNextStartedActivityForResult().intent;
        shadowOf(qr).receiveResult(share, resultCode, answer);
        return share;
    }

    @Test
    public void codeHoldsTheDriversLinkAndSmsSharesTheText() throws Exception {
        openQR();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.QR_img)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row (stride equal to the width) into a
        // luminance source so ZXing can binarize and decode them. A failed decode throws, which
        // fails the test.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals(LINK, new QRCodeReader().decode(image).getText());
        assertEquals("扫一扫，注册成为顺达代驾的客户", text(qr, R.id.share_courage));

        click(qr.findViewById(R.id.share_sms));
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("酒后代驾、专车出行，就找顺达代驾", sms.getStringExtra("sms_body"));
    }

    @Test
    public void qqAndQzoneReportWhatTheShareCameTo() throws Exception {
        openQR();
        Intent share = shareToQQ(R.id.share_QQ, Activity.RESULT_OK, new Intent());
        assertEquals(app().getString(R.string.share_succeed), toast());
        assertEquals(LINK, share.getStringExtra("targetUrl"));
        assertEquals("顺达代驾", share.getStringExtra("title"));
        assertTrue(new File(share.getStringExtra("imageLocalUrl")).isFile());

        share = shareToQQ(R.id.share_Qzone, Activity.RESULT_CANCELED, null);
        assertEquals(app().getString(R.string.cancel_share), toast());
        assertEquals(LINK, share.getStringExtra("targetUrl"));
        assertEquals(share.getStringArrayListExtra("imageUrl").get(0), new File(Environment.getExternalStorageDirectory(), "EmDjTemp/driverQrcode.png").getAbsolutePath());

        // An OK result whose extras carry an errorCode still ends in share_error rather than
        // share_succeed, so the screen reads the extras and not just the result code.
        shareToQQ(R.id.share_QQ, Activity.RESULT_OK, new Intent().putExtra("errorCode", -6).putExtra("errorMessage", "网络错误"));
        assertEquals(app().getString(R.string.share_error), toast());
    }

    @Test
    public void weChatChatAndMomentsGetTheLinkWithAThumbnail() throws Exception {
        openQR();
        // These are parallel arrays: index 0 pairs the chat button with WXSceneSession, and index
        // 1 pairs the moments button with WXSceneTimeline.
        int[] buttons = {R.id.share_weixin, R.id.share_wxcircle};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < buttons.length; i++) {
            click(qr.findViewById(buttons[i]));
            // Only the latest request is recorded, so each click has to be checked before the next
            // click replaces it.
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest();
            assertEquals(scenes[i], req.scene);
            assertEquals(LINK, req.message.mediaObject.webpageUrl);
            assertEquals("顺达代驾", req.message.title);
            assertEquals("酒后代驾、专车出行，就找顺达代驾", req.message.description);
            assertTrue(req.message.thumbData.length > 0);
        }
    }
}
