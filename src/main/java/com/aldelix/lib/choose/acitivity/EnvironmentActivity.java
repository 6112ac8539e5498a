/*
 * Shows the surroundings of the housing estate passed as "haInfo": two SurroundingFragment
 * instances, one for the environment and one for routes, share one container and are swapped by
 * hiding one and showing or adding the other. Two tab buttons pick between these views and set the
 * title, while the third hands the estate's coordinates to an outside map app. The "type" extra
 * sets the category label the fragments read through getShowType and, for transport, the starting
 * tab. refreshTitle, part of the fragment callback interface, rebuilds the environment title.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.fragment.SurroundingFragment;
import com.lib.activity.BasicActivity;
import com.lib.entity.HaInfo;
import com.lib.parse.ParseUtil;

/**
 * 类描述：周边环境Activity
 */
public class EnvironmentActivity extends BasicActivity implements SurroundingFragment.SurroundingViewCallback {
	/**
	 * Values match positions in buttons, and setSelection compares its index against them.
	 */
	public static final byte TAB_ENV=0;
	public static final byte TAB_BUS=1;
	public static final byte TAB_ARRIVETO=2;
	public static final byte TAB_MAP=3;

	@BindView(R.id.top_title)TextView top_title;

	/**
	 * One tab: its clickable background, its icon view and the icon resources for the selected and
	 * unselected states.
	 */
	private class ButtonInfo{
		public ImageView fg=null;
		public RelativeLayout bg=null;
		public int res_fg_unsel = -1;
		public int res_fg_sel = -1;
	}

	private FragmentTransaction mFragmentTransaction;
	private FragmentManager mFragmentManager;

	private HaInfo haInfo;
	private String cityCode = null;

	private ButtonInfo[] buttons;
	/**
	 * Starts at 0, so a first setSelection(0) returns without changes; the starting environment
	 * view is shown by calling switchFragment directly.
	 */
	private byte currentSel;

	@OnClick(2131427609)
	void backClick() {
		finish();
	}

	private String haId =null;
	/**
	 * Both stay 0.0 unless the location holds exactly two comma-separated parts.
	 */
	private float latitude=0.0f;
	private float longitude=0.0f;

	private SurroundingFragment mFragment_Evir = null;
	private SurroundingFragment mFragment_Route = null;

