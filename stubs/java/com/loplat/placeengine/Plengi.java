// Stand-in for the loplat place engine: no Wi-Fi scanning here; it keeps its settings and its
// listener, to which the host delivers place events while the engine is started.
package com.loplat.placeengine;

import android.content.Context;

public class Plengi {

    public static final int ENGINE_STOPPED = 0;
    public static final int ENGINE_STARTED = 1;

    private static Plengi instance;

    private PlengiListener listener;
    private String clientId;
    private int monitoringType;
    private int scanPeriod;
    private int status = ENGINE_STOPPED;

    public static synchronized Plengi getInstance(Context context) {
        if (instance == null) {
            instance = new Plengi();
        }
        return instance;
    }

    /** Returns 0 when the client id and secret are given. */
    public int init(String clientId, String clientSecret, String uniqueUserId) {
        if (clientId == null || clientId.isEmpty() || clientSecret == null || clientSecret.isEmpty()) {
            return -1;
        }
        this.clientId = clientId;
        return 0;
    }

    public void enableAdNetwork(boolean enable) {
    }

    public void setListener(PlengiListener listener) {
        this.listener = listener;
    }

    public PlengiListener getListener() {
        return listener;
    }

    public void setMonitoringType(int type) {
        monitoringType = type;
    }

    public void setScanPeriodTracking(int period) {
        scanPeriod = period;
    }

    /** Returns 0 once started; the engine needs init first. */
    public int start() {
        if (clientId == null) {
            return -1;
        }
        status = ENGINE_STARTED;
        return 0;
    }

    public int stop() {
        status = ENGINE_STOPPED;
        return 0;
    }

    public int getEngineStatus() {
        return status;
    }
}
