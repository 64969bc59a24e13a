/*
 * Hosts an SSP express ad inside a Flutter platform view and reports its lifecycle to Dart over a
 * method channel keyed by the view id. The ad is requested into an empty FrameLayout during
 * construction, and SDK callbacks become onClick, onDismiss, onRendered, onShow and onError calls.
 * Both dismiss and error empty the container. getView paints the container white and resends its
 * size when it has a height, and dispose releases the ad client.
 */
package com.raldenia.ssp_mob.feed

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.raldenia.ssp_mob.SspMob
import com.raldenia.ssp_mob.Utils
import com.velderio.ssp.ad.bean.SSPAd
import com.velderio.ssp.ad.core.AdClient
import com.velderio.ssp.ad.listener.AdLoadAdapter

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

internal class FeedView(messenger: BinaryMessenger, viewId: Int, params: Map<String, Any>?) :
    PlatformView {
    private val container: FrameLayout = SspMob.getEmptyContainer()
    private val methodChannel = MethodChannel(messenger, "mob_feed_view_$viewId")
    private var adClient: AdClient? = null

    init {
        methodChannel.invokeMethod("initializing", null)
        // Unlike the banner, id is cast to a non-null String, so a missing id throws here; a
        // missing or non-Double width throws on the next line.
        val id = params!!["id"] as String
        val width = params["width"] as Double

        adClient = AdClient(Utils.activity)
        Log.d("FeedView", "init $id")
        adClient!!.requestExpressAd(container, id, object : AdLoadAdapter() {

            override fun onAdClick(ad: SSPAd?) {
                super.onAdClick(ad)
                methodChannel.invokeMethod("onClick", null)
            }

            override fun onAdDismiss(ad: SSPAd?) {
                super.onAdDismiss(ad)
                methodChannel.invokeMethod("onDismiss", null)
                container.removeAllViews()
            }

            override fun onAdLoad(ad: SSPAd) {
                super.onAdLoad(ad)
                // Falls back to the requested width and a 1.3:1 ratio when the ad reports no size
                val adWidth = if (ad.width > 0) {
                    ad.width
                } else {
                    width.toInt()
                }
                val adHeight = if (ad.height > 0) {
                    ad.height
                } else {
                    (width / 1.3).toInt()
                }
                Log.d("FeedView", "size $adWidth-$adHeight")
                methodChannel.invokeMethod(
                    "onRendered",
                    mapOf("width" to adWidth, "height" to adHeight)
                )
                // onShow is sent here on load and again from onAdShow, so Dart may receive it
                // twice for one ad.
                methodChannel.invokeMethod("onShow", null)
            }

            override fun onAdShow(ad: SSPAd) {
                super.onAdShow(ad)
                Log.d("FeedView", "onAdShow")
                methodChannel.invokeMethod("onShow", null)
            }

            override fun onError(code: Int, message: String) {
                super.onError(code, message)
                Log.d("FeedView", "error $message")
                methodChannel.invokeMethod("onError", message)
                // Unlike the banner, an error also empties the container.
                container.removeAllViews()
            }
        })
    }

    override fun getView(): View {

        // The background is set on every getView call, so it shows even before an ad loads.
        container.setBackgroundColor(Color.WHITE)
        val size = Utils.getSize(container)
        if (size.height != 0.0) {
            methodChannel.invokeMethod(
                "onRendered",
                mapOf("width" to size.width, "height" to size.height)
            )
        }
        return container
    }

    override fun dispose() {
        container.removeAllViews()
        adClient?.release()
    }
}
