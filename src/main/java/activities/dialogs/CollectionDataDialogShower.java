/*
 * Turns results from two shared controllers, one that publishes houses and one that holds the
 * collection data, into Android managed dialogs on the host activity. Each controller gets one
 * listener, and both listeners feed every result to showDialogFromControllerStatus. That method
 * maps the status code to dialogText and calls showMyDialog, and createDialog then builds the
 * dialog for that id from the stored text and the title. Button and back-key handlers either
 * report back through the DialogController callbacks or call cancelOperation on the publish
 * controller. reset or setDialogController must run before results arrive, setTitle must run
 * before any dialog is built, and destroy must run when the host goes away.
 */
package activities.dialogs;

import Data.House.CollectionsData;
import Data.House.EOperationStatus;
import Data.House.HouseInfo;
import Data.House.HouseOptInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.syreLio.IntroApplication;
import com.fytlib.R;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.ControlListener;
import com.lib.framework_controller.controller.Controller;
import com.lib.toolkit.SystemFunctionToolkit;

import controllers.CollectionDataController;
import controllers.HousePublishController;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import toolkit.UIToolkit;

public class CollectionDataDialogShower extends DialogShowerFramework
{
	/**
	 * Callbacks the host supplies for user choices in the dialogs; hasPic decides whether the
	 * publish-success dialog offers to send pictures. Every call site in this class checks the
	 * listener for null first, so the host may leave it unset.
	 */
	public interface DialogController
	{
		void onExitClicked();
		void onSendPicClicked();
		boolean hasPic();
		void onRecoveryRequest();
	}
	
	/**
	 * Fetched from the application's controller registry on the first initHousePublishDialog call
	 * and kept; its publish result map decides the wording of the publish dialogs.
	 */
	private HousePublishController controller_housePublish = null;
	/**
	 * Registered once on the publish controller; its owner points back at this object until
	 * destroy clears it.
	 */
	private ControlListener listener_housePublish = null;
	
	/**
	 * Looked up again on every initCollectionDataListener call, while its listener is registered
	 * only once.
	 */
	private CollectionDataController controller_collection = null;
    private ControlListener listener_collection = null;
    private DialogController     listener = null;
	
	/**
	 * This form leaves activity null; reset must be called with an activity before anything that
	 * reads it.
	 */
	public CollectionDataDialogShower()
	{
		
	}
	// 构造器.
	public CollectionDataDialogShower( Activity acitvity, DialogController listener )
	throws Exception
	{
		super(acitvity);
		
		// reset below reads the activity's application at once, so a null activity is rejected
		// here with a descriptive exception.
		if ( acitvity == null )
		{
			NullPointerException exp = new NullPointerException("can not create instance of CollectionDataDialogShower, the paramaters [activity] is null!");
			throw exp ; 
		}
		
		this.reset(acitvity, listener) ;
	}
	
	/**
	 * Swaps the callbacks without touching the activity; the init calls register only listeners
	 * not yet registered, and the two replays redisplay whatever status each controller last
	 * reported.
	 */
	public void setDialogController( DialogController listener )
	{
	    this.listener = listener ;
	    initHousePublishDialog();
        initCollectionDataListener() ;
        /* 重新显示 */
        this.showDialogFromControllerStatus(this.controller_housePublish.getLastResult()) ;
        this.showDialogFromControllerStatus(this.controller_collection.getLastResult()) ;
	}
	
	public void reset( Activity activity, DialogController listener )
	{
		// activity is assigned first because both init methods read its application object.
		this.activity = activity ;
		this.listener = listener ;
		
		initHousePublishDialog();
		initCollectionDataListener();
		/* 重新显示 */
		this.showDialogFromControllerStatus(this.controller_housePublish.getLastResult()) ;
		this.showDialogFromControllerStatus(this.controller_collection.getLastResult()) ;
	}
	
