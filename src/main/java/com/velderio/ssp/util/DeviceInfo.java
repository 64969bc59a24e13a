/*
 * Builds a two-key JSON object from the context: its package name under c_pkgname and the
 * ANDROID_ID secure setting under anid, the same keys ReportUtilTest reads from the start report.
 */
package com.velderio.ssp.util;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * 设备信息: 包名与ANDROID_ID
     */
    public static JSONObject getDeviceInfo(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("c_pkgname", context.getPackageName());
        info.put("anid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return info;
    }
}
