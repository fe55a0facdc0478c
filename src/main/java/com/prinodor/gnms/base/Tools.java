/*
 * Static getters gather the facts a report carries. Network state comes from ConnectivityManager
 * and NetworkInterface, hardware and storage from Build, StatFs and ActivityManager, and raw
 * values from /proc/net/route and the battery capacity file. Many getters catch their own
 * exceptions and fall back, but the storage, memory, resolution and notification getters let
 * exceptions pass to the caller. The two signal getters call back only when a reading exists, and
 * getPingInfo blocks until NetPing has finished.
 */
package com.prinodor.gnms.base;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prinodor.gnms.fuction.ping.NetPing;
import com.prinodor.gnms.fuction.utils.SharePreferenceTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Device and network facts, read from the Android API, Build and /proc and /sys files. Each
 * getter returns null or "" when its fact can't be read.
 */
public class Tools {

    /**
     * DNS servers of the active network, joined by '|'.
     */
    public static String getDns(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any failure here, including a missing active network or missing link properties,
            // ends in the catch below and gives "".
            LinkProperties properties = cm.getLinkProperties(cm.getActiveNetwork());
            List<String> servers = new ArrayList<>();
            for (InetAddress server : properties.getDnsServers()) {
                servers.add(server.getHostAddress());
            }
            return TextUtils.join("|", servers);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Type name of the active network, such as WIFI or MOBILE.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives "" rather than null.
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFactory() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getAndroidVerion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * HarmonyOS builds carry com.huawei.system.BuildEx, whose getOsBrand answers "harmony".
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is called as a static method, so the Class object passed to invoke is
            // ignored as the receiver. A missing class or method, or any other error, falls
            // through to false.
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(buildEx)));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True when an su binary lies on one of the usual paths.
     */
    public static boolean isRootSystem() {
        // Only whether the file exists is checked, not whether it can run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceUser(Context context) {
        // Reads a global system setting, which is null when that setting is unset.
        return Settings.Global.getString(context.getContentResolver(), GNMS.KEY_DEVICE_NAME);
    }

    public static String getDeviceCookie(Context context) {
        return SharePreferenceTools.getString(context, GNMS.ANALYSIS_SP_PATH, GNMS.KEY_DEVICE_COOKIE);
    }

    /**
     * The channel id the app declares in its manifest meta-data "cpsid".
     */
    public static String getYZCpsId(Context context) {
        try {
            // Without GET_META_DATA, metaData stays null. A missing key gives null, and so does a
            // value the manifest stores as a number, since that value is not a String.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("cpsid");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 wide by 2400 high gives "1080*2400"; the values follow the current
        // orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getRomTotalSize(Context context) {
        // Size in bytes of the data partition, as a decimal string.
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    public static String getRomAvailableSize(Context context) {
        // Counts only the bytes available to apps, which can be fewer than the bytes that are
        // free.
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    public static String getMemTotalSize(Context context) {
        return String.valueOf(getMemoryInfo(context).totalMem);
    }

    public static String getMemAvailableSize(Context context) {
        return String.valueOf(getMemoryInfo(context).availMem);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // MemoryInfo is filled in place by the call below; totalMem and availMem are in bytes.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static String getLanguage() {
        // Gives the language code only, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isNotificationEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /**
     * True when a tunnel interface (tun, ppp) is up.
     */
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                // Matches by name prefix, so tun0 or ppp0 both count. Interfaces that are down are
                // skipped, and a failure to list interfaces gives false.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Battery level in percent, from the power supply's capacity file.
     */
    public static String getBattery() {
        try {
            // The path is fixed, so a device whose power supply has another name gives "" through
            // the catch.
            BufferedReader reader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/capacity"));
            String line = reader.readLine();
            reader.close();
            // An empty file gives "".
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gateways of the routing table (/proc/net/route), joined by '|'.
     */
    public static String getEthernetRouteIpAddress() {
        List<String> gateways = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/net/route"));
            // Reads and drops the header line before the data rows.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // The third column is the gateway in hex, with its first octet in the lowest byte.
                // Example: "0101A8C0" reads as 0xC0=192, 0xA8=168, 0x01, 0x01, giving 192.168.1.1.
                // Rows whose gateway is 0 are skipped.
                long gateway = Long.parseLong(line.trim().split("\\s+")[2], 16);
                if (gateway != 0) {
                    gateways.add((gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "." + (gateway >> 16 & 0xff) + "." + (gateway >> 24 & 0xff));
                }
            }
            // A row that can't be parsed ends the reading, keeping the gateways found so far.
            reader.close();
        } catch (Exception e) {
        }
        return TextUtils.join("|", gateways);
    }

    /**
     * Addresses of the interfaces that are up, as "name address", joined by '|'.
     */
    public static String getIpDetail() {
        List<String> addresses = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        addresses.add(networkInterface.getName() + " " + address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
        }
        return TextUtils.join("|", addresses);
    }

    /**
     * Pings the host count times and returns NetPing's figures.
     */
    public static String getPingInfo(int count, String host) {
        // A one-element array holds the result because the anonymous listener can only write
        // through an effectively final local. exec calls the listener on this thread before it
        // returns, so the value is set by the time it is read. The listener receives packet size
        // 64 and a one-second interval.
        final String[] result = {""};
        new NetPing(new NetPing.LDNetPingListener() {
            @Override
            public void OnNetPingFinished(String ip, String pingData) {
                result[0] = pingData;
            }
        }).exec(host, String.valueOf(count), "1", "64");
        // When ping printed no summary, the empty map comes back as "{}".
        return result[0];
    }

    /**
     * Signal level (0 to 4) of the cellular network.
     */
    public static void getNetSignal(Context context, DeviceInfo.DbmCallback callback) {
        SignalStrength strength = getSignalStrength(context);
        if (strength != null) {
            // With no reading the callback is never called, so callers can't count on hearing
            // back.
            callback.onNetDbm(String.valueOf(strength.getLevel()));
        }
    }

    /**
     * Signal strength in dBm of the cellular network.
     */
    public static void getNetworkDbm(Context context, DeviceInfo.DbmCallback callback) {
        SignalStrength strength = getSignalStrength(context);
        // Only the first cell entry is used; when the list is empty, nothing is reported.
        if (strength != null && !strength.getCellSignalStrengths().isEmpty()) {
            CellSignalStrength cell = strength.getCellSignalStrengths().get(0);
            callback.onNetDbm(String.valueOf(cell.getDbm()));
        }
    }

    private static SignalStrength getSignalStrength(Context context) {
        try {
            // TelephonyManager.getSignalStrength exists from API 28 on. Any failure, such as a
            // missing service or permission, gives null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
        } catch (Exception e) {
            return null;
        }
    }
}
