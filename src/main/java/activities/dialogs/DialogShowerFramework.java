/*
 * Base for objects that turn controller results into Android managed dialogs on an activity, one
 * shown at a time. Subclasses supply the controller and its listener, map results to a dialog id
 * and text, decide which ids may show and build each dialog. showMyDialog removes the previous
 * dialog, tracked in lastDlg, before showing the next.
 */
package activities.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.ControlListener;
import com.lib.framework_controller.controller.Controller;

public abstract class DialogShowerFramework
{
    protected Activity activity = null ;
    /**
     * Id of the dialog last shown through showMyDialog, or -1 when there is none.
     */
    protected int lastDlg = -1 ;
    protected String dialogText = null ;
    protected TextView title = null ;
    protected Controller controller = null ;
    protected ControlListener controListener = null ;
    
    protected DialogShowerFramework()
    {
        
    }
    
    public DialogShowerFramework( Activity acitvity )
    {
        this.activity = acitvity ;
    }
    
    abstract protected Controller getControllerInstance() ;
    abstract protected ControlListener createDataControllListener() ;
    abstract protected void showDialogFromControllerStatus( ExcuteResult result ) ;
    abstract protected boolean dialogCouldShow( int id ) ;
    public abstract Dialog createDialog( int id ) ;
    
    public void setTitle( TextView title )
    {
        this.title = title ;
    }
    
    public void initDataControllListener()
    {
        // The controller is fetched again on each call, but the listener is created only once; an
        // owner already set is kept, and registration errors are only printed.
        this.controller = this.getControllerInstance() ;
        if ( this.controListener == null )
        {
            this.controListener = this.createDataControllListener() ;
        }
        if ( this.controller != null && this.controListener != null )
        {
            if ( this.controListener.owner == null )
            {
                this.controListener.owner = this ;
            }
            try
            {
                this.controller.addExcuteListener( this.controListener ) ;
            }
            catch ( Exception e )
            {
                e.printStackTrace() ;
            }
        }
    }
    
    /* 显示指定类型的对话框. */
    protected void showMyDialog( int id )
    {
        if ( this.dialogCouldShow(id) )
        {
            // Activity.showDialog reuses a dialog already built for an id, so the previous one is
            // removed first and the next show builds its dialog again with the current text.
            this.cancelLastDlg() ;
            this.lastDlg = id ;
            try
            {
            	if ( this.activity != null )
            	{
            		this.activity.showDialog( id ) ;
            	}
            }
            catch( Exception exp )
            {
                exp.printStackTrace() ;
            }
        }
    }
    
    /* 删除前一个dialog. */
    public void cancelLastDlg()
    {
        try
        {
            if ( this.lastDlg != -1 )
            {
                this.activity.removeDialog( this.lastDlg ) ;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace() ;
        }
        // Reset even when removal failed, so the same stale id is not removed again.
        this.lastDlg = -1 ;
    }
    
    public void destroy()
    {
        if ( this.controller != null && this.controListener != null )
        {
            // The owner link is cleared before the listener is unregistered.
            this.controListener.owner = null ;
            this.controller.removeListener( this.controListener ) ;
            this.controListener = null ;
        }
    }
}