	private String toShow = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_environment);
		setStatusBarColor_KitKat();
		ButterKnife.bind(this);

		mFragmentManager = getSupportFragmentManager();

		Intent t=getIntent();
		haInfo = (HaInfo)t.getSerializableExtra("haInfo");
		cityCode=t.getStringExtra("cityCode");
		String type = t.getStringExtra("type");

		// The location is "longitude,latitude", e.g. "121.47,31.23" gives longitude 121.47 and
		// latitude 31.23.
		String gps=haInfo.getLocation();
		String[] add = null;
		if (gps != null) {
			add = gps.split(",");
			if (add != null) {
				if (add.length == 2) {
					longitude = (float)ParseUtil.getDouble(add[0]);
					latitude  = (float)ParseUtil.getDouble(add[1]);
				}
			}
		}
		// Type codes map to category labels, and unknown codes give an empty label; only the
		// transport label changes the starting tab.
		if(!TextUtils.isEmpty(type)){
			if(type.equals("jt")){
				toShow = "交通";
			} else if(type.equals("xx")){
				toShow = "教育";
			} else if(type.equals("yl")){
				toShow = "医疗";
			} else if(type.equals("gw")){
				toShow = "服务";
			} else if(type.equals("cy")){
				toShow = "餐饮娱乐";
			}else{
				toShow = "";
			}
		}
		// Fragments restored after re-creation are found by tag and reused, so no duplicates are
		// added; the boolean passed to newInstance separates the environment fragment from the
		// route one.
		mFragment_Evir = (SurroundingFragment) mFragmentManager.findFragmentByTag("envir");
		if (mFragment_Evir == null) {
			mFragment_Evir =  SurroundingFragment.newInstance(true, haInfo, cityCode);
		}

		mFragment_Route = (SurroundingFragment) mFragmentManager.findFragmentByTag("route");
		if (mFragment_Route == null) {
			mFragment_Route = SurroundingFragment.newInstance(false, haInfo, cityCode);
		}

		buttons = new ButtonInfo[3];
		// Arguments are the tab background id, icon id, selected icon and unselected icon, in that
		// order.
		buttons[0]=createButtonInfo(R.id.evnBtn,   R.id.evnImg,   com.aldelix.lib.choose.R.drawable.evn_click,      com.aldelix.lib.choose.R.drawable.env);
		buttons[1]=createButtonInfo(R.id.busBtn,   R.id.busImg,   com.aldelix.lib.choose.R.drawable.bus_click,      com.aldelix.lib.choose.R.drawable.bus);
		buttons[2]=createButtonInfo(R.id.arriveBtn,R.id.arriveImg,com.aldelix.lib.choose.R.drawable.arriveto_click, com.aldelix.lib.choose.R.drawable.arriveto);
        ImageButton backBtn=(ImageButton) findViewById(R.id.leftTitleBtn);
		View.OnClickListener cl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id=v.getId();
				if(id==R.id.leftTitleBtn) {
					finish();
				} else if (id==R.id.evnBtn) {
					setSelection(0);
				} else if (id == R.id.busBtn) {
					setSelection(1);
				} else if (id == R.id.arriveBtn) {
					showArriveTo();
				}
			}};
		// The listener goes on each tab background; tapping the third tab calls showArriveTo
		// directly instead of going through setSelection.
		for (int i = 0; i < buttons.length; i++)	{
			buttons[i].bg.setOnClickListener(cl);
		}

		// The transport type goes through setSelection so the tab is highlighted and titled;
		// otherwise the environment fragment is shown with no tab styling, and its hide step is
		// skipped because the route fragment isn't added yet.
		if(toShow.equals("交通")){
			setSelection(1);
		}else{
			switchFragment(mFragment_Route,mFragment_Evir,"envir", R.id.frame_content);
		}
	}

	private void showArriveTo(){
		// The map label prefers the estate name, then its address, and is left out when there is
		// no estate; a toast tells the user when no app could open the location.
		boolean bRet=false;
		if(haInfo != null)
		{
			if(haInfo.getName() != null && haInfo.getName().length() != 0)
			{
				bRet= showNavigation(this, latitude, longitude,haInfo.getName());
			}
			else
			{
				bRet= showNavigation(this, latitude, longitude,haInfo.getAddress());
			}
		}
		else
		{
			bRet= showNavigation(this, latitude, longitude,null);
		}
		if(!bRet)
		{
			Toast.makeText(this, this.getString(com.aldelix.lib.choose.R.string.noNavigationActivity), Toast.LENGTH_SHORT).show();
		}
	}

	private void setSelection(final int index)	{
		// Selecting the current tab does nothing; otherwise every tab is restyled, the title is
		// set and the matching fragment is shown.
		if(currentSel!=index){
			this.currentSel =(byte)index;
			int len =buttons.length;
			for(int i= 0;i<len;i++){
				buttons[i].fg.setScaleType(ImageView.ScaleType.FIT_XY);
				buttons[i].fg.setAdjustViewBounds(true);
				if(i==index){
					buttons[i].bg.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_select));
					buttons[i].fg.setImageResource(buttons[i].res_fg_sel);
				}else{
					// Color 0 is fully transparent, clearing the highlight.
					buttons[i].bg.setBackgroundColor(0);
					buttons[i].fg.setImageResource(buttons[i].res_fg_unsel);
				}
			}
			setTitleText(index);
			switch(index){
				case TAB_ENV:
					switchFragment(mFragment_Route,mFragment_Evir,"envir", R.id.frame_content);
					break;
				case TAB_BUS:
					switchFragment(mFragment_Evir,mFragment_Route,"route", R.id.frame_content);
					break;
				case TAB_ARRIVETO:
					showArriveTo();
					break;
			}
		}
	}

	private ButtonInfo createButtonInfo(final int btnId,final int fgId,final int res_fg_sel,final int res_fg_unsel){
		ButtonInfo info = new ButtonInfo();
		info.fg = (ImageView) findViewById(fgId);
		info.bg = (RelativeLayout)findViewById(btnId);
		info.res_fg_unsel = res_fg_unsel;
		info.res_fg_sel = res_fg_sel;
		return info;
	}

	public void setTitleText(final int type) {
			// The title is reset first; the environment tab may extend it, the transport tab
			// replaces it, and any other index keeps this text.
			top_title.setText("周边环境");
			switch(type){
				case TAB_ENV:
					updateEnvTitle();
					break;
				case TAB_BUS:
					top_title.setText("周边交通");
					break;
			}
	}

	private void updateEnvTitle(){
			// The kind name from the environment fragment is appended after "--" only when it
			// isn't empty.
			String text = mFragment_Evir.getKineName();
			if(text==null || text.length() == 0)
			{top_title.setText("周边环境");}
			else
			{top_title.setText("周边环境--"+text);}
	}

	@Override
	public void refreshTitle() {
		updateEnvTitle();
	}
	@Override
	public String getShowType(){
		return toShow;
	}

	private static boolean showNavigation(Context context, float dLat, float dLon, String name) {
		if(null == context)
		{
			throw new NullPointerException("can not open navigation activity , param context is null!");
		}

		// Builds "geo:lat,lon" plus "?q=name" when a name is given, e.g. 31.23, 121.47 and name
		// "A" give "geo:31.23,121.47?q=A"; the name is appended as is.
		StringBuffer stringBuffer = new StringBuffer("geo:");
		{
			stringBuffer.append(dLat + "," + dLon );
			if(null != name && name.length() != 0)
			{
				stringBuffer.append("?q=" + name);
			}
		}

		boolean bRet=false;

		try {
			Uri uri = Uri.parse(stringBuffer.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			context.startActivity(intent);
			bRet=true;
		} catch (Exception e) {
			// An exception from starting the activity, such as no app handling the URI, is logged
			// and reported as false.
			e.printStackTrace();
		}
		return bRet;
	}


	/**
	 * 切换显示顶部区域的Fragment
	 * @param from
	 * @param to
	 * @param tag
	 */
	private void switchFragment(final Fragment from, final Fragment to,
														  final String tag, final int layoutContentId)	{
		// Switching a fragment to itself does nothing. The old fragment is hidden only once added;
		// a new one is added with its tag so onCreate can find it after re-creation, while an
		// added one is simply shown.
		if (from != to) {
			mFragmentTransaction = mFragmentManager.beginTransaction();
			if (from.isAdded()) {
				mFragmentTransaction.hide(from);
			}

			if (!to.isAdded()) { // 判断是否有当前Fragment
				mFragmentTransaction.add(layoutContentId,
						to, tag).commit();
			} else {
				mFragmentTransaction.hide(from)
						.show(to);
				mFragmentTransaction.commit();
			}
		}
	}
}
