/*
 * Gathers device, locale, time and APK facts into the caller's JSON object and posts it as a start
 * report from a new background thread. The caller's object is filled in place with the fields of
 * DeviceInfo.getDeviceInfo, the boot time, locale, time zone, build data and, where the package
 * can be read, the APK size and MD5 from SignatureUtil.getFileMd5. Depending on the flag passed
 * in, the same thread then sends a second, exception-style report that wraps the enriched data and
 * the device info.
 */
package com.velderio.ssp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.velderio.ssp.core.SSPSdk;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class ReportUtil {

    /**
     * 上报启动数据
     */
    public static void reportStart(final Context context, final JSONObject data, final boolean isReportRequestFail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject deviceInfo = DeviceInfo.getDeviceInfo(context);
                    Iterator<String> i = deviceInfo.keys();
                    while (i.hasNext()) {
                        String key = i.next();
                        // Device fields are copied into the caller's object, so a key already in
                        // data is overwritten by the device value.
                        data.put(key, deviceInfo.get(key));
                    }

                    // Boot time is wall clock minus time since boot: with the clock at 10,000,000
                    // ms and 4,000,000 ms since boot, boot was at 6,000,000 ms, sent as 6000
                    // seconds.
                    long time = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                    data.put("device_start_sec", time / 1000);

                    Locale locale = Locale.getDefault();
                    if (locale != null) {
                        data.put("country", locale.getCountry());
                        data.put("language", locale.getLanguage());
                    }

                    TimeZone timeZone = TimeZone.getDefault();
                    if (timeZone != null) {
                        data.put("time_zone", timeZone.getID());
                    }

                    data.put("syscpmtime", Build.TIME);

                    data.put("", Runtime.getRuntime().availableProcessors());

                    data.put("rom_version", Build.VERSION.RELEASE);

                    data.put("timestamp", Calendar.getInstance().getTime().getTime());

                    try {
                        // The package name comes from the report's own c_pkgname field. If that
                        // package cannot be found the lookup throws, the inner catch drops apk_len
                        // and apk_md5, and the report is still sent.
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                                data.optString("c_pkgname"), 0);
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        String sourceDir = appInfo.sourceDir;
                        File appFile = new File(sourceDir);
                        if (appFile.exists() && appFile.isFile()) {
                            data.put("apk_len", appFile.length());
                            // getFileMd5 yields lowercase hex or null on a read failure, so the
                            // value is upper-cased only when present.
                            String appMD5 = SignatureUtil.getFileMd5(sourceDir);
                            if (appMD5 != null) {
                                data.put("apk_md5", appMD5.toUpperCase());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (SSPSdk.getInstance().isDebug) {
                        Log.d("", "reportStart request");
                    }

                    HttpSender sender = new HttpSender();
                    sender.send("https://api.ssp-report.example/sdk/start", data.toString());

                    if (SSPSdk.getInstance().isDebug) {
                        Log.d("", "reportStart response:code=" + sender.getResultCode()
                                + ",msg=" + sender.getErrorMessage());
                    }
                    // A second report follows only when isReportRequestFail is false, and only
                    // after the start request has returned.
                    if (!isReportRequestFail) {
                        reportInitFailure(data, deviceInfo);
                    }
                } catch (Exception e) {
                    // Any failure before the send aborts the whole run, so neither report goes
                    // out.
                    Log.e("", "reportStart fail", e);
                }
            }
        }).start();
    }


    /**
     * Runs on the calling thread; reportStart calls it from its own worker thread.
     */
    public static void reportInitFailure(final JSONObject data, final JSONObject deviceInfo) {
        sendInitFailure(data, deviceInfo);
    }

    private static void sendInitFailure(final JSONObject data, final JSONObject deviceInfo) {
        JSONObject json = new JSONObject();
        try {
            String imei = deviceInfo.optString("imei");
            // When no imei is present, the device's anid value is used as the identifier instead.
            if (imei == null || "".equals(imei)) {
                imei = deviceInfo.optString("anid");
            }
            json.put("mediaId", deviceInfo.optString("mediaId"));
            json.put("imei", imei);
            json.put("devId", deviceInfo.optString("devId"));
            json.put("code", -101);
            // The full device info is nested as an object, while the enriched start data is
            // flattened into the exception text.
            json.put("baseInfo", deviceInfo);
            json.put("exception", "initSdkFail:" + data.toString());
            json.put("timestamp", Calendar.getInstance().getTime().getTime());

            HttpSender sender = new HttpSender();
            sender.send("https://api.ssp-report.example/sdk/exception", json.toString());
        } catch (Exception e) {
            Log.e("", "reportError fail", e);
        }
    }


}
