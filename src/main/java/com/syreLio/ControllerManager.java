/*
 * Builds the app's controllers by class name and tears down a fixed group of them on logout.
 * createController matches the requested name against each known controller class and constructs
 * it with the stored application; unknown names yield null. logOut fetches eight controllers
 * through getControllerNoCreate. For each one that comes back non-null, it cancels the operation
 * and then releases the controller.
 */
package com.syreLio;

import com.lib.Logger;
import com.lib.framework_controller.controller.Controller;

import controllers.CollectionDataController;
import controllers.DataController;
import controllers.GpsCityLocateController;
import controllers.HouseDetailDownloadController;
import controllers.HouseDownloadController;
import controllers.HouseImageDownloadController;
import controllers.HouseImageSendController;
import controllers.HousePublishController;
import controllers.InitController;
import controllers.LoginController;
import controllers.MarketHouseController;
import controllers.NoticeController;
import controllers.PublishedHouseController;
import controllers.UpdateController;

public class ControllerManager extends com.lib.framework_controller.ControllerManager
{
	/**
	 * Passed to every controller this class constructs.
	 */
	private IntroApplication app=null;
	
	public ControllerManager(IntroApplication application)
	{
		app=application;
		// A null application is only logged; construction still completes and app stays null.
		if(app==null){
			Logger.v(this,"error in ControllerManager constructor method: Application instance can not be null!");
		}
	}
	
	public void logOut(){
		// The init, login, image send, image download, update and notice controllers are left
		// untouched here.
		DataController dc=(DataController)this.getControllerNoCreate(DataController.class);		
		this.clearControllerStatus(dc);
		
		CollectionDataController cdc=(CollectionDataController)this.getControllerNoCreate(CollectionDataController.class);		
		this.clearControllerStatus(cdc);
		
		GpsCityLocateController gcc=(GpsCityLocateController)this.getControllerNoCreate(GpsCityLocateController.class);		
		this.clearControllerStatus(gcc);
		
		HouseDetailDownloadController hddc=(HouseDetailDownloadController)this.getControllerNoCreate(HouseDetailDownloadController.class);		
		this.clearControllerStatus(hddc);
		
		HouseDownloadController hdc=(HouseDownloadController)this.getControllerNoCreate(HouseDownloadController.class);		
		this.clearControllerStatus(hdc);
		
		HousePublishController hpc=(HousePublishController)this.getControllerNoCreate(HousePublishController.class);		
		this.clearControllerStatus(hpc);
		
		MarketHouseController mhc=(MarketHouseController)this.getControllerNoCreate(MarketHouseController.class);
		this.clearControllerStatus(mhc);
		
		PublishedHouseController phc=(PublishedHouseController)this.getControllerNoCreate(PublishedHouseController.class);
		this.clearControllerStatus(phc);		
	}
	
	private void clearControllerStatus(Controller controller){
		// A null lookup result is skipped; otherwise the running operation is cancelled before the
		// controller is released.
		if(controller!=null){
			controller.cancelOperation();
			controller.release();
		}
	}
	
	@Override
	protected Controller createController(Class<?> ClassType, String className)
	{
		Controller result=null;
		
		// Matching uses the fully qualified getName text, so "controllers.DataController" selects
		// DataController.
		if(className.equals(InitController.class.getName())){
			result=new InitController(app);
		}
		else if(className.equals(LoginController.class.getName())){
			result=new LoginController(app);
		}
		else if(className.equals(DataController.class.getName())){
			result=new DataController(app);
		}
		else if(className.equals(CollectionDataController.class.getName())){
			result=new CollectionDataController(app);
		}		
		
		else if(className.equals(GpsCityLocateController.class.getName())){
			result=new GpsCityLocateController(app);
		}
		
		else if(className.equals(HousePublishController.class.getName())){
			result=new HousePublishController(app);
		}
		
		else if(className.equals(HouseImageSendController.class.getName())){
			result=new HouseImageSendController(app);
		}
		else if(className.equals(HouseImageDownloadController.class.getName())){
			// The image downloader is the only controller given extra setup: its cache folder
			// comes from the application's temporary folder operator.
			HouseImageDownloadController hidc=new HouseImageDownloadController(app);
			hidc.setCacheFloder(app.tmpFloder.cache);
			result=hidc;
		}
		else if(className.equals(HouseDetailDownloadController.class.getName())){
			result=new HouseDetailDownloadController(app);
		}
		else if(className.equals(PublishedHouseController.class.getName())){
			result=new PublishedHouseController(app);
		}
		else if(className.equals(MarketHouseController.class.getName())){
			result=new MarketHouseController(app);
		}
		else if(className.equals(UpdateController.class.getName())){
			result=new UpdateController(app);
		}
		else if(className.equals(NoticeController.class.getName())){
			result=new NoticeController(app);
		}
		
		// Null when no branch matched the name.
		return result;
	}	

}
