// Stand-in for the SSP ad service's SDK, which is not rebuilt: it lets the plugin's views run.
package com.velderio.ssp.ad.bean;

import android.view.View;

/** A served ad: its size in dp, 0 where the ad reports none, and its view. */
public class SSPAd {
    private final int width;
    private final int height;
    private final View view;

    public SSPAd(int width, int height, View view) {
        this.width = width;
        this.height = height;
        this.view = view;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public View getView() {
        return view;
    }
}
