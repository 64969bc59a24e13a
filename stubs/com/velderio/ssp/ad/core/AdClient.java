// Stand-in for the SSP ad service's SDK, which is not rebuilt: it lets the plugin's views run.
package com.velderio.ssp.ad.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velderio.ssp.ad.bean.SSPAd;
import com.velderio.ssp.ad.listener.AdLoadAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the ad units that the host registered, each as a solid placeholder with a Close button,
 * and calls back at once on the calling thread. After release() it calls nothing more.
 */
public class AdClient {
    private static final int ERROR_NO_AD = 404;
    private static final Map<String, int[]> UNITS = new HashMap<>();

    private final Activity activity;
    private boolean released;

    public AdClient(Activity activity) {
        this.activity = activity;
    }

    /** Serves the unit from now on, with its size in dp (0 where the ad reports none). */
    public static void register(String id, int width, int height) {
        UNITS.put(id, new int[]{width, height});
    }

    public void requestBannerAd(ViewGroup container, String id, AdLoadAdapter listener) {
        request(container, id, listener, false);
    }

    /** Unlike a banner, an express ad is added to the container by the client itself. */
    public void requestExpressAd(ViewGroup container, String id, AdLoadAdapter listener) {
        request(container, id, listener, true);
    }

    public void release() {
        released = true;
    }

    private void request(ViewGroup container, String id, AdLoadAdapter listener, boolean express) {
        if (released) return;
        int[] size = id == null ? null : UNITS.get(id);
        if (size == null) {
            listener.onError(ERROR_NO_AD, "no ad for unit '" + id + "'");
            return;
        }
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xC8));
        Button close = new Button(activity);
        close.setText("Close");
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        SSPAd ad = new SSPAd(size[0], size[1], view);
        view.setOnClickListener(v -> {
            if (!released) listener.onAdClick(ad);
        });
        close.setOnClickListener(v -> {
            if (!released) listener.onAdDismiss(ad);
        });
        if (express) container.addView(view);
        listener.onAdLoad(ad);
        if (!released) listener.onAdShow(ad);
    }
}
