/*
 * Shows the surroundings of one house on a map screen, with tabs for nearby facilities, bus routes
 * and a plain location map, plus a button that hands the house's coordinates to an outside
 * navigation app. Callers start it through showEnviroment, which checks the city code, house id,
 * start tab and coordinates and packs them into the intent. createByIntent or onRestore read them
 * back, and onSaveStatus writes them out again. After initView builds the tab buttons,
 * initViewAfterDataIniter opens the start tab through setSelection, which builds one map
 * controller per tab on first use, draws each into the same map container and hides the others.
 * onDestroy releases whichever controllers were built.
 */
package com.aldelix.fytperson.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.aldelix.fytperson.view.env.AbstractEnviromentMapController;
import com.aldelix.fytperson.view.env.BusMapController;
import com.aldelix.fytperson.view.env.EnviromentMapController;
import com.aldelix.fytperson.view.env.LocationMapController;
import com.belvetra.fytperson.Data.HouseSource.HaInfo;
import com.belvetra.fytperson.protocol.Protocol_HaInfo;
import com.syreLio.R;
import com.lib.activities.FragementActivityFrameWork;
import com.lib.toolkit.SystemFunctionToolkit;
import com.lib.widgets.TabBar;

public class PeripheryEnvironmentActivity extends FragementActivityFrameWork {
	
	private static final String KEY_CITY = "PEA_CITY";
	private static final String KEY_HA = "PEA_HA";
	private static final String KEY_TYPE = "PEA_TYPE";
	private static final String KEY_LAT = "PEA_LAT";
	private static final String KEY_LOT = "PEA_LOT";
	
	private TabBar tab = null;
	private TextView title = null;
	private String cityCode = null;
	private String haId = null;
	private float latitude = 0, longitude = 0;

	/**
	 * Index of the tab now shown, one of the TAB_ constants; -1 means none yet, which setSelection
	 * needs so its same-tab check does not skip the first selection.
	 */
	private byte currentSel = -1;
	
	/**
	 * 显示地图信息
	 * @param context
	 * @param type		显示类型，TAB_ENV , TAB_BUS , TAB_ARRIVETO , TAB_MAP
	 * @param cityCode	城市代码
	 * @param haId		当前房屋代码
	 * @param latitude	当前房屋纬度
	 * @param longitude	当前房屋经度
	 */
	public static void showEnviroment( Context context , int type , String cityCode , String haId , float latitude , float longitude ){
		// Accepts 0 to 3 inclusive, so TAB_MAP is a valid start tab even though it has no button;
		// a type of 4 or -1 throws before any intent is built.
		if( type < 0 || type > TAB_MAP )
			throw new IllegalArgumentException( "can not show PeripheryEnvironmentActivity, param type must between TAB_ENV and TAB_MAP!" );
		if( cityCode == null || cityCode.length() == 0 )
			throw new IllegalArgumentException( "can not show PeripheryEnvironmentActivity, param cityCode is empty!" );
		if( haId == null || haId.length() == 0 )
			throw new IllegalArgumentException( "can not show PeripheryEnvironmentActivity, param haId is empty!" );
		
		Intent intent = new Intent();
		intent.setClass( context , PeripheryEnvironmentActivity.class );
		intent.putExtra( KEY_CITY , cityCode );
		intent.putExtra( KEY_HA , haId );
		intent.putExtra( KEY_TYPE , type );
		
		// Coordinates travel as float extras and are read back with a default of 0, so a missing
		// value becomes 0 rather than failing.
		intent.putExtra( KEY_LAT , latitude );
		intent.putExtra( KEY_LOT , longitude );
		
		context.startActivity( intent );
	}

	@Override
	protected Dialog createDialog(int id) {
		return null;
	}

	@Override
	protected void onRestore(Bundle data) {
		// Mirrors createByIntent on the saved bundle with the same keys and defaults, so a
		// recreated screen returns to the tab that was showing rather than the one first
		// requested.
		cityCode = data.getString( KEY_CITY );
		haId = data.getString( KEY_HA );
		// The tab index is stored as an int but kept as a byte; a missing key falls back to the
		// environment tab.
		currentSel = (byte) data.getInt( KEY_TYPE , TAB_ENV );
		
		latitude = data.getFloat( KEY_LAT , 0 );
		longitude = data.getFloat( KEY_LOT , 0 );
	}

	@Override
	protected void onSaveStatus(Bundle data) {
		data.putString( KEY_CITY , cityCode );
		data.putString( KEY_HA , haId );
		data.putInt( KEY_TYPE , currentSel );
		
		data.putFloat( KEY_LAT , latitude );
		data.putFloat( KEY_LOT , longitude );
	}