	/**
	 * The controller lookup and the listener registration each happen only on the first call. If
	 * addExcuteListener throws, the error is printed but listener_housePublish stays set, so later
	 * calls do not register it again.
	 */
	private void initHousePublishDialog()
	{
		IntroApplication app = (IntroApplication)activity.getApplication() ;
    	if ( this.controller_housePublish == null )
    	{
    		this.controller_housePublish = (HousePublishController)app.controllers.getController(HousePublishController.class) ;
    	}
    	
    	if ( this.listener_housePublish == null )
    	{
    		// Forwards every publish result to the same handler that the collection listener uses.
    		this.listener_housePublish = new ControlListener()
        	{
                @Override
                public void onExcuteResult( ExcuteResult result )
                {
                    showDialogFromControllerStatus( result );
                }
                
            } ;
            
            this.listener_housePublish.owner = this ;
            try
            {
                this.controller_housePublish.addExcuteListener(this.listener_housePublish);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    	}
	}
	
	/**
	 * Unlike the publish side, the controller lookup here repeats on every call, while the
	 * listener is created and registered only while listener_collection is null.
	 */
	private void initCollectionDataListener()
    {
	    IntroApplication app = ((IntroApplication)this.activity.getApplication()) ;
        this.controller_collection = (CollectionDataController)app.controllers.getController(CollectionDataController.class) ;
        if ( this.listener_collection == null )
        {
            try
            {
                this.listener_collection = new ControlListener()
                {
                    @Override
                    public void onExcuteResult( ExcuteResult result )
                    {
                        showDialogFromControllerStatus( result );
                    }
                    
                } ;
                this.listener_collection.owner = this ;
                this.controller_collection.addExcuteListener( this.listener_collection ) ;
            }
            catch( Exception exp )
            {
                exp.printStackTrace() ;
            }
        }
    }
	
	/**
	 * Maps a controller result to dialogText and a dialog id, then passes the id to showMyDialog,
	 * which shows it only if dialogCouldShow accepts it. A null result does nothing.
	 */
	@Override
    protected void showDialogFromControllerStatus( ExcuteResult result )
    {
        if ( result != null )
        {
            // An optCode of 44 means the real status is in the OPT_STATUS value, which replaces
            // code and becomes the dialog id; any other optCode is used directly as the id.
            int code = result.optCode ;
            // errMsg is read for every result, but only statuses 210, 204 and 219 add it to the
            // text.
            String err = (String)result.getValue("errMsg") ;
            
            if ( code == 44 )
            {
                code = (Integer)result.getValue("OPT_STATUS") ;
                if ( code == 203 )
                {
                    // 开始同步.
                    this.dialogText = this.activity.getString(R.string.synchronizing) ;
                }
                else if ( code == 205 )
                {
                    // 同步成功.
                    this.dialogText = this.activity.getString(R.string.synchroSuccess) ;
                }
                else if ( code == 209 )
                {
                    // 保存成功.
                    this.dialogText = this.activity.getString(R.string.savingSuccess) ;
                }
                else if ( code == 208 )
                {
                    // 开始保存.
                    this.dialogText = this.activity.getString(R.string.savingDataPleaseWait) ;
                }
                else if ( code == 210 )
                {
                    // Example: with errMsg "timeout" the text is the savingFailed string followed
                    // by ": timeout"; with no errMsg it is the string followed by "! ".
                    this.dialogText = this.activity.getString(R.string.savingFailed) ;
                    if ( err != null )
                    {
                        this.dialogText += ": " + err ;
                    }
                    else
                    {
                        this.dialogText += "! " ;
                    }
                }
                else if ( code == 204 )
                {
                    this.dialogText = this.activity.getString(R.string.synchroFailed) ;
                    if ( err != null )
                    {
                        this.dialogText += ": " + err ;
                    }
                    else
                    {
                        this.dialogText += "! " ;
                    }
                }
                else if ( code == 217 )
                {
                    // The three recovery statuses 217, 218 and 219 use literal text rather than
                    // string resources.
                    this.dialogText = "正在恢复原始数据，请稍后..." ;
                }
                else if ( code == 218 )
                {
                    this.dialogText = "房源数据已恢复，请再次尝试之前的操作!" ;
                }
                else if ( code == 219 )
                {
                    if ( err != null )
                    {
                        this.dialogText = "房源信息恢复失败: " + err ;
                    }
                    else
                    {
                        this.dialogText = "房源信息恢复失败! " ;
                    }
                }
            }
            else if ( code == 82 )
            {
                // On publish success, the send-picture question is appended only when there is a
                // single publish result and the host reports pictures; with two or more results
                // the success text stands alone with nothing appended.
                StringBuffer strbuf = new StringBuffer() ;
                strbuf.append( this.activity.getString(R.string.publishHouseSuccess) ) ;
                HashMap<String, HouseOptInfo> published = this.controller_housePublish.getPublishResultMap() ;
                // 发现如果连续发布的房源数据超过一条，则不发送该提示信息.
                if ( published.size() < 2 )
                {
                    if ( this.listener != null )
                    {
                        if ( this.listener.hasPic() )
                        {
                            strbuf.append(",") ;
                            strbuf.append( this.activity.getString(R.string.askForSendPicture) ) ;
                        }
                        else
                        {
                            strbuf.append("!") ;
                        }
                    }
                    else
                    {
                        strbuf.append("!") ;
                    }
                }
                this.dialogText = strbuf.toString() ;
            }
            else if ( code == 83 )
            {
                // With fewer than two results, the failure text uses the description of the house
                // currently being published; otherwise it lists every failed house.
                HashMap<String, HouseOptInfo> published = this.controller_housePublish.getPublishResultMap() ;
                if ( published.size() < 2 )
                {
                    HouseOptInfo info = this.controller_housePublish.getPublishingHouse() ;
                    if ( info != null && info.description != null )
                    {
                        this.dialogText = activity.getString(R.string.publishHouseFailed)+":"+info.description+"!" ;
                    }
                    else
                    {
                        this.dialogText = activity.getString(R.string.publishHouseFailed)+"!" ;
                    }
                }
                else
                {
                    // The result starts with the failure string, a comma, the houseNotPublished
                    // string and a newline, then adds one line per entry whose status is
                    // operateFailed. Each line holds the headLine, or the haName when headLine is
                    // null or empty, then " : " and the description when it is present. Successful
                    // entries are left out; for example, a failed entry with headLine "Flat A" and
                    // description "duplicate" adds the line "Flat A : duplicate".
                    HashMap<String, HouseOptInfo> items = this.controller_housePublish.getPublishResultMap() ;
                    StringBuffer sb = new StringBuffer(this.activity.getString(R.string.publishHouseFailed)) ;
                    if ( items.isEmpty() )
                    {
                        sb.append("!") ;
                    }
                    else
                    {
                        Set<Map.Entry<String, HouseOptInfo>> set = items.entrySet() ;
                        HouseOptInfo opt = null ;
                        sb.append(",") ;
                        sb.append(this.activity.getString(R.string.houseNotPublished)) ;
                        sb.append("\n") ;
                        for ( Map.Entry<String, HouseOptInfo> item: set )
                        {
                            opt = item.getValue() ;
                            if ( opt.status == EOperationStatus.operateFailed )
                            {
                                if ( opt.house.headLine != null && opt.house.headLine.length() != 0 )
                                {
                                    sb.append(opt.house.headLine) ;
                                }
                                else if ( opt.house.haName != null && opt.house.haName.length() != 0 )
                                {
                                    sb.append(opt.house.haName) ;
                                }
                                if ( opt.description != null )
                                {
                                    sb.append(" : ") ;
                                    sb.append(opt.description) ;
                                }
                                sb.append("\n") ;
                            }
                        }
                    }
                    this.dialogText = sb.toString() ;
                }
            }
            else if ( code == 81 )
            {
                // Text shown by the progress dialog while a publish is running.
                this.dialogText = activity.getString(R.string.publishingHouse) ;
            }
            // Runs for every non-null result, so a code with no branch above still reaches
            // showMyDialog with the previous dialogText; dialogCouldShow decides whether anything
            // appears.
            this.showMyDialog(code) ;
        }
    }
	/**
	 * Builds the dialog for an id in two steps. createProcessDailog picks the dialog type, title
	 * and message, then this method adds buttons and key handling for the sync statuses 203, 204
	 * and 205. Other ids are returned as built.
	 */
	@Override
	public Dialog createDialog(int id)
	{
		Dialog dlg = createProcessDailog(id) ;
		String text = null ;
		switch ( id )
        {
            // For 203 createProcessDailog returns a ProgressDialog, which is an AlertDialog
            // subclass, so the AlertDialog cast below holds for both ids.
            case 203:
            case 204:
                /* 开始同步，或同步失败 */
            {
                // 让对话框拥有一个取消键设置，防止同步出现意外.
                if ( id == 204 )
                {
                    // A failed sync (204) gets a confirm label and a running sync (203) gets a
                    // cancel label, but both buttons do the same thing.
                    text = this.activity.getString(R.string.sure) ;
                }
                else
                {
                    text = this.activity.getString(R.string.cancel) ;
                }
                ((AlertDialog)dlg).setButton( text, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        // The managed dialog is removed and lastDlg cleared before the host is
                        // asked to recover.
                        cancelLastDlg();
                        if ( listener != null )
                            listener.onRecoveryRequest();
                    }
                }) ;
                
                dlg.setOnKeyListener( new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
                    {
                        if ( keyCode == KeyEvent.KEYCODE_BACK )
                        {
                            cancelLastDlg();
                            if ( listener != null )
                                listener.onRecoveryRequest();
                        }
                        // Returning false leaves the back key to the dialog's default handling
                        // after the recovery request.
                        return false;
                    }
                } ) ;
            }
            break ;
            
