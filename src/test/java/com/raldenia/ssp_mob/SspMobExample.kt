/*
 * Runs the plugin end to end under Robolectric, acting as the Flutter host: the binding prints
 * each channel call and collects the registered factories. The test creates a banner and a feed
 * view, lays them out in one column, clicks the feed ad and its Close button, and disposes both.
 * It then sends a start report to a local ReportServer and waits for two reports.
 */
package com.raldenia.ssp_mob

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import com.velderio.ssp.ad.core.AdClient
import com.velderio.ssp.report.ReportServer
import com.velderio.ssp.util.ReportUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformViewFactory
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start: does Flutter's part for the plugin under Robolectric and prints each channel call.
 * Run with `mvn -q test -Dtest=SspMobExample`.
 */
@RunWith(RobolectricTestRunner::class)
class SspMobExample {
    @Test
    fun run() {
        val server = ReportServer()
        // Set before any send, since HttpSender reads the property on each call.
        System.setProperty("ssp.report.server", server.url())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val factories = HashMap<String, PlatformViewFactory>()
        val plugin = SspMob()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(
            { channel, method, arguments -> println("channel $channel: $method $arguments") },
            { type, factory -> factories[type] = factory; true }))
        // ActivityPluginBinding has one method, so a lambda serves. Attach before creating views,
        // because getEmptyContainer builds from Utils.activity.
        plugin.onAttachedToActivity { activity }
        // Units must be registered before a view requests them, or AdClient reports onError; a
        // size of 0 means the ad reports none.
        AdClient.register("banner-unit", 320, 50)
        AdClient.register("feed-unit", 0, 0)

        val banner = factories["mob_banner_view"]!!.create(activity, 1, mapOf("id" to "banner-unit", "width" to 320.0))
        val feed = factories["mob_feed_view"]!!.create(activity, 2, mapOf("id" to "feed-unit", "width" to 390.0))
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(banner.view)
        val feedContainer = feed.view as ViewGroup
        column.addView(feedContainer)
        activity.setContentView(column)
        shadowOf(Looper.getMainLooper()).idle()
        banner.view
        feed.view

        // The client adds the express ad as the container's first child. A click on it reports
        // onClick, and a click on its first child, the Close button, reports onDismiss.
        val feedAd = feedContainer.getChildAt(0) as ViewGroup
        feedAd.performClick()
        feedAd.getChildAt(0).performClick()
        banner.dispose()
        feed.dispose()

        // Robolectric's app has no APK file, which an installed app has: give it one
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        info.applicationInfo!!.sourceDir = File.createTempFile("app", ".apk").path
        shadowOf(activity.packageManager).installPackage(info)
        ReportUtil.reportStart(activity, JSONObject().put("mediaId", "example"), false)
        // Waits up to ten seconds for each of two reports, the start and the exception reports; a
        // timeout returns null, which is ignored.
        repeat(2) { server.reports.poll(10, TimeUnit.SECONDS) }
        server.stop()
    }
}
