/*
 * Concrete progress-notification service that fills the notice_send layout with a title, an
 * optional image and a progress bar, then changes the same view on each update.
 */
package com.belvetra.general.notification;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import com.fytlib.R;

public class GeneralProgressNotification extends
AbstractProgressNotification {
	
	@Override
	protected String getServiceName() {
		return "GENERAL_PROGRESS_NOTIFICATION";
	}
	@Override
	protected RemoteViews onCreateRemoteView(String id,
			String title, String otherInfo, Drawable img) {
		 // The text is set even when null; the visibility step below hides it when empty.
		 RemoteViews rv= new RemoteViews(getPackageName(), R.layout.notice_send);
		 rv.setTextViewText(R.id.txt_info, title);
		 if(img!=null){
		 // The image must be a BitmapDrawable, since it is cast to read its bitmap; any other
		 // Drawable fails here.
		 BitmapDrawable bitmapDrawable=(BitmapDrawable)img;
		 rv.setImageViewBitmap(R.id.imageView, bitmapDrawable.getBitmap());	
		 }else{
			 rv.setImageViewBitmap(R.id.imageView,null);
		 }
		 if(title!=null&&title.length()!=0){
			 rv.setViewVisibility(R.id.txt_info, View.VISIBLE); 
		 }else{
			 rv.setViewVisibility(R.id.txt_info, View.GONE);
		 }
		 // A new notice starts with an indeterminate bar until a non-negative progress arrives.
		 rv.setProgressBar(R.id.progressBar, 100, 100, true);
		 rv.setViewVisibility(R.id.progressBar, View.VISIBLE);
		 return rv;
	}
	@Override
	protected void updateNotice(RemoteViews customView,String id,
			String title, String otherInfo, int progerssVal) {
		// A null title leaves the current text and visibility untouched, while an empty one hides
		// the text.
		if(title!=null){
			customView.setTextViewText(R.id.txt_info, title);
			
		if(title.length()!=0){
			customView.setViewVisibility(R.id.txt_info, View.VISIBLE); 
		 }else{
			 customView.setViewVisibility(R.id.txt_info, View.GONE);
		 }	
		}
		// Progress is out of 100, so 45 fills 45 percent; a negative value such as the -1 from
		// addNotice switches back to indeterminate.
		if(progerssVal>=0){
		customView.setProgressBar(R.id.progressBar, 100, progerssVal, false);
		customView.setViewVisibility(R.id.progressBar, View.VISIBLE);
		}else{
			customView.setProgressBar(R.id.progressBar, 100, 100, true);
		}
	}

}
