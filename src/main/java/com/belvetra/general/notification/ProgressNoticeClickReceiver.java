package com.belvetra.general.notification;

import android.content.BroadcastReceiver;

/**
 * Receives the broadcast sent when a progress notice is clicked. Its extras are "noticeId" (int),
 * "id", "title" and "subTitle" (String), as AbstractProgressNotification writes them.
 */
public abstract class ProgressNoticeClickReceiver extends BroadcastReceiver {
}
