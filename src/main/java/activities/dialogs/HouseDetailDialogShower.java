/*
 * Shows the dialogs for one house's detail download, driven by the record the controller keeps
 * under that house's city code and id. Controller results arrive through the listener from
 * createDataControllListener and go to showDialogFromControllerStatus. That method closes the last
 * dialog on success or asks for dialog 91. createDialog builds dialog 91 as a progress dialog
 * while the download runs, or as a retry/confirm alert after it fails. showDialogByStatus makes
 * the same choice on demand from the stored record.
 */
package activities.dialogs;

import Data.House.EOperationStatus;
import Data.House.HouseInfo;
import Data.House.HouseOptInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fytlib.R;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.ControlListener;
import com.lib.framework_controller.controller.Controller;

import controllers.HouseDetailDownloadController;

public class HouseDetailDialogShower extends DialogShowerFramework
{
	/**
	 * Implemented by the host screen, and called only when the back key dismisses the progress
	 * dialog.
	 */
	public interface ActionListener{
		public void onCloseActivityRequest();
	}
	
	private HouseInfo house=null;
	private ActionListener listener=null;
	
	public HouseDetailDialogShower(Activity acitvity,HouseInfo house,HouseDetailDownloadController detailController)
	{
		super(acitvity);
    		// The inherited controller is set before initDataControllListener runs, so
    		// getControllerInstance already returns it at that point.
    		controller=detailController;
    		this.house=house; 		
    		initDataControllListener();
	}
	
	public void setActionListener(ActionListener listener){
		this.listener=listener;
	}
    	
	@Override
	protected Controller getControllerInstance()
	{
		return controller;
	}

	@Override
	protected ControlListener createDataControllListener()
	{
		ControlListener listener=new ControlListener() {
			
			@Override
			public void onExcuteResult(ExcuteResult result)
			{
				showDialogFromControllerStatus(result);				
			}
		};
		listener.owner=this;
		return listener;
	}
	
	public void showDialogByStatus()
	{
		HouseDetailDownloadController hddc=(HouseDetailDownloadController)controller;		
		HouseOptInfo info=hddc.getDownloadInfo(house.cityCode, house.houseId);
		// With no record nothing happens; a finished download closes the current dialog, and a
		// running or failed one opens dialog 91.
		if(info!=null)
		{
			if(info.status==Data.House.EOperationStatus.operateSuccess){
				cancelLastDlg();
			}
			else showMyDialog(91);
		}
		
	}
	
	@Override
	protected void showDialogFromControllerStatus(ExcuteResult result)
	{
		switch(result.optCode)
		{
		case 91:
			{
    				// The house comes from the result's "house" entry, and its city code and id
    				// are compared as String.valueOf text, so equal values match by content.
    				HouseOptInfo info=(HouseOptInfo)result.getValue("house");
    				// Results for any other house are ignored.
    				if(!String.valueOf(info.house.cityCode).equals(String.valueOf(house.cityCode))
    						||!String.valueOf(info.house.houseId).equals(String.valueOf(house.houseId))) break;
    				if(info.status==EOperationStatus.operateSuccess)
    				{
    					cancelLastDlg();
    				}
    				else {
    					showMyDialog(result.optCode);    			
    				}
			}
    			break;
		}
	}

	@Override
	protected boolean dialogCouldShow(int id)
	{
		// Only id 91 may be shown; every other id returns false.
		boolean result=false;
		switch(id)
		{
		case 91:
			result=true;
			break;
		}
		return result;
	}

	@Override
	public Dialog createDialog(int id)
	{
		Dialog dlg=null;
		String title=null;
		switch(id)
		{
		case 91:
			{
	    			HouseDetailDownloadController hddc=(HouseDetailDownloadController)controller;		
	    			HouseOptInfo info=hddc.getDownloadInfo(house.cityCode, house.houseId);
	    			// The title falls back from a non-empty headLine to haName, else stays null:
	    			// headLine "" with haName "A" gives "A".
	    			if(info.house.headLine!=null&&info.house.headLine.length()!=0){
	    				title=info.house.headLine;
	    			}
	    			else if(info.house.haName!=null){
	    				title=info.house.haName;
	    			}	    		
	    		
	    			// Only operatting and operateFailed build a dialog; any other status leaves
	    			// dlg null, so null is returned and no title is set.
	    			if(info.status==EOperationStatus.operatting){				
		    			ProgressDialog  pdlg=new ProgressDialog(activity);			
		    			pdlg.setMessage(activity.getText(R.string.downloaddingDetail));
		    			pdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
					{
						boolean result=false;
						// Back closes the progress dialog and asks the host to close; returning
						// true consumes the key.
						if(keyCode==KeyEvent.KEYCODE_BACK){
							cancelLastDlg();
							if(listener!=null) listener.onCloseActivityRequest();
							result=true;
						}
						return result;
					}
				});
		    			dlg=pdlg;
	    			}
	    			else if(info.status==EOperationStatus.operateFailed)
	    			{
	    				AlertDialog adlg=new AlertDialog.Builder(activity).create();
	    				// The message is the failure text, then ": " and the description when one
	    				// exists, then "!"; a description of "timeout" gives "<failure text>:
	    				// timeout!".
	    				StringBuffer sb=new StringBuffer(activity.getString(R.string.detailDownloadFailed));
	    				if(info.description!=null){
	    					sb.append(": ");
	    					sb.append(info.description);
	    				}	    				
	    				sb.append("!");
	    				adlg.setMessage(sb.toString());			
	    				adlg.setButton( DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.retry), 
	    				        new DialogInterface.OnClickListener() {
	    				            public void onClick(DialogInterface dialog, int which)  {
	    				            	HouseDetailDownloadController hddc=(HouseDetailDownloadController)controller;		    				            	
	    				            	// Retry asks the controller to download the same house
	    				            	// again.
	    				            	hddc.downloadInfo(house);	    				                				                
	    				                }
	    				            } );
	    				adlg.setButton( DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.sure), 
	    				        new DialogInterface.OnClickListener() {
	    				            public void onClick(DialogInterface dialog, int which)  {
	    				            		// Confirm marks the record successful, so
	    				            		// showDialogByStatus and later results close the
	    				            		// dialog instead of reopening it.
	    				            		cancelDownload();
	    				                }
	    				            } );
	    				adlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
						{
		    					boolean result=false;
		    					if(keyCode==KeyEvent.KEYCODE_BACK){
		    						// Back closes the alert and marks the record finished but,
		    						// unlike the progress dialog, leaves the host open.
		    						cancelLastDlg();
		    						cancelDownload();
		    						result=true;
		    					}
		    					return result;
						}
					});
	    				dlg=adlg;
	    			}
	    				    			
			}
    			break;    		
		}
        if(dlg!=null) dlg.setTitle(title);
		return dlg;
	}
	
	private void cancelDownload()
	{
		HouseDetailDownloadController hddc=(HouseDetailDownloadController)controller;		
		HouseOptInfo info=hddc.getDownloadInfo(house.cityCode, house.houseId);
		// Later status checks in this class treat operateSuccess as finished, so dialog 91 is not
		// shown again for this record.
		info.status=EOperationStatus.operateSuccess;
	}

}
