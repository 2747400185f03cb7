package com.fs.caller.name.announcer;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers BatteryChange once per process: Android delivers battery changes only to receivers
 * registered at run time.
 */
public class AnnouncerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(new BatteryChange(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
