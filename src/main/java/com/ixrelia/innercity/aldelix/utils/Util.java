/*
 * Static helpers shared across the app. They parse numeric text and JSON fields leniently, falling
 * back to zero or empty defaults, and format amounts for display: rounding, 万 and 千万 units,
 * grouped digits and arrow percentages. They also query Android for screen size, network state,
 * the soft keyboard, package details and whether the app is in the foreground. Many parsers and
 * formatters go through isEmpty and pareFloat, pareDouble or pareInt, so text such as "0", "--" or
 * "null" gives 0 or a default string instead of an exception. Public static fields hold city,
 * price, zoom and flag values that any caller can read and overwrite.
 */
package com.ixrelia.innercity.aldelix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.lib.entity.AssessParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static Context ctx;
	public static int flag;
	public static String type="video";
	public static String citycode="";
	public static String cityname="";
	public static String jiage;
	public static String jiage_ha;
	public static String zujin_jiage;
	public static String zujin_ha;
	/**
	 * Nine zoom values in three groups of three, all starting at 13; nothing in this class reads
	 * or changes them.
	 */
	public static float zoom_0=13;
	public static float zoom_0_0=13;
	public static float zoom_0_original=13;
	public static float zoom_1=13;
	public static float zoom_1_1=13;
	public static float zoom_1_original=13;
	public static float zoom_2=13;
	public static float zoom_2_2=13;
	public static float zoom_2_original=13;
	/**
	 * 判断用户是否是第一次打开app
	 */
	public  static  boolean isFirstStart=true;
	/**
	 * 照片的路径
	 */
	public   static String mPhotoCacheFileName ="";

	public static ArrayList<ProvinceInfo>   provincelist;

	public static String download_url;

	public static int weixinFlag;

	private static String AppId = null;

	public static String one_city="";
	public static String two_city="";
	public static String three_city="";

	/**
	 * Unlike isEquals, two nulls are not equal here, so equals(null, null) is false.
	 */
	public static boolean equals(String one,String two)
	{
		if(one!=null&& two!=null)
		{
			return one.equals(two);
		}
		else
		{
			return false;
		}
	}

	public static AssessParam curParams;
	
	/**
	 * Null, blank text after trimming, "--" and the literal "不限" all count as unset. Unlike
	 * isEmpty, "0" and "null" count as real values here.
	 */
	public static boolean isParamsEmpty(String empty) {
		boolean flg = false;
		if (empty == null) {
			flg = true;
		} else if (TextUtils.isEmpty(empty.trim())) {
			flg = true;
		} else if (empty.trim().equals("--")) {
			flg = true;
		}else if (empty.trim().equals("不限")) {
			flg = true;
		}
		return flg;
	}
	
	
	/**
	 * Splits text such as "3/2" into {3, 2}, parsing each part with pareInt, so "2.8/1" gives {2,
	 * 1} and non-numeric parts become 0. Only the first two slots are filled, and any further
	 * slots stay 0.
	 */
	public static int[] split_int(String str){
		int[] max = null;
		String[] split = str.split("/");
		if(split!=null&&split.length>0){
			max = new int[split.length];
			max[0] = Util.pareInt(split[0]);
			max[1] = Util.pareInt(split[1]);
		}
		
		return max;
		
	}
	/**
	 * A pair such as "116.397428,39.90923" becomes {116.3974, 39.9092}, each value rounded to at
	 * most four decimals. Text that isEmpty rejects, including "0", returns null.
	 */
	public static double[] split_double_douhao(String str){
		double[] max = null;
		if(!isEmpty(str)){
			String[] split = str.split(",");
			if(split!=null&&split.length>0){
				max = new double[split.length];
				max[0] = get4XiaoShu(Util.pareDouble(split[0]));
				max[1] = get4XiaoShu(Util.pareDouble(split[1]));
			}
		}
		return max;
		
	}
	/**
	 * Moves the current time back by beginTime months, so unparseable text means 0 months and the
	 * current time. The hh in the pattern is the 12-hour clock with no AM/PM marker, so 15:00 and
	 * 03:00 print alike.
	 */
	public static String getBeginTime(String beginTime) {
		try {
			Date dNow = new Date(); // 当前时间
			Date dBefore = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dNow);
			calendar.add(Calendar.MONTH, -Util.pareInt(beginTime));
			dBefore = calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String format = sdf.format(dBefore);
			return format;
		} catch (Exception e) {
		}
		return null;
	}
	public static float getJsonFloat(JSONObject jo, String name) {
		float tmp = 0f;

		try {
			if (jo.has(name)) {
				// getInt coerces a number or numeric string to int before it widens to float, so a
				// stored 2.7 comes back as 2.0. A missing key or a non-numeric value gives 0.
				tmp = jo.getInt(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tmp = 0f;
		}

		return tmp;
	}
	public static int getJsonInt(JSONObject jo, String name) {
		int tmp = 0;

		try {
			if (jo.has(name)) {
				String key = jo.getString(name);
				// Reading the value as a string and passing it through pareInt accepts "12", 12
				// and "12.9" alike, and the last truncates to 12. "0", "--", "null" and
				// unparseable text all give 0.
				tmp = pareInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tmp = 0;
		}

		return tmp;
	}


	public static String getJsonString(JSONObject jo, String name) {
		String tmp = "";

		try {
			if (jo.has(name)) {
				tmp = jo.getString(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tmp = "";
		}
		return tmp;
	}
	/**
	 * Converts to units of ten thousand rounded to a whole number: 123456 becomes 12.3456, rounds
	 * to 12 and prints "12" with the default locale's grouping.
	 */
	public static String quzhengwanyuan(float original){
		float quzhenyuanwei = Math.round(original/(10000));
		return DecimalFormat.getNumberInstance().format(quzhenyuanwei);
	}
	/**
	 * Rounds to the nearest hundred: 12345 divides to 123.45, rounds to 123 and multiplies back to
	 * 12300, printed as "12,300" where the locale groups with commas.
	 */
	public static String quzhengbaiwei(float original){
		float quzhenyuanwei = Math.round(original/100);
		return DecimalFormat.getNumberInstance().format(quzhenyuanwei*100);
	}
	private static String readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}
	/**
	 * Overwrites the file with a new random UUID, so each call replaces any earlier identifier
	 * that readInstallationFile would return.
	 */
	private static void writeInstallationFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}

	/**
	 * Turns a ratio into a signed percentage: 0.0523 becomes "↑ 5.23%" and -0.1 becomes "↓
	 * 10.00%". Exactly zero returns an empty string.
	 */
	public static String toBaiFen(float y) {
		String str = "";
		if(y>0) {
			str = "↑ "+get2XiaoShu((""+Math.abs(y)*100))+"%";
		} else if(y<0) {
			str = "↓ "+get2XiaoShu(""+Math.abs(y)*100)+"%";
		}
		return str;
	}
	/**
	 * isEmpty sends "0", "--" and "null" straight to the empty string. Other non-numeric text is
	 * parsed without a guard, so Float.parseFloat's NumberFormatException reaches the caller.
	 */
	public static String toBaiFen(String n){
		if(Util.notEmpty(n)){
			float y =Float.parseFloat(n);
			String str = "";
			if(y>0) {
				str = "↑ "+get2XiaoShu((""+y*100))+"%";
			} else if(y<0) {
				str = "↓ "+get2XiaoShu(""+Math.abs(y)*100)+"%";
			}
			return str;
		}else{
			return "";
		}
	}

	/**
	 * 隐藏输入框键盘
	 */
	public static boolean hideInputKeyboard(View targetEditText) {
		// Returns false when there is no view or no input method service; otherwise it returns
		// whatever hideSoftInputFromWindow reports.
		boolean flg = false;
		if (targetEditText != null) {
			InputMethodManager imm = (InputMethodManager) targetEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				flg = imm.hideSoftInputFromWindow(targetEditText.getWindowToken(), 0);
			}
		}
		return flg;
	}
	/**
	 * Values above 10000 are divided into 万 units without rounding, so "25000" gives "2.5万".
	 * Exactly 10000 stays "10000.0" and "800" gives "800.0", while empty or zero text gives "0".
	 */
	public static String toWan(String yuan){
		String v = "0";
		if(Util.notEmpty(yuan)){
			float y =Float.parseFloat(yuan);
			if(y>10000) {
				String result = String.valueOf(y / 10000) + "万";
				v = result;
			} else {
				v =  y+"";
			}
		}
		return v;
	}
	/**
	 * Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so halves round away from zero: 2.5 gives 3 and
	 * -2.5 gives -3.
	 */
	public static int myround(double num)
	{
		BigDecimal b = new BigDecimal(num);
		double value = b.setScale(0, 4).doubleValue();
		return (int) value;
	}
	/**
	 * Rounds to whole units. Above ten million it counts 千万, so 35,000,000 is 3.5 and prints
	 * "4千万"; above 10000 it counts 万, so 56789 prints "6万". Smaller values print as a grouped
	 * integer, and a value that truncates to 0, such as "0.5", returns null through
	 * getFormatedNumber.
	 */
	public static String to2XiaoShuWan(String yuan){
		String v = "0";
		if(Util.notEmpty(yuan)){
			float y =Float.parseFloat(yuan);
			if(y>10000000) {
				String result = String.valueOf(myround(y / 10000000)) + "千万";
				v = result;
			}
			else if(y>10000)
			{
				String result = String.valueOf(myround(y / 10000)) + "万";
				v = result;
			}
			else
			{
				v =  Util.getFormatedNumber((int)y,true);
			}
		}
		return v;
	}

	/**
	 * Same thresholds as to2XiaoShuWan, but scaled values keep one decimal through get1XiaoShu:
	 * 56789 gives "5.7万" and 35,000,000 gives "3.5千万".
	 */
	public static String to1XiaoShuWan(String yuan){
		String v = "0";
		if(Util.notEmpty(yuan)){
			float y =Float.parseFloat(yuan);
			if(y>10000000) {
				String result = String.valueOf(get1XiaoShu(y / 10000000)) + "千万";
				v = result;
			}
			else if(y>10000)
			{
				String result = String.valueOf(get1XiaoShu(y / 10000)) + "万";
				v = result;
			}
			else
			{
				v =  Util.getFormatedNumber((int)y,true);
			}
		}
		return v;
	}

	public static String getFormatedNumber(int number,boolean isNotZero) {
		// With isNotZero set, zero returns null rather than "0", and callers must handle that.
		if(number==0&&isNotZero) {
			return null;
		}else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				Formatter formater = new Formatter(baos, "UTF-8");
				// %,d inserts the default locale's grouping separator, so 1234567 becomes
				// "1,234,567" in an English locale. The bytes are written and decoded as UTF-8, so
				// the round trip keeps the text intact.
				formater.format("%,d",number).flush();
				String s=baos.toString("UTF-8");
				baos.close();
				return s;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "0" ;
		}
	}
	/**
	 * Like toWan, but always with two decimals: "25000" gives "2.50万" and "800" gives "800.00".
	 */
	public static String get2XiaoShuToWan(String yuan){
		String v = "0";
		if(Util.notEmpty(yuan)){
			float y =Float.parseFloat(yuan);
			if(y>10000) {
				String result = get2XiaoShu(String.valueOf(y / 10000)) + "万";
				v = result;
			} else {
				v =  get2XiaoShu(y+"");
			}
		}
		return v;
	}
	public static int getScreenWidth(Activity ctx){
		return getScreen(ctx)[0];
	}
	public static int getScreenHeight(Activity ctx){
		return getScreen(ctx)[1];
	}
	/**
	 * Returns {width, height} of the default display in pixels. If the lookup throws it falls back
	 * to 720 by 1280, so callers always get two values.
	 */
	public static int[] getScreen(Activity activity) {
		int[] size;
		try {
			WindowManager wm = activity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			size =  new int[] {display.getWidth(), display.getHeight()};
		} catch (Exception e) {
			e.printStackTrace();
			size =  new int[] { 720,1280 };
		}
		return size;
	}
	/**
	 * "#.####" keeps at most four decimals, uses DecimalFormat's default half-even rounding and
	 * drops trailing zeros. If parsing the formatted text back throws, the number is returned
	 * unrounded.
	 */
	public static double get4XiaoShu(double number) {
		try {
			DecimalFormat df = new  DecimalFormat("#.####");
			number = Double.valueOf(df.format(number));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}

	/**
	 * Rounds half up to one decimal: 3.14 becomes 31 tenths and then 3.1, and 2.96 becomes 3.0.
	 * The ".0" branch assigns the same whole value, so a whole result is still a double such as
	 * 3.0.
	 */
	public static double get1XiaoShu(double f)
	{
		long templ=Math.round(f*10);
		double retd=templ/10.0;
		String str=retd+"";
		if(str.endsWith(".0"))
		{
			retd=Util.pareInt(str);
		}
		return retd;
	}

	/**
	 * Below 1000 this is get1XiaoShu as text. Otherwise it rounds to one decimal, formats the
	 * whole part with grouping through quzhengqianwei, and appends the tenths digit t only when t
	 * is not 0. So 1234.0 gives "1,234", and 2500.25 rounds to 2500.3 and gives "2,500.3".
	 */
	public static String get1XiaoShu_qw(double f)
	{
		String s="";
		if(f<1000)
		{
			s=get1XiaoShu(f)+"";
		}
		else
		{
			long templ=Math.round(f*10);
			double retd=templ/10.0;
			int t=Util.pareInt((retd-Util.pareInt(retd+""))*10+"");
			if(t==0)
			{
				s=quzhengqianwei(retd);
			}
			else
			{
				s=quzhengqianwei(retd)+"."+t;
			}
		}
		return s;
	}

	/**
	 * Behaves exactly like get4XiaoShu(double), keeping up to four decimals rather than rounding
	 * to a whole number.
	 */
	public static double getQuZheng(double number) {
		try {
			DecimalFormat df = new  DecimalFormat("#.####");
			number = Double.valueOf(df.format(number));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}


	/**
	 * Parses with pareDouble and rounds half up to a long, so "12.5" gives 13; empty, "0" or
	 * unparseable text gives 0.
	 */
	public static long getQuZheng(String number) {
		long round = 0;
		try {

			double number2 = pareDouble(number);
			round = Math.round(number2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return round;
	}
	/**
	 * The result is rebuilt from a double and uses Double's text form, so "3.10000" becomes "3.1"
	 * and "5" becomes "5.0". Text that fails to parse is returned unchanged.
	 */
	public static String get4XiaoShu(String number) {
		try {
			DecimalFormat df = new  DecimalFormat("#.####");
			double d = Double.parseDouble(number);
			double f = Double.valueOf(df.format(d));
			number = f + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	/**
	 * Same as get4XiaoShu(String) with at most three decimals: "2.71828" becomes "2.718".
	 */
	public static String get3XiaoShu(String number) {
		try {
			DecimalFormat df = new  DecimalFormat("#.###");
			double d = Double.parseDouble(number);
			double f = Double.valueOf(df.format(d));
			number = f + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	/**
	 * Always prints two decimals with half-even rounding, so "3.456" gives "3.46" and "2.5" gives
	 * "2.50". Unparseable text, null included, is returned unchanged.
	 */
	public static String get2XiaoShu(String number) {
		try {
			DecimalFormat df = new  DecimalFormat("0.00");
			double d = Double.parseDouble(number);
			number = df.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}
	/**
	 * Finds the process named after the package and returns true when its importance is anything
	 * but foreground. If no such process is listed it returns false.
	 */
	public static  boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
					Log.i(context.getPackageName(),"此appimportace ="+appProcess.importance+",context.getClass().getName()="+context.getClass().getName());
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(context.getPackageName(), "处于后台"
							+ appProcess.processName);
					return true;
				} else {
					Log.i(context.getPackageName(), "处于前台"
							+ appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * PNG is lossless, so the quality value 100 has no effect. Recycling happens only after
	 * compress has written every byte to output; after that the bitmap cannot be drawn when
	 * needRecycle is true.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getCurrentTime(String dateFormat) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(dateFormat);
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}
	/**
	 * Deletes regular files and recurses into directories but never deletes a directory itself, so
	 * a tree ends up as empty folders.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
		}
	}
	/**
	 * Rounds half up to a whole number and formats it with locale grouping, so 1234.5 gives
	 * "1,235".
	 */
	public static String quzhengqianwei(double original) {
		try {
			float quzhengwei = Math.round(original);
			return DecimalFormat.getNumberInstance().format(quzhengwei);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}
	/**
	 * isEmpty sends null, "0", "--" and similar text to "", so zero prints as an empty string.
	 * Other text goes through pareFloat, so unparseable text prints "0".
	 */
	public static String quzhengqianwei(String original) {
		String string = "";
		try {
			if(Util.isEmpty(original)){
				return string;
			}else{
				double pareDouble = pareFloat(original);
				float quzhengwei = Math.round(pareDouble);
				string = "" + DecimalFormat.getNumberInstance().format(quzhengwei);
				return string;
			}
		} catch (Exception e) {
		}
		return string;
	}
	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density 2.0,
	 * 10.3 dp is 20.6 and becomes 21.
	 */
	public static int dipToPix(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	public static int pixToDip(Context context, float pixValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pixValue / scale + 0.5f);
	}
	/**
	 * Text that isEmpty rejects and text that fails to parse both give 0, so a bad value cannot be
	 * told apart from zero.
	 */
	public static float pareFloat(String str) {
		float f = 0;
		if (!isEmpty(str)) {
			try {
				f = Float.parseFloat(str.trim());
			} catch (Exception e) {
				e.printStackTrace();
				f = 0;
			}
		}
		return f;
	}
	public static double pareDouble(String str) {
		double d = 0;
		if (!isEmpty(str)) {
			try {
				d = Double.parseDouble(str.trim());
			} catch (Exception e) {
				e.printStackTrace();
				d = 0;
			}
		}
		return d;
	}
	/**
	 * Parses through pareFloat, so decimals truncate toward zero: "3.9" gives 3 and "-3.9" gives
	 * -3. Float precision applies too, so integers beyond 2^24 may not come back exactly.
	 */
	public static int pareInt(String str) {
		int i = 0;
		if (!isEmpty(str)) {
			try {
				i = (int) pareFloat(str.trim());
			} catch (Exception e) {
				e.printStackTrace();
				i = 0;
			}
		}
		return i;
	}
	/**
	 * Recurses on the parent first and then creates this directory, so a whole missing path is
	 * built from the top down.
	 */
	public static void ensureCacheDir(String cacheDir) {
		File file = new File(cacheDir);
		if (file != null && !file.exists()) {
			ensureCacheDir(file.getParent());
			file.mkdir();
		}
	}
	/**
	 * Set on the first checkNetwork call from the Context passed in, then reused by later calls.
	 */
	private static ConnectivityManager cwjManager;
	/**
	 * True only when there is an active network and it reports itself available; any exception
	 * gives false.
	 */
	public static boolean checkNetwork(Context context) {
		boolean flag = false;
		try {
			if (cwjManager == null) {
				cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			if (cwjManager.getActiveNetworkInfo() != null) {
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	public static void setNull(Object obj)
	{
	}
	/**
	 * Besides null and blank text, this treats "--", "0", "0.0", "0.00" and "null" as empty, so
	 * the parsers and formatters that call it handle zero as missing. Text such as "0.000" or "00"
	 * is not on the list and counts as a value.
	 */
	public static boolean isEmpty(String empty) {
		boolean flg = false;
		if (empty == null) {
			flg = true;
		} else if (TextUtils.isEmpty(empty.trim())) {
			flg = true;
		} else if (empty.trim().equals("--")) {
			flg = true;
		} else if (empty.trim().equals("0")) {
			flg = true;
		} else if (empty.trim().equals("0.0")) {
			flg = true;
		} else if (empty.trim().equals("0.00")) {
			flg = true;
		} else if (empty.trim().equals("null")) {
			flg = true;
		}
		return flg;
	}
	public static boolean notEmpty(String empty) {
		return !isEmpty(empty);
	}
	/**
	 * 取整: rounds half up to a whole number, so "235.6" gives "236". Empty or unparseable text
	 * is returned unchanged.
	 */
	public static String quzheng(String original) {
		if (TextUtils.isEmpty(original)) {
			return original;
		}
		try {
			return String.valueOf(Math.round(Double.parseDouble(original.trim())));
		} catch (Exception e) {
			return original;
		}
	}
	/**
	 * Math.round rounds halves toward positive infinity, so 2.5 gives 3 but -2.5 gives -2.
	 */
	public static int quzheng(double original) {
		return (int) Math.round(original);
	}
	/**
	 * Two nulls are equal here, but a null and a non-null string are not.
	 */
	public static boolean isEquals(String strone, String strtwo){
		boolean flg = false;
		if(strone == null && strtwo==null){
			flg = true;
		}else if(strone!=null&&strtwo!=null&& strone.equals(strtwo)){
			flg = true;
		}
		return flg;
	}
	public static boolean isListEmpty(List list){
		return list == null ? true : list.size() == 0 ? true : false;
	}
	public static boolean notListEmpty(List list){
		return !isListEmpty(list);
	}
	/**
	 * 获取版本号
	 */
	public static String getVersionName(Context context) {
		// A missing or empty version name comes back as an empty string rather than null.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取应用名称
	 */
	public static String getPackageName(Context context) {
		// Returns the application label shown to users rather than the package name, and falls
		// back to a fixed name when the label is empty.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo pi = pm.getApplicationInfo(context.getPackageName(), 0);
			versionName = (String) pm.getApplicationLabel(pi);

			if (versionName == null || versionName.length() <= 0) {
				versionName = "FangJiaHangQing";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取应用版本号
	 */
	public static int getVersionCode(Context context) {
		int appVersionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			//返回当前包的信息
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVersionCode;
	}
	/**
	 * 距上次获取数据不少于5天时需要更新
	 *
	 * @param now 当前时间
	 * @param last 上次获取数据时间
	 */
	public  static  boolean isCityListUpdate(Date now,Date last)
	{
		boolean result=true;
		try
		{
			// Integer division counts whole elapsed days, so 4 days 23 hours gives 4 and no
			// update, while exactly 5 days gives true. A null date throws inside the try and
			// leaves the default true.
			long times=(now.getTime()-last.getTime())/1000/60/60/24;
			if(times<5)
			{
				result=false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return  result;
	}
}