	@Override
	protected void createByIntent(Intent intent) {
		cityCode = intent.getStringExtra( KEY_CITY );
		haId = intent.getStringExtra( KEY_HA );
		currentSel = (byte) intent.getIntExtra( KEY_TYPE , TAB_ENV );
		
		latitude = intent.getFloatExtra( KEY_LAT , 0 );
		longitude = intent.getFloatExtra( KEY_LOT , 0 );
	}

	private EnviromentMapController envController = null;
	private BusMapController busController = null;
	private LocationMapController mapController = null;
	private ButtonInfo[] buttons = null;
	private CityApplication app = null;
	
	@Override
	protected void initView() {
		app = (CityApplication) getApplication();
		
		setContentView( R.layout.layout_periphery );
		
		title = (TextView) findViewById( R.id.titleText );
		title.setText( R.string.peripheryEvnironment );
		
		// Only three buttons exist, indexed by TAB_ENV, TAB_BUS and TAB_ARRIVETO; TAB_MAP has no
		// button, so selecting it leaves every button unhighlighted.
		buttons = new ButtonInfo[ 3 ];
		buttons[TAB_ENV] = createButtonInfo( R.id.evnBtn , R.id.evnImg , R.drawable.evn_click , R.drawable.env );
		buttons[TAB_BUS] = createButtonInfo( R.id.busBtn , R.id.busImg , R.drawable.bus_click , R.drawable.bus );
		buttons[TAB_ARRIVETO] = createButtonInfo( R.id.arriveBtn , R.id.arriveImg , R.drawable.arriveto_click , R.drawable.arriveto );
		
		ImageButton left = (ImageButton) findViewById( R.id.leftTitleBtn );
		
		OnClickListener click = new OnClickListener(){

			@Override
			public void onClick(View v) {
				int vId = v.getId();
				if( vId == R.id.leftTitleBtn ){
					exit();
				}else if( vId == R.id.evnBtn ){
					setSelection( TAB_ENV );
				}else if( vId == R.id.busBtn ){
					setSelection( TAB_BUS );
				}else if( vId == R.id.arriveBtn ){
					// The arrive button launches navigation directly and does not change the
					// selected tab or its highlight.
					showArriveTo();
				}
			}
			
		};
		
		left.setOnClickListener( click );
		// Each button's background layout, not its icon, receives the clicks.
		for( int i = 0 ; i < buttons.length ; ++ i ){
			buttons[ i ].bg.setOnClickListener( click );
		}
		
		setTopBarColorId( R.color.top_bar_bg );
	}