            case 205:
            {
                // 同步成功.
                this.addExitButtonToDialog(dlg, this.activity.getString(R.string.sure)) ;
                // Both the sure button and the back key on the sync-success dialog lead to
                // onExitClicked.
                this.addExitKeyListenerToDialog(dlg);
            }
            break ;
            
            default:
                break ;
		}
		return dlg;
	}
	
	private void addExitButtonToDialog( Dialog dialog, String text )
    {
	    // Expects an AlertDialog, which createProcessDailog builds for 205; a null dialog is
	    // skipped.
	    if ( dialog != null )
	    {
	    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	        {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    if ( CollectionDataDialogShower.this.listener != null )
                    {
                    	CollectionDataDialogShower.this.listener.onExitClicked();
                    }
                }
	        } ;
	        
	        ((AlertDialog)dialog).setButton( text, listener ) ;
	    }
    }
	
	private void addExitKeyListenerToDialog( Dialog dialog )
    {
        if ( dialog != null )
        {
    		DialogInterface.OnKeyListener keyLsnr = new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
                {
                    // Consumes the back key by returning true, so the dialog does not handle it
                    // itself; every other key passes through.
                    if ( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        if ( CollectionDataDialogShower.this.listener != null )
                        {
    	                    CollectionDataDialogShower.this.listener.onExitClicked();
                        }
                        return true ;
                    }
                    
                    return false ;
                }
            } ;
            
            dialog.setOnKeyListener( keyLsnr ) ;
    	}
    }
	
	/* 根据状态创建对应的对话框. */
	private Dialog createProcessDailog( int id )
	{
		// Ids without a case return null, and createDialog then returns that null.
		Dialog dlg = null ;
		AlertDialog aldlg = null ;
		
		switch (id)
        {
		    case 81:
		        dlg = this.createPublishingDialog() ;
		        break ;
		    case 82:
		        dlg = this.createPublishDialog( true ) ;
		        break ;
		    case 83:
		        dlg = this.createPublishDialog( false ) ;
		        break ;
		    case 204:
		    case 205:
		    case 210:
		    case 218:
		    case 219:
		    {
		        // Plain alert dialogs for these ids. Only these are kept in aldlg, so only they
		        // get the title and message applied after the switch. Of them, 204 and 205 get
		        // buttons in createDialog, while 210, 218 and 219 get none.
		        aldlg = new AlertDialog.Builder(this.activity).create() ;
		        dlg = aldlg ;
		    }
		        break ;
		    case 208:
		        // 正在保存.
		        dlg = UIToolkit.createSavingDialog(this.activity, this.title.getText().toString());
		        break ;
		    case 209:
		        // 保存成功，询问用户是否同步.
		        dlg = UIToolkit.createSynchronizedAskDialog(this.activity, this.controller_collection, this.title.getText().toString(), "数据保存成功");
		        break ;
		    case 203:
		        // Begin Synchronizing.
		    {
		    	// The running-sync dialog shows the status text; createDialog then adds its cancel
		    	// button and back-key handling.
		    	ProgressDialog pd = new ProgressDialog(activity) ;
		    	pd.setTitle(this.title.getText().toString()) ;
		    	pd.setMessage(this.dialogText) ;
		    	SystemFunctionToolkit.shieldDialogBackKey(pd) ;
		    	dlg = pd ;
		    }
		        break ;
		    default:
		        break ;
		}
		
		if ( aldlg != null )
        {
            aldlg.setTitle( this.title.getText().toString() ) ;
            aldlg.setMessage( this.dialogText ) ;
        }
		
		return dlg ;
	}
	
	private Dialog createPublishingDialog()
	{
		 // Progress dialog for a publish in progress. Its cancel button and the back key both call
		 // cancelOperation; the back key also removes the managed dialog and is consumed.
		 ProgressDialog dlg = new ProgressDialog(this.activity) ;
         
         dlg.setTitle( this.title.getText().toString() ) ;
         dlg.setMessage( this.dialogText ) ;
         dlg.setButton( this.activity.getString(R.string.cancel),new DialogInterface.OnClickListener()
         {
             @Override
             public void onClick(DialogInterface dialog, int which)
             {
                 controller_housePublish.cancelOperation() ;
             }
         }) ;
         
         dlg.setOnKeyListener( new DialogInterface.OnKeyListener()
         {
            @Override
            public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
            {
                boolean processed = false ;
                if ( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    controller_housePublish.cancelOperation() ;
                    cancelLastDlg();
                    processed = true ;
                }
                return processed ;
            }
         } ) ;
         
         return dlg ;
	}
	
	private AlertDialog createPublishDialog( boolean isSuccess )
	{
		// Builds the publish-result dialog whose message comes from the code 82 or 83 branch of
		// showDialogFromControllerStatus.
		AlertDialog dialog = new AlertDialog.Builder( this.activity ).create() ;
		dialog.setTitle( this.title.getText().toString() ) ;
		dialog.setMessage( this.dialogText ) ;
	    
		if ( isSuccess )
	    {
		    String strYes, strNo = null ;
		    boolean hasPic = false ;
		    
		    if ( this.listener != null && this.listener.hasPic() )
            {
                hasPic = true ;
            }
		    
		    // The yes button, which also calls onSendPicClicked, exists only when the host has
		    // pictures and there is a single publish result; each exit from the success dialog
		    // ends in processPublicSuccessEvent.
		    HashMap<String, HouseOptInfo> published = this.controller_housePublish.getPublishResultMap() ;
		    if ( hasPic && published.size() < 2 )
            {
                // 存在图片，则让用户选择是否需要发送.
                strYes = this.activity.getString(R.string.yes) ;
                DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                    	if ( listener != null )
                    	{
                    		listener.onSendPicClicked() ;
                    	}
                        processPublicSuccessEvent() ;
                    }
                };
                dialog.setButton( DialogInterface.BUTTON_POSITIVE, strYes, lsn ) ;
            }
		    
		    if ( hasPic )
		    {
		    	strNo = this.activity.getString(R.string.no) ;
		    }
		    else
		    {
		    	strNo = this.activity.getString(R.string.sure) ;
		    }
		    
		    DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener()
		    {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    processPublicSuccessEvent() ;
                }
		    
		    };
            dialog.setButton( DialogInterface.BUTTON_NEGATIVE, strNo, lsn ) ;
            
            // The back key runs the same success handling as the buttons and is consumed.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
                {
                    boolean processed = false ;
                    if ( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        processPublicSuccessEvent();
                        processed = true ;
                    }
                    return processed ;
                }
                
            });
	    }
	    else
	    {
	        // On failure, the sure button and the back key both call cancelOperation on the
	        // publish controller.
	        DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialog, int whichButton )
                {
                    controller_housePublish.cancelOperation() ;
                }
            } ;
            
            dialog.setButton(this.activity.getString(R.string.sure), lsn) ;
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
                {
                    boolean processed = false ;
                    if ( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        controller_housePublish.cancelOperation() ;
                        processed = true ;
                    }
                    
                    return processed ;
                }
            });
	    }
	    
	    return dialog ;
	}
	
	/**
	 * Copies each successfully published house into the matching record of the collection data,
	 * sets isPublishedMySelf, clears isNetHouse and removes it from the collection. Entries whose
	 * mID is not in the collection are skipped. Any exception is logged and swallowed.
	 */
	private void processPublicSuccessEvent()
	{
		// Runs from every exit of the publish-success dialog; a null or empty result map changes
		// nothing.
		try
		{
			HashMap<String, HouseOptInfo> houses = this.controller_housePublish.getPublishResultMap() ;
			
			if ( houses != null && houses.isEmpty() == false )
			{
				// remove the houses.
				CollectionsData fd = (CollectionsData)this.controller_collection.getData() ;
				Set<Map.Entry<String, HouseOptInfo>> set = houses.entrySet() ;
	            HouseInfo house = null ;
	            HouseOptInfo opt = null ;
	            for ( Map.Entry<String, HouseOptInfo> item: set )
	            {
	                opt = item.getValue() ;
	                if ( opt.status == EOperationStatus.operateSuccess )
	                {
	                    house = fd.getHouseInfo(opt.house.mID) ;
	                    if ( house != null )
	                    {
	                    	house.copy(opt.house) ;
	                    	house.isPublishedMySelf = true ;
	                    	house.isNetHouse = false ;
	                    	fd.deleteHouseInfo( house.saleType, house.mID ) ;
	                    }
	                }
	            }
			}
		}
		catch( Exception exp )
		{
			exp.printStackTrace();
		}
	}
	
    /**
     * Unregisters both listeners and clears their owner links. The base destroy is not called, and
     * the base has no listener to remove because getControllerInstance and
     * createDataControllListener return null. The fields are null afterwards, so a later reset
     * registers fresh listeners.
     */
    @Override
    public void destroy()
    {
        if ( this.listener_housePublish != null )
        {
            this.listener_housePublish.owner = null ;
            this.controller_housePublish.removeListener(this.listener_housePublish) ;
            this.listener_housePublish = null ;
        }
        
        if ( this.listener_collection != null )
        {
            this.listener_collection.owner = null ;
            this.controller_collection.removeListener( this.listener_collection ) ;
            this.listener_collection = null ;
        }
    }

	/**
	 * This class manages its own two controllers, so the base initDataControllListener registers
	 * nothing for it.
	 */
	@Override
	protected Controller getControllerInstance()
	{
		return null;
	}

	@Override
	protected ControlListener createDataControllListener()
	{
		return null;
	}

	@Override
	protected boolean dialogCouldShow( int id )
	{
        // Allow-list for showMyDialog, and each listed id has a case in createProcessDailog. Any
        // other code is dropped and the dialog already shown stays.
        boolean ret = false ;
        
        switch ( id )
        {
            case 81:
            case 82:
            case 83:
            case 203:
            case 204:
            case 205:
            case 208:
            case 209:
            case 210:
            case 218:
            case 219:
                ret = true ;
                break ;
            default:
                ret = false ;
                break ;
        }
        
        return ret;
    }

}
