/*
 * Static helpers that read device state through Android system services and external storage, open
 * system screens with intents, and do small file and view chores. No method keeps state between
 * calls, and each one stands alone. Several of the methods that touch system services or files
 * catch their own exceptions, print them and return a fallback such as false, null or an empty
 * string. The storage checks compare Environment.getExternalStorageState with MEDIA_MOUNTED before
 * using the card. Logging goes through Loger, which drops every message while its debug switch
 * returns false.
 */
package com.aldelix.lib.choose.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Method summary rules:
 * "is..." 各种判断
 * "get..."一般具有返回值的方法
 * "check..." 无返回值
 * "open..." 打开并不处理
 * <p/>
 * 设备工具类，主要通过此对手机进行操作
 */
public class DevicesUtil {

    public static final String TAG = "DeviceTool";
    public static final int DELAYTIME = 5000;//声明静态变量

    /**
     * Copies source into target through buffered streams, but skips any source whose name contains
     * DS_Store. Errors are printed and swallowed, so a caller cannot tell a failed copy from a
     * finished one. FileOutputStream creates the target or truncates an existing one.
     */
    public static void customBufferBufferedStreamCopy(File source, File target) {
        System.out.println("******cp  " + source.getName() + "***********");
        if (!source.getName().contains("DS_Store")) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new BufferedInputStream(new FileInputStream(source));
                out = new BufferedOutputStream(new FileOutputStream(target));
                byte[] buffer = new byte[4096];
                int lengthRead;
                // read returns -1 only at end of stream. Each write uses lengthRead so the last,
                // shorter chunk carries no stale bytes; for example, a 5000-byte file is written
                // as 4096 bytes and then 904.
                while ((lengthRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, lengthRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing here releases the streams whether the copy finished or threw.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the Wi-Fi MAC with colons removed, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF. On the
     * models isEmulator recognises it returns twelve zeros, and if the Wi-Fi lookup throws it
     * returns the empty string.
     */
    public static String getMacAddress(Context context) {
        if (isEmulator()) return "000000000000";
        String str = "";
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            str = info.getMacAddress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        str = str.replace(":", "").trim();
        return str;
    }

    /**
     * 判断sd卡是否被挂载
     */
    public static boolean getSDstate() {
        // True only when the state is exactly MEDIA_MOUNTED; read-only or removed states give
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sd卡路径
     */
    public static String getSDPath() {
        // A constant path that does not depend on mount state; getSDstate answers that question
        // separately.
        return "/mnt/sdcard/";
    }

    /**
     * Prefers the telephony device ID and falls back to ANDROID_ID when that is null or empty. The
     * two lookups are guarded separately, so a failing telephony call still lets the fallback run.
     * The result can be null when neither lookup yields a value.
     */
    public static String getIMEI(Context context) {
        String imeiId = null;
        String android_id = null;
        try {
            TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiId = mTm.getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(imeiId)) {
            imeiId = android_id;
        }
        return imeiId;
    }

    private static boolean isEmulator() {
        // Only the exact model strings sdk and google_sdk count as an emulator.
        return Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
    }

    /**
     * 获得设备模型
     */
    public static String getModel() {
        // Caps the model name at 14 characters, so a 20-character model returns its first 14;
        // shorter names come back unchanged.
        String str_model = Build.MODEL;
        if (str_model.length() > 14)
            str_model = str_model.substring(0, 14);
        return str_model;
    }

    public static String getSerialNumber1() {
        return Build.SERIAL;
    }

    /**
     * 检查或者判断该路径下的文件夹是否存在，如果不存在就会默认创建一个
     */
    public static boolean initializePaths(String path) {
        // True when storage is mounted and the path either already exists or mkdirs creates it.
        // False when storage is not mounted or creation fails.
        boolean chk = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (chk) {
            File file = new File(path);
            if (!file.exists()) {// 目录不存在
                if (file.mkdirs()) {
                    Loger.i("crate", "true--dir");
                    chk = true;
                } else {
                    Loger.i("crate", "false--dir");
                    chk = false;
                }

            }

        }
        return chk;
    }

    /**
     * 获得uuid
     */
    public static String generateUUid() {
        // A random UUID in hyphenated hex form, logged under TAG before it is returned.
        String uuid = UUID.randomUUID().toString().trim();
        Loger.i(TAG, "uuid:" + uuid);
        return uuid;
    }

    public static void keepScreenOn(boolean ifKeep) {
    }

    /**
     * 打开通用设置界面
     */
    public static void openGeneralSetInternet(Context ctx) {
        // Starts the top-level settings screen without a task flag, so it expects an Activity
        // context.
        ctx.startActivity(new Intent("android.settings.SETTINGS"));
    }

    /**
     * 判断Sd卡是否存在以及该目录是否存在
     */
    public static boolean isFileExits(String fileName) {
        // False whenever storage is not mounted, whatever the path; otherwise it reports
        // File.exists for the path.
        boolean flag = false;
        if (isSDCardReady()) {
            File fp = new File(fileName);
            if (fp.exists()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断存储卡是否插入
     */
    public static boolean isSDCardReady() {
        boolean chk = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        return chk;
    }

    /**
     * Reports ready only for SIM state 5. Any other state, or any exception from the telephony
     * service, gives false.
     */
    public static boolean isSimCardReady(Context ctx) {
        boolean chk = false;
        int simState;
        try {
            TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            //判断手机是否插入SIM卡
            simState = telMgr.getSimState();
            if (simState == 5)//表示可用
                chk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chk;
    }

    /**
     * 获得应用程序的版本名/号
     */
    public static Object[] getVerCode(Context ctx) {
        // Returns two slots: [0] holds the Integer versionCode and [1] the versionName String. If
        // the package lookup fails both slots stay null, so callers must null-check before
        // unboxing.
        int vercode;
        String vername;
        Object[] obj = new Object[2];
        try {
            PackageInfo mana = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            vercode = mana.versionCode;
            vername = mana.versionName;

            obj[0] = vercode;
            obj[1] = vername;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 安装程序
     */
    public static void installApp(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file),
                "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity,
        // such as an Application or Service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须
        context.startActivity(intent);
    }

    /**
     * 将文件权限改为766
     */
    public static void execShell(String ph) {
        try {
            // The array form passes the path to chmod as one argument even if it contains spaces.
            // The process is started but not waited for, so the mode may not be changed yet when
            // this returns, and its exit status is ignored.
            Runtime.getRuntime().exec(new String[]{"chmod", "766", ph});
        } catch (Throwable x) {
            x.printStackTrace();
        }
    }

    /**
     * 获取应用程序的版本名
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isConnectingToInternet(Context context) {
        // Returns true at the first network in CONNECTED state. A missing manager, no networks,
        // none connected or any exception all give false.
        boolean interneton = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i] != null) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return interneton;
    }

    public static void isKeyBoardShowing() {
        Loger.i("dialog", "isShowing1");
    }

    /**
     * 删除文件
     *
     * @param f： 文件路径
     */
    public static void deleteFile(String f) {
        // Deletes a file, or a directory tree depth first: children are removed by recursion
        // before the directory itself, because File.delete fails on a directory that still has
        // entries. Null or empty paths, and paths that are neither file nor directory such as
        // missing ones, are ignored. Failed deletes are not reported.
        if (!TextUtils.isEmpty(f)) {
            File deleteFile = new File(f);
            if (deleteFile.isFile()) {
                deleteFile.delete();
            } else if (deleteFile.isDirectory()) {
                File files[] = deleteFile.listFiles();
                if (files == null || files.length == 0) {
                    deleteFile.delete();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i].getAbsolutePath());
                    }
                    deleteFile.delete();
                }
            }
        }
    }

    public static void copyFileFromAssets(Context ctx) {
    }

    //获取分辨率等信息
    public static int[] getWidthAndHeight(Context ctx, Activity activity) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double density = dm.density;        //屏幕密度（0.75 / 1.0 / 1.5）

        double xdpi = dm.xdpi;              //x轴上的物理密度
        double ydpi = dm.ydpi;              //y轴上的物理密度
        Loger.d("DeviceInfo", "密度：" + density);

        // The returned pair is the raw pixel count of the activity's default display. The
        // density-scaled figures only feed the log: 1080 px at density 3.0 logs 3240 but returns
        // 1080.
        int screenWidthDip = dm.widthPixels;
        int screenHeightDip = dm.heightPixels;
        Loger.d("DeviceInfo", "---------------------->");

        int screenWidth = (int) (dm.widthPixels * density + 0.5);
        int screenHeight = (int) (dm.heightPixels * density + 0.5);
        Loger.d("DeviceInfo", "-------------------------------->");

        Loger.d("DeviceInfo", "width=" + screenWidth + "height=" + screenHeight + " 密度：" + density +
                "screenWidthDip=" + screenWidthDip + " screenHeightDip=" + screenHeightDip);
        return new int[]{screenWidthDip, screenHeightDip};
    }

    //计算listView高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the layout is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Each row is inflated fresh, with no convertView. measure(0,0) measures it with
            // UNSPECIFIED specs, so its natural height is used.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: 3 rows of 50 px with a 2 px divider give 150
        // + 2*2 = 154. max(0, ...) keeps an empty list at 0. The ListView must already have layout
        // params for this to work.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    //跳到Wifi设置
    public static void jumpToWifiSetting(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ctx.startActivity(intent);
    }

    //当前网络是不是Wifi
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and its type is Wi-Fi.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    //隐藏键盘
    public static void hiddenInputMedthod(Activity mActivity) {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when nothing in the window has focus. The resulting
            // exception is caught and printed, and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断SD卡空间是否够下载文件
    public static boolean isSDCardEnoughForDownload(long fileSize) {
        boolean isEnough = false;
        String sdcard = Environment.getExternalStorageState();
        // Free space is available blocks times block size, so 1000 blocks of 4096 bytes give
        // 4,096,000 bytes. A fileSize equal to that counts as enough, and an unmounted card gives
        // false.
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {//有SD卡
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            long free_Space = availCount * blockSize;   //剩余空间(Byte)
            if (free_Space < fileSize) {        //空间不够存放要下载的文件
                isEnough = false;
            } else {
                Loger.d(TAG, "SDCard使用情况 block大小:" + blockSize + ",block数目:" + blockCount
                        + ",总大小:" + blockSize * blockCount + "byte");
                Loger.d(TAG, "可用的block数目：:" + availCount + ",剩余空间:" + availCount
                        * blockSize + "byte");
                isEnough = true;
            }
        }
        return isEnough;
    }

    /**
     * 拨打电话
     */
    public static void call(Context context, String customerTel) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer, and needs the
        // CALL_PHONE permission. The number is appended to tel: exactly as given.
        intent.setAction(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + customerTel));
        context.startActivity(intent);
    }

    /**
     * 获得ANDROID ID
     */
    public static String getAndroidId(Context mContext) {
        // Reads the ANDROID_ID key through Settings.System, while getIMEI reads the same key
        // through Settings.Secure.
        String androidID = Settings.System.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidID;
    }
}
