package com.ixrelia.innercity.aldelix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.encrypt.MD5Encrypt;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.DistrictInfo;
import com.aldelix.fytperson.entity.VersionInfo;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

/**
 * SharedPreferences 工具类
 */

public class SharedPreferencesUtil {
    private static final String TAG = SharedPreferencesUtil.class.getSimpleName();

    /**
     * Reads an object written by setObj, whose file name and key are both name. Returns null when
     * nothing is stored or when decoding or deserialising fails. The stored class must still match
     * the one that was written.
     */
    public static Object getObj(Context context, String name) {
        Object obj = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            String productBase64 = preferences.getString(name, "");
            // 读取字节
            if (productBase64 != "") {
                byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
                // 封装到字节流
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        base64);
                // 再次封装
                ObjectInputStream bis = new ObjectInputStream(bais);

                // 读取对象
                obj = bis.readObject();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * objData and everything it references must be Serializable. Otherwise the exception is only
     * printed and nothing is stored. The Base64 text goes under key name, in a file also called
     * name.
     */
    public static void setObj(Context context, String name, Object objData) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(objData);
            // 将字节流编码成base64的字符窜
            String productBase64 = new String(
                    Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name, productBase64);
            // commit writes synchronously, so a getObj that follows sees the value.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The plain getters and setters all share the "data" file, so their keys must not clash.
     * Returns "" for a missing key, and null only if the read throws.
     */
    public static String getString(Context context, String name) {
        String value = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            value = preferences.getString(name, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 保存用户信息
     *
     * @param user
     */
    public static void saveUserInfo(Context context, UserEntity user) {
        // A null user clears the stored entry with "". getUserInfo reads that back as null.
        if (user == null) {
            setString(context.getApplicationContext(), "aldelix_user", "");
        } else {
            Gson gson = new Gson();
            String key = MD5Encrypt.get32Md5(user.getUid());
            String pwd = user.getPasswd();
            context = context.getApplicationContext();
            // The stored password is encoded with a key derived from the uid, so loading it needs
            // the same uid to decode.
            user.setPasswd(MD5Encrypt.encode(pwd, key));
            String userInfo = gson.toJson(user);
            setString(context.getApplicationContext(), "aldelix_user", userInfo);
            // Puts the plain password back on the caller's object. Without this step the in-memory
            // user would keep the encoded one.
            user.setPasswd(pwd);
        }
    }

    /**
     * 获取用户缓存信息
     *
     * @return
     */
    public static UserEntity getUserInfo(Context context) {
        UserEntity userInfo = null;
        String content = getString(context.getApplicationContext(), "aldelix_user");
        Gson gson = new Gson();
        // Gson returns null for an empty string, so with no saved user this method returns null.
        userInfo = gson.fromJson(content, UserEntity.class);
        if (userInfo != null) {
            String pwd = userInfo.getPasswd();
            String key = MD5Encrypt.get32Md5(userInfo.getUid());
            String newPwd = MD5Encrypt.decode(pwd, key);
            userInfo.setPasswd(newPwd);
        }
        return userInfo;
    }

    public static void setString(Context context, String name, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(Context context, String name) {
        int value = 0;
        try {
            SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            // A missing key gives 1, not 0. The value is 0 only when the read throws, for example
            // when the key holds a non-int value.
            value = preferences.getInt(name, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void setInt(Context context, String name, int value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(name, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBoolean(Context context, String name) {
        boolean value = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            value = preferences.getBoolean(name, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void cleanFWPT(Context context) {
        // Removes these keys together in one commit. Later reads of them return their defaults.
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("ch");
        editor.remove("jj");
        editor.remove("dh");
        editor.remove("rsq");
        editor.remove("dsj");
        editor.remove("kt");
        editor.remove("xyj");
        editor.remove("bx");
        editor.commit();
    }

    public static void cleanJCHSHSH(Context context) {
        // Like cleanFWPT, but for a different group of keys.
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("mq");
        editor.remove("nq");
        editor.remove("chw");
        editor.remove("dt");
        editor.remove("yxds");
        editor.remove("kd");
        editor.commit();
    }

    public static void setBoolean(Context context, String name, boolean value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(name, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 存放房精管家选中的城市 内容（城市中文拼音+城市名称） 北京；上海；广州；等城市
    public static void setCYCityTwoInfo(Context mContext, CityInfo cityInfo) {
        // A null context falls back to the application instance. The matching getters have no such
        // fallback and need a non-null context.
        if (mContext == null)
            mContext = CityApplication.getInstance();
        SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // These keys are separate from the citycode and cityname keys that setCYCityInfo writes to
        // the same "fjgj" file.
        editor.putString("citycode2", cityInfo.getJm());
        editor.putString("cityname2", cityInfo.getName());
        editor.commit();
    }

    // 获取房精管家选中的城市
    public static CityInfo getCYCityTwoInfo(Context mContext) {
        CityInfo cityInfo = new CityInfo();
        SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
        // Returns the defaults here when nothing has been saved, so the code is never empty.
        cityInfo.setJm(sp.getString("citycode2", "gz"));
        cityInfo.setName(sp.getString("cityname2", "广州"));
        return cityInfo;
    }

    // 存放房精管家选中的城市
    public static void setCYCityInfo(Context mContext, CityInfo cityInfo) {
        if (mContext == null)
            mContext = CityApplication.getInstance();
        SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("citycode", cityInfo.getJm());
        editor.putString("cityname", cityInfo.getName());
        editor.commit();
    }

    // 获取房精管家选中的城市
    public static CityInfo getCYCityInfo(Context mContext) {
        CityInfo cityInfo = new CityInfo();
        SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
        cityInfo.setJm(sp.getString("citycode", "bj"));
        cityInfo.setName(sp.getString("cityname", "北京"));
        return cityInfo;
    }

    // 存放当前的城市
    public static void setSelectCityInfo(Context mContext, CityInfo cityInfo) {
        if (mContext == null)
            mContext = CityApplication.getInstance();
        SharedPreferences sp = mContext.getSharedPreferences("selectcityinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("citycode", cityInfo.getJm());
        editor.putString("cityname", cityInfo.getName());
        editor.commit();
    }

    // 获取当前的城市
    public static CityInfo getSelectCityInfo(Context mContext) {
        CityInfo cityInfo = new CityInfo();
        SharedPreferences sp = mContext.getSharedPreferences("selectcityinfo", Context.MODE_PRIVATE);
        // Code and name are "" when nothing has been saved.
        cityInfo.setJm(sp.getString("citycode", ""));
        cityInfo.setName(sp.getString("cityname", ""));
        return cityInfo;
    }

    // 存放当前的地区
    public static void setSelectRegionInfo(Context mContext, DistrictInfo districtInfo) {
        if (mContext == null)
            mContext = CityApplication.getInstance();
        SharedPreferences sp = mContext.getSharedPreferences("selectregioninfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // districtInfo must not be null. Its id is stored as the region code.
        editor.putString("regioncode", districtInfo.getId());
        editor.putString("regionname", districtInfo.getName());
        editor.commit();
    }

    // 获取当前的地区
    public static CityInfo getSelectRegionInfo(Context mContext) {
        CityInfo cityInfo = new CityInfo();  // 重用
        SharedPreferences sp = mContext.getSharedPreferences("selectregioninfo", Context.MODE_PRIVATE);
        // jm carries the region id and name carries the region name.
        cityInfo.setJm(sp.getString("regioncode", ""));
        cityInfo.setName(sp.getString("regionname", ""));
        return cityInfo;
    }

    // 存个一个标志
    public static void setLeft(Context mContext, int left) {
        SharedPreferences sp = mContext.getSharedPreferences("left", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("left", left);
        editor.commit();
    }

    // 拿到一个标志
    public static int getLeft(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("left", Context.MODE_PRIVATE);
        // Returns 0 when never set.
        return sp.getInt("left", 0);
    }

    // 是否第一次安装
    public static void setFirstInstall(Context mContext) {
        mContext = mContext.getApplicationContext();
        // The flag shares the "selectcityinfo" file with the current city and is only ever set to
        // false.
        SharedPreferences sp = mContext.getSharedPreferences("selectcityinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstInstall", false);
        editor.commit();
    }

    // 是否第一次安装
    public static boolean getFirstInstall(Context mContext) {
        mContext = mContext.getApplicationContext();
        SharedPreferences sp = mContext.getSharedPreferences("selectcityinfo", Context.MODE_PRIVATE);
        // Returns true until setFirstInstall has run.
        return sp.getBoolean("isFirstInstall", true);
    }

    //百度地图定位坐标点
    public static void setBDLocation(Context mContext, double lng, double lat) {
        SharedPreferences sp = mContext.getSharedPreferences("bdlocation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Coordinates are kept as strings, e.g. 116.4 becomes "116.4". getBDLocation returns them
        // unparsed.
        editor.putString("lng", lng + "");
        editor.putString("lat", lat + "");
        editor.commit();
    }

    public static ArrayList<String> getBDLocation(Context mContext) {
        ArrayList<String> list = new ArrayList<>();
        SharedPreferences sp = mContext.getSharedPreferences("bdlocation", Context.MODE_PRIVATE);
        // The list always has two entries, longitude then latitude. Each is "" when never set.
        list.add(sp.getString("lng", ""));
        list.add(sp.getString("lat", ""));
        return list;
    }

    // 获取定位城市信息
    public static CityInfo getLocatedCityInfo(Context mContext) {
        CityInfo cityInfo = new CityInfo();
        SharedPreferences sp = mContext.getSharedPreferences("located_city", Context.MODE_PRIVATE);
        cityInfo.setJm(sp.getString("citycode", ""));
        cityInfo.setName(sp.getString("cityname", ""));
        // Returns null rather than an empty CityInfo when no code is stored. A stored name alone
        // does not count.
        if (TextUtils.isEmpty(cityInfo.getJm())) {
            cityInfo = null;
        }
        return cityInfo;
    }

    // 存放定位城市信息
    public static void setLocatedCityInfo(Context mContext, CityInfo cityInfo) {
        if (mContext == null) {
            mContext = CityApplication.getInstance();
        }
        SharedPreferences sp = mContext.getSharedPreferences("located_city", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("citycode", cityInfo.getJm());
        editor.putString("cityname", cityInfo.getName());
        editor.commit();
    }

    // 通过标签得到Key
    public static String getPushTradeKey(String uid, String cityCode) {
        // e.g. uid "u1" and city "bj" give "u1_bj_push_tradeid". The ids are kept comma-separated
        // under this key in "data".
        String key = uid + "_" + cityCode + "_" + KEY_PUSH_TRADE;
        return key;
    }

    /**
     * 设置推送trade id
     *
     * @param context
     * @param uid
     * @param cityCode
     */
    public static void setPushTradeId(Context context, String tradeId, String uid, String cityCode) {
        String key = getPushTradeKey(uid, cityCode);
        context = context.getApplicationContext();
        String str = getString(context, key);
        if (TextUtils.isEmpty(str)) {
            str = tradeId;
        } else {
            // An id already stored is not added again.
            if (java.util.Arrays.asList(str.split(",")).contains(tradeId))
                return;
            // Appends with a comma, e.g. "a" then "b" gives "a,b".
            str = str + "," + tradeId;
        }
        setString(context, key, str);
        Loger.d(TAG, "setPushTradeId___" + str);
    }

    /**
     * 清楚缓存tradeid
     *
     * @param context
     * @param uid
     * @param cityCode
     */
    public static void clearPushTradeId(Context context, String uid, String cityCode) {
        // Does nothing when no user is logged in.
        if (!CityApplication.getInstance().isLogin()) {
            return;
        }
        String key = getPushTradeKey(uid, cityCode);
        setString(context.getApplicationContext(), key, "");
    }

    /**
     * 获取推送trade id
     *
     * @param context
     * @param uid
     * @param cityCode
     */
    public static String[] getPushTradId(Context context, String uid, String cityCode) {
        context = context.getApplicationContext();
        // Returns null when no user is logged in or no ids are stored.
        if (!CityApplication.getInstance().isLogin()) {
            return null;
        }
        String key = getPushTradeKey(uid, cityCode);
        String str = getString(context, key);
        Loger.d(TAG, "getPushTradId__" + str);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // split drops trailing empty entries, so "a,b," as left by deletePushId gives [a, b].
        String[] types = str.split(",");
        return types;
    }

    /**
     * 从缓存移除已看过的推送tradeid
     *
     * @param context
     * @param uid
     * @param cityCode
     */
    public static boolean deletePushId(Context context, String tradeId, String uid, String cityCode) {
        boolean result = false;
        Loger.d(TAG, "deletePushId__" + tradeId);
        String key = getPushTradeKey(uid, cityCode);
        String str = getString(context, key);
        // Once the id is found, true is returned even when logged out (nothing is removed then).
        if (java.util.Arrays.asList(str.split(",")).contains(tradeId)) {
            String[] arr = getPushTradId(context, uid, cityCode);
            StringBuilder sb = new StringBuilder();
            if (arr != null && arr.length > 0) {
                for (String id : arr) {
                    if (!id.equals(tradeId)) {
                        sb.append(id).append(",");
                    }
                }
                // Removing "a" from "a,b" stores "b,". Removing the only id stores "", which later
                // reads back as null.
                setString(context, key, sb.toString());
            }
            result = true;
        }
        return result;
    }

    public static void cleanForLogout(Context context) {
        // Clears only the entry keyed "push_tradeid" itself. The per-user lists built by
        // getPushTradeKey stay until clearPushTradeId runs.
        setString(context, KEY_PUSH_TRADE, "");
    }

    // ------------
    private static final String KEY_PUSH_TRADE = "push_tradeid";

    // 版本信息
    public static void setVersion(Context mContext, VersionInfo versionInfo) {
        // Every field is stored as a string. getVersion returns "" for any field never saved.
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences("version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("version", versionInfo.getVersion());
        editor.putString("build", versionInfo.getBuild());
        editor.putString("updateTime", versionInfo.getUpdateTime());
        editor.putString("versionUrl", versionInfo.getVersionUrl());
        editor.putString("message", versionInfo.getMessage());
        editor.commit();
    }

    // 版本信息
    public static VersionInfo getVersion(Context mContext) {
        VersionInfo versionInfo = new VersionInfo();
        SharedPreferences sp = mContext.getSharedPreferences("version", Context.MODE_PRIVATE);
        versionInfo.setVersion(sp.getString("version", ""));
        versionInfo.setBuild(sp.getString("build", ""));
        versionInfo.setUpdateTime(sp.getString("updateTime", ""));
        versionInfo.setVersionUrl(sp.getString("versionUrl", ""));
        versionInfo.setMessage(sp.getString("message", ""));
        return versionInfo;
    }
}
