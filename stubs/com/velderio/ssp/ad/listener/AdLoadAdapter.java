// Stand-in for the SSP ad service's SDK, which is not rebuilt: it lets the plugin's views run.
package com.velderio.ssp.ad.listener;

import com.velderio.ssp.ad.bean.SSPAd;

/** Ad callbacks that do nothing unless overridden. */
public class AdLoadAdapter {
    public void onAdLoad(SSPAd ad) {
    }

    public void onAdShow(SSPAd ad) {
    }

    public void onAdClick(SSPAd ad) {
    }

    public void onAdDismiss(SSPAd ad) {
    }

    public void onError(int code, String message) {
    }
}
