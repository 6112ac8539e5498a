package com.ixrelia.innercity.agency.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.ui.activity.SplashActivity;

/**
 * 推送通知
 * action 100 posts the notification of a custom push message (CityPushReceiver), action 103
 * clears the notification of a trade once it has been looked at (TradeChildFragment).
 */
public class AldeLixService extends Service {
    private static final String CHANNEL_ID = "aldelix_push";

    private static final int ACTION_SHOW_NOTIFICATION = 100;
    private static final int ACTION_CLEAR_NOTIFICATION = 103;
    /**
     * push_type of a trade message; any other message is 200.
     */
    private static final int PUSH_TYPE_TRADE = 199;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra("action", 0);
            if (action == ACTION_SHOW_NOTIFICATION) {
                showNotification(intent);
            } else if (action == ACTION_CLEAR_NOTIFICATION) {
                // A trade's notification is tagged with its trade id.
                getNotificationManager().cancel(intent.getStringExtra("noti_id"), PUSH_TYPE_TRADE);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void showNotification(Intent data) {
        int pushType = data.getIntExtra("push_type", PUSH_TYPE_TRADE);
        String title = data.getStringExtra("noti_title");
        String tradeId = data.getStringExtra("noti_trade_id");

        // A click opens the app through the splash screen, which logs in and hands the push
        // extras on to MainActivity; that one opens the trade.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (pushType == PUSH_TYPE_TRADE && !TextUtils.isEmpty(tradeId)) {
            intent.putExtra("type", "push_click");
            intent.putExtra("city", data.getStringExtra("noti_city"));
            intent.putExtra("tradeId", tradeId);
            intent.putExtra("isSale", data.getBooleanExtra("noti_trade_sale", true));
        }
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            piFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Each trade gets its own request code, so the extras of one do not replace another's.
        PendingIntent pi = PendingIntent.getActivity(this, tradeId == null ? 0 : tradeId.hashCode(), intent, piFlags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pi)
                .setAutoCancel(true);
        getNotificationManager().notify(tradeId, pushType, builder.build());
    }

    private NotificationManager getNotificationManager() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }
}
