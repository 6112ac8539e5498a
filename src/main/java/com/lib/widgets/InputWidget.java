/*
 * Builds a compound input row by inflating a layout into this LinearLayout and exposing its title
 * text, edit field and confirm button as public fields for callers to fill in. State moves through
 * a Bundle in both directions: restore writes this widget's own visibility plus each child's text
 * and visibility under keys prefixed by an optional identifier, and save reads those same keys
 * back and applies them. Both calls must therefore receive the same identifier to find each
 * other's values.
 */
package com.lib.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fytlib.R;
import com.lib.toolkit.StringToolkit;

public class InputWidget extends LinearLayout {

	public TextView title;
	public EditText edit;
	public Button sureBtn;
	public InputWidget(Context context) {
		super(context);
		initView(context);
	}

	public InputWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context) {
		try {
			LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with attachToRoot true adds the layout's views as children of this widget,
			// which is why the findViewById calls below can locate them on this.
			ViewGroup group = (ViewGroup) lif.inflate(R.layout.widget_input, this, true);
			title = (TextView) this.findViewById(R.id.infoTitle);
			edit = (EditText) findViewById(R.id.inputTextEdit);
			sureBtn = (Button) findViewById(R.id.confirmBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setOnSureClickedListener(OnClickListener listener) {
		sureBtn.setOnClickListener(listener);
	}
	
	/**
	 * Only the first identifier is used; with none, or a null first entry, the prefix is empty and
	 * keys become e.g. "_TEXT", so two widgets saved without identifiers into one Bundle overwrite
	 * each other.
	 */
	public void restore(Bundle data,String... identify) {
		String id = "";
		if(identify != null && identify.length > 0 && identify[0] != null) {
			id = identify[0];
		}
		data.putInt(id + "_VISIABLE", this.getVisibility());
		
		data.putString(id + "_INFO", title.getText().toString());
		data.putInt(id + "_INFOSHOW", title.getVisibility());
	
		data.putString(id + "_TEXT", edit.getText().toString());
		data.putInt(id + "_TEXTSHOW", edit.getVisibility());
		
		data.putString(id + "_BTN", sureBtn.getText().toString());
		data.putInt(id + "_BTNSHOW", sureBtn.getVisibility());
	}
	
	public void save(Bundle data,String... identify) {
		String id = "";
		if(identify != null && identify.length > 0 && identify[0] != null) {
			id = identify[0];
		}
		// Every visibility read defaults to VISIBLE when its key is absent from the Bundle.
		setVisibility(data.getInt(id + "_VISIABLE", View.VISIBLE));
		
		StringToolkit.setEditText(data.getString(id + "_INFO"), title);
		int visiable = data.getInt(id + "_INFOSHOW", View.VISIBLE);
		title.setVisibility(visiable);
		
		StringToolkit.setEditText(data.getString(id + "_TEXT"), edit);
		visiable = data.getInt(id + "_TEXTSHOW", View.VISIBLE);
		edit.setVisibility(visiable);
		
		StringToolkit.setEditText(data.getString(id + "_BTN"), sureBtn);
		visiable = data.getInt(id + "_BTNSHOW", View.VISIBLE);
		sureBtn.setVisibility(visiable);
	}
}