	@Override
	protected void initViewAfterDataIniter(boolean isResumed, Bundle resumeData , Intent intent ) {
		// currentSel holds the restored or requested tab; it is cleared to -1 first because
		// setSelection returns early for the tab already recorded, which would otherwise leave the
		// screen with no controller shown.
		int sel = currentSel;
		currentSel = -1;
		setSelection( sel );
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public static final byte TAB_ENV = 0;
	public static final byte TAB_BUS = 1;
	public static final byte TAB_ARRIVETO = 2;
	public static final byte TAB_MAP = 3;
	
	/**
	 * Bundles a tab's clickable background, its icon view and the two icon resources for the
	 * selected and unselected states.
	 */
	private ButtonInfo createButtonInfo( int btnId , int fgId , int res_fg_sel , int res_fg_unsel ){
		ButtonInfo info = new ButtonInfo();
		info.fg = (ImageView) findViewById( fgId );
		info.bg = (RelativeLayout) findViewById( btnId );
		info.res_fg_sel = res_fg_sel;
		info.res_fg_unsel = res_fg_unsel;
		
		return info;
	}
	
	private void setSelection( int index ){
		// Repeated taps on the open tab do nothing, so the current controller is not shown again.
		if( this.currentSel == index )
			return;
		
		this.currentSel = (byte) index;
		int len = buttons.length;
		// Highlights only the button whose index matches; for TAB_MAP (3) no index matches, so all
		// three show their unselected icons with no background.
		for( int i = 0 ; i < len ; ++ i ){
			if( i == index ){
				buttons[ i ].fg.setImageResource( buttons[ i ].res_fg_sel );
				buttons[ i ].bg.setBackgroundResource( R.drawable.bg_evnbtn );
			}else{
				buttons[ i ].fg.setImageResource( buttons[ i ].res_fg_unsel );
				buttons[ i ].bg.setBackgroundDrawable( null );
			}
		}
		
		setTitleText( index );
		switch( index ){
		// Reached only when the start tab passed in was TAB_ARRIVETO, since the arrive button
		// itself bypasses setSelection; the button is highlighted and navigation is launched, but
		// no map controller is shown.
		case TAB_ARRIVETO:
			showArriveTo();
			break;
		case TAB_ENV:
			if( busController != null ){
				busController.hide();
			}
			
			if( mapController != null ){
				mapController.hide();
			}
			
			// Controllers are built on first use and then kept, so switching back to a tab reuses
			// the existing one; all three share the mapContent container, which is why the others
			// are hidden first.
			if( this.envController == null ){
				this.envController = new EnviromentMapController( this.app.data.detailManager , cityCode , haId , getSupportFragmentManager() ,
						(ViewGroup) findViewById( R.id.mapContent ));
				this.envController.setLocation( this.latitude, this.longitude );
				// When the environment map reports a change of facility kind, the title is rebuilt
				// to show it.
				this.envController.setActionListener( new AbstractEnviromentMapController.ActionListener(){

					@Override
					public void onKindChanged( AbstractEnviromentMapController mapController,
							int kind ) {
						updateEnvTitle();
					}
					
				});
				// Needed because setTitleText ran before this controller existed, when
				// updateEnvTitle had nothing to read and left the plain title.
				updateEnvTitle();
			}
			
			this.envController.show();
			break;
		case TAB_BUS:
			if( this.envController != null ){
				this.envController.hide();
			}
			
			if( mapController != null ){
				mapController.hide();
			}
			
			if( this.busController == null ){
				this.busController = new BusMapController( this.app.data.detailManager , cityCode , haId , getSupportFragmentManager() ,
						(ViewGroup) findViewById( R.id.mapContent ));
				this.busController.setLocation( this.latitude, this.longitude );
			}
			
			this.busController.show();
			break;
			
		case TAB_MAP:
			if( this.envController != null ){
				this.envController.hide();
			}
			
			if( busController != null ){
				busController.hide();
			}
			
			if( mapController == null ){
				mapController = new LocationMapController( app.data.detailManager , cityCode , haId , getSupportFragmentManager() ,
						(ViewGroup) findViewById( R.id.mapContent ));
				mapController.setLocation( this.latitude, this.longitude );
			}
			
			mapController.show();
			break;
		}
	}
	
	/**
	 * 更新周边配套信息的标题
	 */
	private void updateEnvTitle(){
		// With no controller yet the title is left unchanged; a null or empty kind gives the plain
		// title, otherwise a kind such as "School" gives the plain title followed by "--School".
		if( envController != null ){
			String kind = envController.getKindName();
			if( kind == null || kind.length() == 0 ){
				this.title.setText( R.string.peripheryEvnironment );
			}else{
				this.title.setText( getString( R.string.peripheryEvnironment ) + "--" + kind );
			}
		}
	}
	
	private void setTitleText( int type ){
		// Starts from the plain title so text left by the previous tab is cleared; the arrive-to
		// case keeps it.
		this.title.setText( R.string.peripheryEvnironment );
		switch( type ){
		case TAB_ARRIVETO:
			break;
		case TAB_ENV:
			updateEnvTitle();
			break;
		case TAB_BUS:
			this.title.setText( R.string.peripheryBus );
			break;
		case TAB_MAP:
			this.title.setText( R.string.peripheryMap );
			break;
		}
	}
	
	private void showArriveTo(){
		// Reads the house details held by the detail manager for this city and house id.
		Protocol_HaInfo ha = this.app.data.detailManager.getHaDetail( cityCode , haId );
		HaInfo info = ha.getHaInfo();
		boolean success;
		// The destination label prefers the house name, falls back to its address when the name is
		// null or empty, and is null when no details are available.
		if( info != null ){
			if( info.name != null && info.name.length() != 0 ){
				success = SystemFunctionToolkit.showNavigation( this , this.latitude, this.longitude, info.name );
			}else{
				success = SystemFunctionToolkit.showNavigation( this , this.latitude, this.longitude, info.address );
			}
		}else{
			success = SystemFunctionToolkit.showNavigation( this , this.latitude, this.longitude, null );
		}
		
		// A false result from showNavigation is reported to the user with a short toast.
		if( !success ){
			Toast.makeText( this, getString( R.string.noNavigationActivity ), Toast.LENGTH_SHORT ).show();
		}
	}
	
	/**
	 * Holds the views and icon resources for one tab button; the null and -1 defaults are replaced
	 * by createButtonInfo.
	 */
	private class ButtonInfo{
		public ImageView fg = null;
		public RelativeLayout bg = null;
		public int res_fg_unsel = -1;
		public int res_fg_sel = -1;
		
	}

	@Override
	protected void onDestroy() {
		// Releases the environment, bus and location map controllers before the framework teardown
		// and clears the references.
		if( this.envController != null ){
			this.envController.destroy();
			this.envController = null;
		}
		
		if( this.busController != null ){
			this.busController.destroy();
			this.busController = null;
		}
		
		if( this.mapController != null ){
			this.mapController.destroy();
			this.mapController = null;
		}
		
		super.onDestroy();
	}


	
}
