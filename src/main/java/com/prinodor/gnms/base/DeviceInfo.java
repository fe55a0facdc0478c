/*
 * Gathers device, app and network facts into one process-wide instance, reading each through a
 * helper class and mostly keeping it as a string. Most getters cache their first answer in a field
 * so later calls skip the helper, and several swap a null answer for an empty string so the lookup
 * is not repeated. Boolean facts are stored as "1" or "0". Signal readings arrive through
 * DbmCallback and are written into fields rather than returned directly. getPingInfo runs two
 * pings and packs both results into a JSON array string. Every context-based lookup reads
 * mContext, so that field must hold a context before those getters run.
 */
package com.prinodor.gnms.base;

import android.content.Context;
import android.text.TextUtils;

import com.prinodor.gnms.GNMSDK;
import com.prinodor.gnms.fuction.executor.PingExecutor;

import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {

    private DeviceInfo() {}
    /**
     * The JVM initializes this holder, and so creates the single instance, only on the first
     * getInstance call, and class initialization runs that creation once even across threads.
     */
    private static class InstanceImpl {
        private static final DeviceInfo mInstance = new DeviceInfo();
    }

    public static final DeviceInfo getInstance() {
        return InstanceImpl.mInstance;
    }

    private Context mContext;

    private String deviceName;
    private String deviceCookie;
    private String cpsid;
    private String root;
    private String os;
    private String isHarmonyOS;
    private String packageName;
    private String version;
    private String model;
    private String factory;
    private String resolution;
    private String totalRomSize;
    private String totalMemSize;

    private String newDeviceId;
    private String deviceId;
    private String phone;
    private String netOperator;
    private String isNotification;
    private String isVpnUsed;
    private String availableRomSize;
    private String availableMemSize;

    private String signalLevel;
    private String ipOut;
    private String ipInfo;
    private String routings;
    private String pingInfo;

    /**
     * Receives a signal reading as a string; the two users below store it into signalLevel or
     * netDbm instead of returning it.
     */
    public interface DbmCallback {
        void onNetDbm(String dbmStr);
    }

    private String getDeviceName() {
        // Null means not yet looked up; the empty-string fallback makes a null answer count as
        // looked up, so the helper runs at most once.
        if (deviceName == null) {
            deviceName = Tools.getDeviceUser(mContext);
            if (deviceName == null) {
                deviceName = "";
            }
        }
        return deviceName;
    }

    private String getDeviceCookie() {
        if (deviceCookie == null) {
            deviceCookie = Tools.getDeviceCookie(mContext);
            if (deviceCookie == null) {
                deviceCookie = "";
            }
        }
        return deviceCookie;
    }

    private String getCpsid() {
        // There is no null fallback here, so if the helper returns null the field stays null and
        // the lookup repeats on the next call; os, packageName, version and resolution behave the
        // same way.
        if (cpsid == null) {
            cpsid = Tools.getYZCpsId(mContext);
        }
        return cpsid;
    }

    private String getRoot() {
        if (root == null) {
            root = Tools.isRootSystem() ? "1" : "0";
        }
        return root;
    }

    private String getOs() {
        if (os == null) {
            os = Tools.getAndroidVerion();
        }
        return os;
    }

    public String isHarmonyOS() {
        // Tests with isEmpty rather than null, so the value is computed while unset; once "1" or
        // "0" is stored it is kept.
        if (TextUtils.isEmpty(isHarmonyOS)) {
            isHarmonyOS = Tools.isHarmonyOS() ? "1" : "0";
        }
        return isHarmonyOS;
    }

    private String getPackageName() {
        if (packageName == null) {
            packageName = Tools.getPackageName(mContext);
        }
        return packageName;
    }

    private String getVersion() {
        if (version == null) {
            version = Tools.getVersionName(mContext);
        }
        return version;
    }

    private String getModel() {
        if (model == null) {
            model = Tools.getBrand();
            if (model == null) {
                model = "";
            }
        }
        return model;
    }

    private String getFactory() {
        if (factory == null) {
            factory = Tools.getFactory();
            if (factory == null) {
                factory = "";
            }
        }
        return factory;
    }

    private void getSignalLevel() {
        // Returns nothing; the reading lands in signalLevel whenever the helper invokes the
        // callback.
        Tools.getNetSignal(mContext,new DbmCallback(){
            @Override
            public void onNetDbm(String dbmStr) {
                signalLevel = dbmStr;
            }
        });
    }

    private void getIPAndLocalDNS(){
    }

    private String getRoutings(){
        return Tools.getEthernetRouteIpAddress();
    }

    private String getIpInfo(){
        return Tools.getIpDetail();
    }

    /**
     * Waits for two helper pings, both passed 10: one to the given ip and one to a fixed second
     * host.
     */
    private String getPingInfo(String ip){
        String result  = "";
        JSONArray jsonArray = new JSONArray();
        String data1 = Tools.getPingInfo(10, ip);
        String data2 = Tools.getPingInfo(10, "8.8.8.8");

        if (GNMSDK.getInstance().isForeign()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("host", ip);
                jsonObject.put("data", data1);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("host", "8.8.8.8");
                jsonObject.put("data", data2);
                jsonArray.put(jsonObject);

                result =  jsonArray.toString();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                result =  "";
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("host", ip);
                jsonObject.put("data", data1);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("host", "8.8.8.8");
                jsonObject.put("data", data2);
                jsonArray.put(jsonObject);

                result =  jsonArray.toString();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                result = "";
            }
        }
        return  result;
    }

    private String getResolution() {
        if (resolution == null) {
            resolution = Tools.getResolution(mContext);
        }
        return resolution;
    }

    private String getTotalRomSize() {
        if (totalRomSize == null) {
            totalRomSize = Tools.getRomTotalSize(mContext);
            if (totalRomSize == null) {
                totalRomSize = "";
            }
        }
        return totalRomSize;
    }

    private String getTotalMemSize() {
        if (totalMemSize == null) {
            totalMemSize = Tools.getMemTotalSize(mContext);
            if (totalMemSize == null) {
                totalMemSize = "";
            }
        }
        return totalMemSize;
    }

    /**
     * Unlike most getters here, this one is not cached and is read fresh on each call, as are the
     * net type and battery.
     */
    private String getLanguage() {
        return  Tools.getLanguage();
    }

    private String getNetType() {
        String netType = Tools.getNetworkType(mContext);
        if (netType == null) {
            netType = "";
        }
        return netType;
    }

    /** 网络信号强度(dBm) */
    private String netDbm = "0";
    /** 网络状态检查 */
    private Executor networkConfigExecutor = new PingExecutor();
    /**
     * Returns netDbm as it stands when getNetworkDbm returns: the new reading only if the callback
     * has already run, otherwise the previous value, which starts as "0".
     */
    private String getNetDbm() {
        Tools.getNetworkDbm(mContext,new DbmCallback(){
            @Override
            public void onNetDbm(String dbmStr) {
                netDbm = dbmStr;
            }
        });
        return netDbm;
    }

    private String getIsNotify() {
        if (TextUtils.isEmpty(isNotification)) {
            isNotification = Tools.isNotificationEnabled(mContext) ? "1" : "0";
        }
        return isNotification;
    }

    private String getIsVpn() {
        if (TextUtils.isEmpty(isVpnUsed)) {
            isVpnUsed = Tools.isVpnUsed() ? "1" : "0";
        }
        return isVpnUsed;
    }

    private String getAvailableRomSize() {
        // A null answer is stored as an empty string, and isEmpty is the test, so a failed lookup
        // is retried on every call, while a real value is cached for good.
        if (TextUtils.isEmpty(availableRomSize)) {
            String size = Tools.getRomAvailableSize(mContext);
            if (size == null) {
                size = "";
            }
            availableRomSize = size;
        }
        return availableRomSize;
    }

    private String getAvailableMemSize() {
        if (TextUtils.isEmpty(availableMemSize)) {
            String size = Tools.getMemAvailableSize(mContext);
            if (size == null) {
                size = "";
            }
            availableMemSize = size;
        }
        return availableMemSize;
    }

    private String getBatteryRemain() {
        return  Tools.getBattery();
    }
}
