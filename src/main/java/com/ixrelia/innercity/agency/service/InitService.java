package com.ixrelia.innercity.agency.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixrelia.innercity.agency.controller.PushController;

/**
 * 应用启动时的初始化
 * Started from CityApplication.onCreate, so the start-up work runs off the main thread.
 */
public class InitService extends IntentService {
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.ixrelia.innercity.agency.service.action.INIT";

    public InitService() {
        super("InitService");
    }

    public static void startInitService(Context context) {
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction())) {
            // JPush: PushController.setAlias and clearAll need the context kept by init.
            PushController.getInstance().init(getApplicationContext());
        }
    }
}
