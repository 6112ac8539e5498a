/*
 * Runs the apk download on its own worker thread and opens the system installer once the file is
 * closed. The bound client registers its ICallbackResult and calls start(). The worker reports
 * each new percent to SplashActivity.handler and posts the final result through that handler. The
 * static sService lets showNofify() reach the running instance, and mShowNotify and mProgress are
 * volatile because the worker reads or writes them while other threads change or read them.
 */
package com.ixrelia.innercity.agency.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.ui.activity.SplashActivity;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk
 * Bound by SplashActivity after the user chose to update. DownloadBinder.start() downloads the apk
 * from Util.download_url; the progress (0..100) goes to SplashActivity.handler as msg.what, and
 * "finish" to the callback once the file is complete, after which the installer is opened, or
 * "fail" when the download fails.
 */
public class DownloadWcsApkService extends Service {
    private static final String TAG = DownloadWcsApkService.class.getSimpleName();
    private static final String CHANNEL_ID = "aldelix_download";
    /**
     * One id for every notification of this service, so each progress or failure update replaces
     * the one before it.
     */
    private static final int NOTIFY_ID = 1;

    /**
     * The running service, for showNofify(), which the splash screen calls without a binder.
     */
    private static DownloadWcsApkService sService = null;

    private final DownloadBinder mBinder = new DownloadBinder();
    private ICallbackResult mCallback;
    /**
     * Guards start() so that a second call during a download starts no second thread; the worker
     * clears it in its finally block.
     */
    private boolean mDownloading = false;
    /**
     * Set by showNofify(): the download goes on in the background and shows its progress as a
     * notification.
     */
    private volatile boolean mShowNotify = false;
    /**
     * The last percent sent; the worker reports only a value that differs from it, and
     * notifyProgress draws the bar from it.
     */
    private volatile int mProgress = 0;

    public class DownloadBinder extends Binder {
        public void addCallback(ICallbackResult callback) {
            mCallback = callback;
        }

        public void start() {
            if (!mDownloading) {
                mDownloading = true;
                new Thread(mDownloadRunnable).start();
            }
        }
    }

    /**
     * Does nothing before onCreate or after onDestroy; otherwise it shows the notification at once
     * with the current percent, without waiting for the next change.
     */
    public static void showNofify() {
        DownloadWcsApkService service = sService;
        if (service != null) {
            service.mShowNotify = true;
            service.notifyProgress(service.getString(R.string.downloading), false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sService = null;
    }

    private final Runnable mDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            File apk = getApkFile();
            HttpURLConnection conn = null;
            boolean done = false;
            try {
                conn = (HttpURLConnection) new URL(Util.download_url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // getContentLength returns -1 when the server sends no length, and progress then
                // stays 0 until the end.
                int total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buf = new byte[8192];
                    // A long count keeps count * 100 from overflowing; as an int it would pass the
                    // limit after about 21 MB.
                    long count = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        count += len;
                        // Only a change of the whole percent is reported.
                        int progress = total > 0 ? (int) (count * 100 / total) : 0;
                        // For example, with a total of 4,000,000 and a count of 1,230,000 the
                        // value is 30, and later reads keep 30 until the count reaches 1,240,000,
                        // so each percent is sent once.
                        if (progress != mProgress) {
                            mProgress = progress;
                            SplashActivity.handler.sendEmptyMessage(progress);
                            if (mShowNotify) {
                                notifyProgress(getString(R.string.downloading), false);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // 100 is sent here even when the length was unknown or the last read left the
                // percent below 100.
                mProgress = 100;
                SplashActivity.handler.sendEmptyMessage(100);
                // Posting through the handler runs the callback on the handler's thread instead of
                // this worker.
                SplashActivity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.OnBackResult("finish");
                        }
                    }
                });
                getNotificationManager().cancel(NOTIFY_ID);
                done = true;
            } catch (Exception e) {
                Loger.e(TAG, "download failed: " + e);
                // The failure notice is posted whether or not showNofify was called.
                notifyProgress(getString(R.string.download_failed), true);
                SplashActivity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.OnBackResult("fail");
                        }
                    }
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                mDownloading = false;
            }
            // The install runs outside the try block, only after the streams are closed and the
            // connection is released.
            if (done) {
                installApk(apk);
            }
        }
    };

    private File getApkFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to a folder under the internal files dir when external storage is not
        // available.
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        Util.ensureCacheDir(dir.getAbsolutePath());
        // The name is fixed, so each download overwrites the previous apk.
        return new File(dir, "agency.apk");
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the FileProvider declared as the package name plus ".fileprovider".
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * failed=true gives an error notice that the user can dismiss; otherwise an ongoing bar at
     * mProgress out of 100, which alerts only the first time.
     */
    private void notifyProgress(String text, boolean failed) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text);
        if (failed) {
            builder.setSmallIcon(android.R.drawable.stat_notify_error).setAutoCancel(true);
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, mProgress, false);
        }
        getNotificationManager().notify(NOTIFY_ID, builder.build());
    }

    private NotificationManager getNotificationManager() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before every notify, and creating an existing channel again
            // is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }
}
