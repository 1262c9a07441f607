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
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void printExceptionStackTrace(Throwable ex) {
        Log.e("Utils", Log.getStackTraceString(ex));
    }

    /** 保留两位小数，如 12.345 → "12.35" */
    public static String format(double value) {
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
        for (java.util.Map.Entry<String, String> entry : new java.util.TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 是否装有微信 */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 收起软键盘 */
    public static void hideKeyboard(android.app.Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        if (focus != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 打开拨号界面 */
    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }

    public static class DateFormatUtils {
        public static String format(long millis, String pattern) {
            return TimeUtil.getTime(pattern, millis);
        }
    }

    /** 缩放成 160×160 的缩略图 */
    public static android.graphics.Bitmap zoomBitmap(android.graphics.Bitmap bitmap) {
        return android.graphics.Bitmap.createScaledBitmap(bitmap, 160, 160, true);
    }

    /** 切成圆角（半径为边长的十分之一） */
    public static android.graphics.Bitmap GetRoundedCornerBitmap(android.graphics.Bitmap bitmap) {
        android.graphics.Bitmap out = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** 列表已滚到最后一行的底部 */
    public static boolean isSlideToBottom(android.support.v7.widget.RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }
}
