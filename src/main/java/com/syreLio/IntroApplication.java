/*
 * Application object that starts the app's shared services, tracks whether initialization
 * finished, and saves state on shutdown. onCreate configures the update service and binds the
 * picture-send notification service through connector. It also registers initListener on the
 * InitController, which sets inited once a result with code 0 arrives. release saves account,
 * configuration, collection data and market condition. onPrepareToKillProcess stops image sending,
 * clears pending notices and stops the update service. The public fields hold objects that other
 * components read and write through the application instance.
 */
package com.syreLio;

import activities.PicImageSendStatusActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lib.Logger;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.MainApplication;
import com.lib.framework_controller.controller.ControlListener;
import com.lib.fyt.HouseSource.Data.HouseFinder;
import com.lib.fyt.HouseSource.Data.ResultItem;
import com.lib.service.PicSendNoticeServiceConnector;
import com.lib.service.PicSendNotifaction;
import com.belvetra.general.softwareUpdate.UpdateService;
import com.lib.toolkit.TemporaryFlodersOperator;

import controllers.CollectionDataController;
import controllers.DataController;
import controllers.HouseImageSendController;
import controllers.InitController;
import controllers.LoginController;
import controllers.MarketHouseController;

import toolkit.HouseListSearchToolkit;

public class IntroApplication extends MainApplication
{
	private boolean inited=false;
	private ControlListener initListener=new ControlListener() {
		
		@Override
		public void onExcuteResult(ExcuteResult result)
		{
			// Only code 0 counts as done, after which the field drops its reference to this
			// listener; other codes leave inited false.
			if(result.optCode==0){
				inited=true;
				initListener=null;
			}
		}
	};
	
	public ResultItem detailItem=null;  //租售详情临时存储对象，用于详情Activity与其他组件间的数据传递
	public HouseFinder gpsFinder=null;   //gps初始定位时的定位结果
	public TemporaryFlodersOperator tmpFloder=new TemporaryFlodersOperator();  //设置临时文件操作对象
	public PicSendNotifaction picSendNotice=null;  //图片发送进度提示服务
	public HouseListSearchToolkit houseSingleSearchToolkit=null;   //单条租售列表搜索操作对象
	
	private PicSendNoticeServiceConnector connector=new PicSendNoticeServiceConnector(){

        @Override
        public void onPicServiceDisconnected(ComponentName name,PicSendNotifaction service)
        {
                // Disconnection drops the reference, so code that checks picSendNotice for null
                // skips the service.
                picSendNotice=null;            
        }

        @Override
        public void onPicServiceConnected(ComponentName name,PicSendNotifaction service)
        {
                // The connected service is kept, given PicImageSendStatusActivity as its answer
                // activity, and then cleared.
                picSendNotice=service;
                picSendNotice.setAnwserActivity(PicImageSendStatusActivity.class, PicSendNotifaction.ENoticeClickAnswer.Activity, true);
                picSendNotice.clear();
        }                
	};
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.enable=false;
		//初始化升级服务
    		UpdateService.init(this,this.getString(R.string.app_name), R.drawable.icon);
    		UpdateService.setServiceInfo(this, R.drawable.icon);    		    		
    		
    		Intent itServiceApp = new Intent(this, PicSendNotifaction.class);
    		bindService(itServiceApp, connector, Context.BIND_AUTO_CREATE);
    		
    		InitController ic=(InitController)controllers.getController(InitController.class);
    		try{
    			// The owner is set before the listener is added; an exception while registering is
    			// printed and onCreate continues.
    			initListener.owner=this;
			ic.addExcuteListener(initListener);
	        }catch(Exception e){
	        	e.printStackTrace();
	        }    		
	}
	
	public boolean isInited(){
		return inited;
	}
	
	@Override
	protected void createControllerManager()
	{
		// Installs the app's own ControllerManager so controllers are built by its
		// createController.
		controllers=new ControllerManager(this);
	}

	@Override
	protected void release()
	{
		if(controllers!=null){
			LoginController lc=(LoginController)controllers.getController(LoginController.class);
    			DataController dc=(DataController)controllers.getController(DataController.class);
    			CollectionDataController cdc=(CollectionDataController)controllers.getController(CollectionDataController.class);
    			// Saving runs only when a controller manager exists, and the login operation is
    			// cancelled first.
    			lc.cancelOperation();
    			dc.saveAccountAndConfigure(true, true, 0L);  //释放时要进行所有配置信息与账号信息的存储
    			try{
    				// Collection data is saved only when it has a path, and any exception is
    				// printed so the market condition below is still saved.
    				String path=cdc.getPath();
	    			if(path!=null) cdc.saveData(cdc.getPath(), false); 
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    			MarketHouseController mhc=(MarketHouseController)controllers.getController(MarketHouseController.class);
    			mhc.saveCondition(null);
		}
	}

	@Override
	public void exit()
	{
		super.exit();
	}

	@Override
	protected void onPrepareToKillProcess()
	{
		HouseImageSendController hisc=(HouseImageSendController)controllers.getController(HouseImageSendController.class);
		hisc.stopAll();   //在停止进程之前要求切断所有图片发送工作
		
		// The connector reference is dropped and pending notices are cleared, if the service is
		// connected, before the update service is stopped.
		connector=null;
		if(picSendNotice!=null) picSendNotice.clear();
		UpdateService.stopService(this);
	}
	
}
