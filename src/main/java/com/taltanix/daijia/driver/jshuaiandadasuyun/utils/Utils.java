/*
 * Assorted helpers used across the app. They cover device and app info, restarting the app, and
 * two ways of turning a parameter map into text: a sorted MD5 signature and an ordered,
 * URL-encoded query. There are bitmap helpers for QR codes, thumbnails, rounded corners and saving
 * PNGs, plus UI actions such as dialing, hiding the keyboard and detecting a list scrolled to its
 * end. The methods share no state; canVoice only reads the app's SharedPreferences.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.taltanix.daijia.driver.jshuaiandadasuyun.App;

import java.util.Locale;

public class Utils {

    public static String getUDID(Context context) {
        // Reads the ANDROID_ID secure setting; no permission is needed for it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the result is an empty string, not an exception.
            return "";
        }
    }

    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK plus CLEAR_TASK wipes the current task, so the launch activity starts alone.
        // NEW_TASK is also required when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void printExceptionStackTrace(Throwable ex) {
        Log.e("Utils", Log.getStackTraceString(ex));
    }

    /** 保留两位小数，如 12.345 → "12.35" */
    public static String format(double value) {
        // Locale.US forces '.' as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%.2f", value);
    }

    /** GPS 是否已打开 */
    public static boolean checkGps(Context context) {
        return PhoneFunc.isGPSEnable(context);
    }

    /** 语音播报是否开启（偏好 "voice"，默认开） */
    public static boolean canVoice() {
        return App.me().getSharedPreferences().getBoolean("voice", true);
    }

    /**
     * 请求签名：按键名排序拼成 "k1=v1&k2=v2"（空值作空串），取其 MD5 的十六进制小写
     */
    public static String getMapKV(java.util.Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys in case-sensitive natural order ("B" before "a"),
        // so the result doesn't depend on the caller's map order. E.g. {b:"2", a:"1", c:null}
        // becomes "a=1&b=2&c=" before hashing.
        for (java.util.Map.Entry<String, String> entry : new java.util.TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are joined raw, without URL encoding, so an '&' or '=' inside a
            // value becomes part of the hashed text.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so %02x always gives two digits (e.g.
                // -1 gives "ff"); 16 bytes make 32 characters.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** 是否装有微信 */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Only whether the lookup succeeds matters; it throws when the package isn't
            // installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 收起软键盘 */
    public static void hideKeyboard(android.app.Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 打开拨号界面 */
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and doesn't place the call,
        // so no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }

    public static class DateFormatUtils {
        public static String format(long millis, String pattern) {
            // Same as TimeUtil.getTime, with the arguments in the opposite order.
            return TimeUtil.getTime(pattern, millis);
        }
    }

    /** 缩放成 160×160 的缩略图 */
    public static android.graphics.Bitmap zoomBitmap(android.graphics.Bitmap bitmap) {
        // The output is always 160×160 with filtering; a non-square source is stretched, not
        // cropped.
        return android.graphics.Bitmap.createScaledBitmap(bitmap, 160, 160, true);
    }

    /** 切成圆角（半径为边长的十分之一） */
    public static android.graphics.Bitmap GetRoundedCornerBitmap(android.graphics.Bitmap bitmap) {
        android.graphics.Bitmap out = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // E.g. a 200×100 bitmap gets a radius of 10.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // SRC_IN keeps the source only where the rounded rectangle was drawn, so the corners stay
        // transparent; that is why the rectangle is drawn first.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** 列表已滚到底：看得见的部分到了内容末尾 */
    public static boolean isSlideToBottom(android.support.v7.widget.RecyclerView recyclerView) {
        // Extent is the visible height, offset the distance scrolled and range the total content
        // height; e.g. 800 + 1200 >= 2000 counts as the bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /** 按放入的顺序拼成 "k1=v1&k2=v2"，值经 URL 编码 */
    public static String hashToGetParam(java.util.Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's own iteration order, so a LinkedHashMap keeps insertion
            // order; keys are not encoded.
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder does form encoding, so a space becomes '+' and "a&b" becomes "a%26b".
                sb.append(entry.getKey()).append('=').append(java.net.URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** 内容的二维码图片，黑点白底，width×height 像素 */
    public static android.graphics.Bitmap createQRImage(String content, int width, int height) {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
        // The UTF-8 hint lets non-ASCII content be encoded in the QR code.
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // The returned matrix is at least width×height, so every cell read in the loops below
            // is in range.
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: pixel (x, y) is stored at y*width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
                }
            }
            return android.graphics.Bitmap.createBitmap(pixels, width, height, android.graphics.Bitmap.Config.ARGB_8888);
        } catch (com.google.zxing.WriterException e) {
            printExceptionStackTrace(e);
            // If encoding fails the method returns null, so the result must be checked.
            return null;
        }
    }

    /** 是否有可写的外部存储 */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as no storage.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** 存成外部存储 EmDjTemp 目录下的 PNG 文件；没有外部存储时不存 */
    public static void saveBitmap(Context context, String fileName, android.graphics.Bitmap bitmap) {
        if (!hasSdcard()) {
            return;
        }
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "EmDjTemp");
        // mkdirs does nothing when the folder already exists; if it can't create it, opening the
        // file below throws and the error is logged.
        dir.mkdirs();
        // try-with-resources closes the stream even when compress throws; a file with the same
        // name is overwritten.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, fileName))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            printExceptionStackTrace(e);
        }
    }

    /** 分享用的缩略图（微信要求小于 32 KB） */
    public static android.graphics.Bitmap createBitmapThumbnail(android.graphics.Bitmap bitmap) {
        // Delegates to zoomBitmap, so the thumbnail is always 160×160 pixels.
        return zoomBitmap(bitmap);
    }
}
