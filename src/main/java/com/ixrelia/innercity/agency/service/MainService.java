package com.ixrelia.innercity.agency.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixrelia.innercity.agency.controller.MapController;

/**
 * Started by SplashActivity once the location permissions are granted. It starts the AMap
 * location; MapController broadcasts "com.aldelix.loaction.finish" when it is done, which the
 * splash screen waits for.
 */
public class MainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 高德定位
        MapController.getInstance().startLocation();
        // The location client lives in MapController, so the service is not needed any longer.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
