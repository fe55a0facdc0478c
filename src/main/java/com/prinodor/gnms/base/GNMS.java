/*
 * Holds shared constants: the SDK version string, collection and task endpoints for two regions,
 * event names, task mode codes, report limits, and the string keys used for stored and reported
 * fields.
 */
package com.prinodor.gnms.base;

public class GNMS {
    public static final String version = "1.0.3";

    public final static String URL_CHINA = "https://collect-cn.example/";
    public final static String URL_FOREIGN = "https://collect-global.example/";

    public static final String URL_GET_TASK_FOREIGN = "https://task-api-global.example/api/v1/task/";
    public static final String URL_GET_TASK_CN = "https://task-api-cn.example/api/v1/task/";
    /**
     * This is the relative form of the path that both absolute task endpoints above end with.
     */
    public final static String URL_GET_TASK = "/api/v1/task/";


    public final static String SLASH = "/";

    public static final String PING = "collect_sdk_network_ping_info";
    public static final String HTTP = "collect_sdk_network_http_info";

    /**
     * These mode codes are compared as plain ints, so their values 2, 1 and 0 must stay distinct.
     */
    public static final int ONLY_ONCE = 2;
    public static final int ONCE_BY_START = 1;
    public static final int CIRCULATION = 0;

    public static final String SP_TASK_DATA = "sp_task_data"; //保存的任务数据
    public static final int REPORT_TASK_LIMIT_TIME = 60;  // 一个循环的时长
    /**
     * Together with REPORT_TASK_LIMIT_TIME, this allows 30 cycles per 60-unit window, which is one
     * cycle every 2 units on average.
     */
    public static final int REPORT_TASK_LIMIT_COUNT = 30; // REPORT_TASK_LIMIT_TIME时间内循环次数


    /**
     * These are key strings for event fields; the string value, not the constant name, is what
     * appears as the key.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_EVENT_LABEL = "event_label";
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_DESC = "description";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_STACK = "stack";
    public static final String KEY_CREATE_TIME = "create_time";

    public static final String KEY_NEW_DEVICE_ID = "new_device_id";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_DEVICE_COOKIE = "device_cookie";




    public static final String ANALYSIS_SP_PATH = "gnms_sp_name";
    // OAID 的日期
    public static final String OAID_DATE = "oaid";
    // Google AID 的日期
    public static final String GOOGLE_AD_ID_DATE = "google_ad_id";

    // shumeiId, 风险评估服务
    public static final String KEY_SHUMEI_ID = "shumei_id";

    public static final String FINGERPRINT_SP_PATH = "collect_sp_name";

    // 指纹ID的存储键
    public static final String KEY_FINGERPRINT_ID = "fingerprint_id";

    // 客户端ID的存储键
    public static final String KEY_CLIENT_ID = "client_id";
}
