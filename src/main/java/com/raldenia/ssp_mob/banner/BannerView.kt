/*
 * Hosts an SSP banner ad inside a Flutter platform view and relays its lifecycle to Dart over a
 * method channel keyed by the view id. The banner is requested into an empty FrameLayout at
 * construction, and SDK callbacks become initializing, onRendered, onShow, onDismiss and onError
 * calls. Sizes reach Dart from the load callback, or from getView when the container already has a
 * height. dispose clears the container and releases the ad client.
 */
package com.raldenia.ssp_mob.banner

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

class BannerView internal constructor(
    messenger: BinaryMessenger,
    viewId: Int,
    params: Map<String, Any>?
) :
    PlatformView {

    private val container: FrameLayout = SspMob.getEmptyContainer()
    private val methodChannel = MethodChannel(messenger, "mob_banner_view_$viewId")
    private var adClient: AdClient? = null

    init {
        // This is sent before params are read, so Dart receives it even if the casts below throw.
        methodChannel.invokeMethod("initializing", null)
        // params must be non-null and must hold width as a Double, or this line or the next one
        // throws; an absent id is passed on as null.
        val id = params!!["id"] as String?
        val width = params["width"] as Double
        adClient = AdClient(Utils.activity)
        adClient!!.requestBannerAd(container, id, object : AdLoadAdapter() {
            override fun onAdLoad(sspAd: SSPAd) {
                super.onAdLoad(sspAd)
                Log.d("BannerView", "onAdLoad_${sspAd.width}-${sspAd.height}")
                // Reported ad sizes are multiplied by density, so 320 x 50 at density 3.0 gives
                // 960.0 x 150.0; the fallback keeps the requested width unscaled, so a width of
                // 360.0 gives 360.0 x 120.0.
                val displayMetrics = Utils.activity.resources.displayMetrics
                // Falls back to the requested width and a 3:1 ratio when the ad reports no size
                val adWidth = if (sspAd.width > 0) {
                    (sspAd.width * displayMetrics.density).toDouble()
                } else {
                    width
                }
                val adHeight = if (sspAd.height > 0) {
                    (sspAd.height * displayMetrics.density).toDouble()
                } else {
                    width / 3
                }
                Log.d("BannerView", "displayMetrics $adWidth-$adHeight")

                methodChannel.invokeMethod(
                    "onRendered",
                    mapOf("width" to adWidth, "height" to adHeight)
                )
                methodChannel.invokeMethod("onShow", null)
                // The ad view is attached only after Dart has been sent its size and onShow.
                container.addView(sspAd.view)
            }

            override fun onAdShow(ad: SSPAd?) {
                super.onAdShow(ad)
            }

            override fun onAdDismiss(ad: SSPAd?) {
                methodChannel.invokeMethod("onDismiss", null)
                container.removeAllViews()
            }

            override fun onError(code: Int, message: String) {
                super.onError(code, message)
                Log.d("BannerView", "onError" + message)

                // Only the message reaches Dart; the error code is not forwarded.
                methodChannel.invokeMethod("onError", message)
            }
        })
    }

    override fun dispose() {
        container.removeAllViews()
        adClient?.release()
    }

    override fun getView(): View {
        val size = Utils.getSize(container)
        if (size.height != 0.0) {
            methodChannel.invokeMethod("onRendered", mapOf("width" to size.width, "height" to size.height))
        }
        return container
    }
}
