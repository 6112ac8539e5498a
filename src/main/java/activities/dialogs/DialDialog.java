/*
 * Dialog that lists phone numbers as buttons and dials the one tapped. setPhones fills the list,
 * and all buttons share one click listener that starts the dial and then cancels the dialog.
 */
package activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fytlib.R;
import com.lib.toolkit.PhoneToolkit;

import java.util.Vector;

public class DialDialog extends Dialog
{
	private LinearLayout listLayout = null ;
	private View.OnClickListener btnClickListener = null ;
	
	public DialDialog(Context context)
	{
		super(context);
		this.init(context) ;
	}
	public DialDialog(Context context, int theme)
	{
		super(context, theme);
		this.init(context) ;
	}
	protected DialDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		this.init(context) ;
	}
	
	private void init( Context context )
	{
		// Each constructor runs this after super, so the content view and the shared listener
		// exist before setPhones is called.
		this.setTitle( context.getString(R.string.dailTo) ) ;
		this.setContentView(R.layout.dialdialog) ;
		this.listLayout = (LinearLayout)this.findViewById(R.id.diallayout) ;
		this.btnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button label is the number itself, as set in setPhones.
				Button btn = (Button)v ;
				PhoneToolkit.makeDialTo( DialDialog.this.getContext(), btn.getText().toString() ) ;
				DialDialog.this.cancel() ;
			}
		} ;
	}
	
	/* 设置可供拨打的电话. */
	public void setPhones( Vector<String> phones )
	{
		LayoutInflater lif = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		ViewGroup view = null ;
		Button btn = null ;
		
		// Clears earlier rows so repeated calls replace the list. Null or empty entries get no
		// row, so a list with only such entries leaves the dialog without buttons.
		this.listLayout.removeAllViews() ;
		for ( String phone: phones )
		{
			if (phone == null || phone.length() == 0)
			{
				continue ;
			}
			
			view = (ViewGroup)lif.inflate(R.layout.dial_dialog_item, null) ;
			btn = (Button)view.findViewById(R.id.dialItemButton) ;
			btn.setText( phone ) ;
			btn.setOnClickListener( this.btnClickListener ) ;
			this.listLayout.addView( view ) ;
		}
	}
}
