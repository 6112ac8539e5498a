package com.ixrelia.innercity.agency.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;
import com.lib.util.UIWorker;

/**
 * The screen work shared by activities and fragments: com.lib.util.UIWorker's status bar colour
 * and loading dialog, plus alert dialogs, empty views and starting activities. It may be created
 * before its Activity is attached (in a constructor or field initializer), so the constructor only
 * keeps the Context.
 */
public class BaseUIWorker extends UIWorker {

    public BaseUIWorker(Context context) {
        super(context);
    }

    /**
     * Tells the user that there is no network; "设置" opens the network settings.
     */
    public void showNetErrorDialog() {
        showAlert("提示", "网络不可用，请检查网络设置", "设置", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jump2(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }

    public void jump2(Class<?> cls) {
        jump2(new Intent(mContext, cls));
    }

    public void jump2(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public View getEmptyView(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    /**
     * The empty view with a reload button (reloadViewId) that runs r.
     */
    public View getEmptyReloadView(final Runnable r, int layoutId, int reloadViewId) {
        View view = getEmptyView(layoutId);
        View reload = view.findViewById(reloadViewId);
        if (reload != null && r != null) {
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    r.run();
                }
            });
        }
        return view;
    }

    /**
     * The empty view showing text instead of its default one.
     */
    public View getEmptyViewStr(int layoutId, String text) {
        View view = getEmptyView(layoutId);
        View tx = view.findViewById(R.id.tx_emptycontent);
        if (tx instanceof TextView) {
            ((TextView) tx).setText(text);
        }
        return view;
    }

    /**
     * A button whose text is null or empty is left out; a null listener only closes the dialog.
     */
    public void showAlert(String title, String msg, String positiveStr, String negativeStr,
                          DialogInterface.OnClickListener positiveListener) {
        showAlert(title, msg, positiveStr, negativeStr, positiveListener, null);
    }

    public void showAlert(String title, String msg, String positiveStr, String negativeStr,
                          DialogInterface.OnClickListener positiveListener,
                          DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(title, msg, positiveStr, positiveListener, negativeStr, negativeListener);
    }

    /**
     * A message with only a "确定" button.
     */
    public void showAlert(String title, String msg) {
        showAlert(title, msg, "确定", null, null, null);
    }

    /**
     * Asks whether to leave the app; "确定" finishes the activity.
     */
    public void showExit() {
        showAlert("提示", "确定要退出吗？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) mContext).finish();
            }
        });
    }
}
