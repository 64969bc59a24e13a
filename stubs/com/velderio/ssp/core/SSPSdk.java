// Stand-in for the SSP ad service's SDK, which is not rebuilt: only the debug switch that ReportUtil reads.
package com.velderio.ssp.core;

public class SSPSdk {
    private static final SSPSdk INSTANCE = new SSPSdk();

    public boolean isDebug;

    public static SSPSdk getInstance() {
        return INSTANCE;
    }
}
