/*
 * Network helpers: checking whether an active network is available, and reading the device's IP
 * address either from the Wi-Fi connection or from the network interfaces. The lookup methods
 * return an error text instead of an address when the lookup throws.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetWorkUtil {

    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public static boolean checkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinfo = manager.getActiveNetworkInfo();
        // False when there is no active network or it is not available.
        return workinfo != null && workinfo.isAvailable();
    }

    //将获得的int类型的IP转成string类型
     public static String int2ip(int ipInt) {
         StringBuilder sb = new StringBuilder();
         sb.append(ipInt & 0xFF).append(".");
         sb.append((ipInt >> 8) & 0xFF).append(".");
         sb.append((ipInt >> 16) & 0xFF).append(".");
         sb.append((ipInt >> 24) & 0xFF);
         return sb.toString();
    }

    public static String getWifiIp(Context context){
        String ip = null;
        try {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ip = int2ip(wifiManager.getConnectionInfo().getIpAddress());
        }catch (Exception e){
            // On failure the returned string is the localized failure text followed by the
            // exception message, not null.
            ip = context.getString(R.string.get_wifi_fail)+e.getMessage();
        }
        return ip;
    }

    //得到本机移动网络的ip地址
    public static String getMobileIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address of any interface, in enumeration
                    // order.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            return "获取移动网络数据ip地址失败\n"+ex.getMessage();
        }
        // Null when no interface has a non-loopback IPv4 address.
        return null;
    }
}
