/*
 * Wraps android.util.Log behind two switches: v and d print only when allowDebug is set, and i, e
 * and w print only when allowLog is set. Each method prefixes the tag with logTag and logs a fixed
 * placeholder in place of a null message. initAdLog can turn both switches on at runtime by
 * reading a flag from an external content provider, and it only ever sets them to true.
 */
package com.prinodor.gnms.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GNMSLog {

    public static boolean allowDebug = false;
    public static boolean allowLog = false;
    private static String logTag = "gnms";

    public static void v(String tag, String msg) {
        if (allowDebug) {
            // For tag "Net", the logged tag becomes "gnms: Net".
            tag = logTag + ": " + tag;
            Log.v(tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void d(String tag, String msg) {
        if (allowDebug) {
            tag = logTag + ": " + tag;
            Log.d(tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void i(String tag, String msg) {
        if (allowLog) {
            tag = logTag + ": " + tag;
            Log.i(tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void e(String tag, String msg) {
        if (allowLog) {
            tag = logTag + ": " + tag;
            Log.e(tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void w(String tag, String msg) {
        if (allowLog) {
            tag = logTag + ": " + tag;
            Log.w(tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void initAdLog(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Only the first row is read; a value containing "all" anywhere enables both levels,
            // and an empty or other value leaves the switches unchanged.
            cursor = cr.query(Uri.parse("content://com.youzu.bcore.control/info/1"), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                String bcore_log = null;
                if (cursor.moveToNext()) {
                    bcore_log = cursor.getString(cursor.getColumnIndex("bcore_log"));
                }
                // These lines call Log directly, so they print even while both switches are off.
                Log.i("gnms initAdLog", "ad logcontrol info: " + bcore_log);
                if (TextUtils.isEmpty(bcore_log)) {
                    return;
                }
                if (bcore_log.contains("all")) {
                    Log.i("gnms initAdLog", "打开调试日志");
                    GNMSLog.allowLog = true;
                    GNMSLog.allowDebug = true;
                }
            }
        } catch (Exception e) {
            Log.w("gnms 读取外部控制数据", "init client log Exception: " + e.toString());
        } finally {
            // Closing in finally releases the cursor on the early return and on exceptions as
            // well.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
