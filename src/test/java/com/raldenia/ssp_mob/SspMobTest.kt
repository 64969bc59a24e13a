/*
 * Checks the callbacks each view sends over its channel, with the host played by a binding that
 * records every call as "channel method arguments" and keeps the registered factories. The xhdpi
 * qualifier gives a density of 2, so dp sizes from AdClient double in pixels. Every view is
 * created with id 7, so the channels are mob_banner_view_7 and mob_feed_view_7.
 */
package com.raldenia.ssp_mob

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import com.velderio.ssp.ad.core.AdClient
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformViewFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class SspMobTest {
    private val calls = mutableListOf<String>()
    private val factories = HashMap<String, PlatformViewFactory>()
    private lateinit var activity: Activity

    @Before
    fun attach() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = SspMob()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(
            { channel, method, arguments -> calls.add("$channel $method $arguments") },
            { type, factory -> factories[type] = factory; true }))
        plugin.onAttachedToActivity { activity }
    }

    private fun create(type: String, unit: String, width: Double) =
        factories[type]!!.create(activity, 7, mapOf("id" to unit, "width" to width))

    @Test
    fun bannerShowsScaledAdReportsLayoutDismissesAndReleases() {
        AdClient.register("banner-320x50", 320, 50)
        val banner = create("mob_banner_view", "banner-320x50", 300.0)
        val container = banner.view as ViewGroup
        // The 200x100 layout params set the laid-out size that the second onRendered reports once
        // the looper runs layout.
        activity.setContentView(container, ViewGroup.LayoutParams(200, 100))
        shadowOf(Looper.getMainLooper()).idle()
        banner.view
        val close = (container.getChildAt(0) as ViewGroup).getChildAt(0)
        close.performClick()
        assertEquals(0, container.childCount)
        banner.dispose()
        close.performClick()
        // On first render, 320x50 dp times 2 gives 640x100 px, ignoring the requested 300. After
        // layout the container reports its own 200x100. The Close click after dispose adds
        // nothing.
        assertEquals(listOf(
            "mob_banner_view_7 initializing null",
            "mob_banner_view_7 onRendered {width=640.0, height=100.0}",
            "mob_banner_view_7 onShow null",
            "mob_banner_view_7 onRendered {width=200.0, height=100.0}",
            "mob_banner_view_7 onDismiss null"), calls)
    }

    @Test
    fun bannerFallsBackToRequestedWidthAndAThirdOfIt() {
        AdClient.register("banner-320x0", 320, 0)
        AdClient.register("banner-unsized", 0, 0)
        create("mob_banner_view", "banner-320x0", 600.0)
        create("mob_banner_view", "banner-unsized", 600.0)
        // With no ad height, the height is a third of the requested width: 600 / 3 = 200. The
        // width is the ad's 320 dp at 640 px or, with no ad width, the requested 600 unscaled.
        assertEquals(listOf(
            "mob_banner_view_7 onRendered {width=640.0, height=200.0}",
            "mob_banner_view_7 onRendered {width=600.0, height=200.0}"), calls.filter { "onRendered" in it })
    }

    @Test
    fun feedShowsExpressAdAtFallbackSizeReportsClickAndDismissAndReleases() {
        AdClient.register("feed-unsized", 0, 0)
        val feed = create("mob_feed_view", "feed-unsized", 390.0)
        val container = feed.view as ViewGroup
        assertEquals(Color.WHITE, (container.background as ColorDrawable).color)
        val ad = container.getChildAt(0) as ViewGroup
        ad.performClick()
        ad.getChildAt(0).performClick()
        assertEquals(0, container.childCount)
        feed.dispose()
        ad.performClick()
        // Feed sizes arrive as integers: the requested 390, with no density scaling, and 300.
        // onShow appears twice before the click, and nothing follows dispose.
        assertEquals(listOf(
            "mob_feed_view_7 initializing null",
            "mob_feed_view_7 onRendered {width=390, height=300}",
            "mob_feed_view_7 onShow null",
            "mob_feed_view_7 onShow null",
            "mob_feed_view_7 onClick null",
            "mob_feed_view_7 onDismiss null"), calls)
    }

    @Test
    fun unknownUnitReportsError() {
        create("mob_banner_view", "no-such-unit", 300.0)
        val feed = create("mob_feed_view", "", 390.0).view as ViewGroup
        // An unknown or empty unit yields onError with AdClient's message, and the feed container
        // stays empty because no express ad was added.
        assertEquals(0, feed.childCount)
        assertEquals(listOf(
            "mob_banner_view_7 initializing null",
            "mob_banner_view_7 onError no ad for unit 'no-such-unit'",
            "mob_feed_view_7 initializing null",
            "mob_feed_view_7 onError no ad for unit ''"), calls)
    }
}
