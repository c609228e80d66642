package com.iot.glb.ui.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Both callbacks are empty: the binding keeps the service alive but no binder is used.
 */
class MainActivityNew$1 implements ServiceConnection {
    final MainActivityNew activity;

    MainActivityNew$1(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
