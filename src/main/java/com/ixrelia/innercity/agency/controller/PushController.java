/*
 * Wraps JPush for one PushController. init(Context) must run first: it sets JPush debug mode,
 * initializes JPush and stores the application context, and until then mContext is null for
 * setAlias, setTag and clearAll. setAlias and setTag register callbacks that only log the result
 * code. clearAll removes JPush notifications and then cancels the app's notifications through
 * NotificationManager.
 */
package com.ixrelia.innercity.agency.controller;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixrelia.innercity.agency.config.AppSetting;
import com.aldelix.lib.choose.util.Loger;

import java.util.HashSet;
import java.util.Set;

public class PushController {
    private static final String TAG = PushController.class.getSimpleName();

    private Context mContext = null;

    // singleton
    public static PushController getInstance() {
        return InstanceHolder.OUR_INSTANCE;
    }

    private PushController() {
    }

    private static class InstanceHolder {
        private static final PushController OUR_INSTANCE = new PushController();
    }

    public void init(Context context) {
        // -- 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(AppSetting.getDebugMode());
        JPushInterface.init(context);
        // Keeping the application context means the singleton does not hold on to whatever context
        // was passed in.
        mContext = context.getApplicationContext();
    }

    // 设置别名
    public void setAlias(String alias){
        TagAliasCallback aliasCallback = new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Code 0 is success and 6002 is a timeout. Every outcome is only logged, so a
                // failed alias is not retried here.
                switch (code) {
                    case 0:
                        String logs = "Set tag and alias success:"+alias;
                        Loger.i(TAG, logs );
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        Loger.i(TAG, logs );
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                        Loger.i(TAG, logs );
                }
            }
        };
        JPushInterface.setAliasAndTags(mContext,alias,null,aliasCallback);
    }

    // 部门 tag
    public void setTag(String tag){
        TagAliasCallback mTagAliasCallback  = new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {

                String logs = null;
                // Uses the same codes as setAlias, but other failures are logged at error level
                // instead of info.
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success";
                        Loger.i(TAG, logs );
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        Loger.i(TAG, logs );
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                        Loger.e(TAG, logs );
                }
            }
        };

        // The set holds only this one tag.
        Set<String> tags = new HashSet<>();
        tags.add(tag);
        JPushInterface.setTags(mContext,tags,mTagAliasCallback);
    }

    public void clearAll(){
        JPushInterface.clearAllNotifications(mContext);
        // After JPush clears its own notifications, NotificationManager cancels every notification
        // this app has posted.
        NotificationManager mNotifyMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
    }
}
