/*
 * Registers two platform view types with the host, mob_banner_view and mob_feed_view, whose
 * factories build a BannerView or FeedView from the host's view id and creation params and give
 * every view the same binary messenger. Attaching or reattaching to an activity stores it in
 * Utils.activity, which getEmptyContainer reads to build a FrameLayout. That property is lateinit,
 * so reading it before the first attach throws, and the activity must be attached before any
 * container is made.
 */
package com.raldenia.ssp_mob

import android.content.Context
import android.widget.FrameLayout

import com.raldenia.ssp_mob.banner.BannerView
import com.raldenia.ssp_mob.feed.FeedView

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * The plugin's start: registers the banner and feed ad views with Flutter and keeps the activity
 * that they load their ads on.
 */
class SspMob : FlutterPlugin, ActivityAware {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val registry = binding.platformViewRegistry
        registry.registerViewFactory("mob_banner_view", factory { viewId, params -> BannerView(messenger, viewId, params) })
        registry.registerViewFactory("mob_feed_view", factory { viewId, params -> FeedView(messenger, viewId, params) })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Utils.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    /**
     * Utils.activity keeps the detached activity, since nothing clears it here.
     */
    override fun onDetachedFromActivity() {
    }

    /**
     * Turns a (viewId, params) lambda into a factory. The untyped args are cast to a nullable map,
     * so null args give null params and non-map args throw ClassCastException, while key and value
     * types go unchecked.
     */
    private fun factory(create: (Int, Map<String, Any>?) -> PlatformView) =
        object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
            @Suppress("UNCHECKED_CAST")
            override fun create(context: Context?, viewId: Int, args: Any?): PlatformView =
                create(viewId, args as Map<String, Any>?)
        }

    companion object {
        fun getEmptyContainer(): FrameLayout = FrameLayout(Utils.activity)
    }
}
