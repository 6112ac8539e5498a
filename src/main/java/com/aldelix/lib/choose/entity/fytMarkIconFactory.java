/*
 * Renders a label image into a new ARGB_8888 Bitmap: an optional border drawable stretched as the
 * background, an optional icon placed beside one line of text, and an optional arrow drawable hung
 * below the border. The constructor converts the dp and sp defaults to pixels through
 * GraphicsToolkit, and the setters change that state; a negative size or distance falls back to
 * its default. getBitmap reads all of this state at call time. It sets the paint size, measures
 * the text with getTextSize, sizes the border with getBorderWidth and getBorderHeight, then draws
 * the border, icon, text and arrow in that order onto one canvas.
 */
package com.aldelix.lib.choose.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lib.toolkit.Graphics.GraphicsToolkit;

public class fytMarkIconFactory {
	
	/*
	 * 字体
	 */
	public final short TEXT_SIZE = 15;//默认文字尺寸 sp值
	public final int TEXT_COLOR = Color.WHITE;//文字颜色
	
	/*
	 * 图标
	 */
	public final short ICON_WIDTH = 20;//默认图标尺寸 dp值
	public final short ICON_HEIGHT = 20;
	public final short ICON_DISTANCE = 4;//图标与文字间距
	/**
	 * Read by getBitmap on each call: true puts the icon before the text, false puts it after.
	 */
	public boolean isIconAlignTextLeft = true;//默认图标在左，文字右
	
	/*
	 * 边框前景图
	 */
	protected final short BORDER_PADDING_W = 6;//文字或图标离边框的间距 dp值
	public final short BORDER_PADDING_H = 4;
	protected Drawable arrow = null;//箭头
	protected Drawable border = null;//底图
	protected Drawable icon = null;//图标
	/**
	 * These are pixel values, converted from dp by the constructor and setters, and getBitmap uses
	 * them as they are.
	 */
	protected int iconWidth = 0;
	protected int iconHeight = 0;
	protected int iconDistance = 0;//文字与图标的间距
	protected int widthPadding = 0;//border上左右的间距
	protected int heightPadding = 0;
	protected int arrowWidth = 0;//border下的箭头尺寸
	protected int arrowHeight = 0;
	protected int textSize = 0;
	protected int textColor = Color.BLACK;
	

	protected Context context = null;
	protected String text = null;
	protected Paint paint = null;

	
	/*
	 * 箭头
	 */
	public final short ARROW_WIDTH = 20;
	public final short ARROW_HEIGHT = 8;
	/**
	 * Pixels by which the arrow overlaps the bottom of the border; the constructor sets it to 2dp.
	 */
	protected short arrowMarginTop = 0;
	
	
	
	protected fytMarkIconFactory(){}

	public fytMarkIconFactory(Context context, Drawable icon, Drawable borderImage, Drawable arrowImg) {
		// Every dp conversion, here and in the setters, needs the context, so a null context is
		// rejected before any field is set.
		if (context == null) {
			throw new NullPointerException("can not create instance of fytMarkIconFactory, param context is null!");
		}
		
		this.icon = icon;
		this.context = context;
		this.border = borderImage;
		this.arrow = arrowImg;

		this.textColor = TEXT_COLOR;
		this.textSize = GraphicsToolkit.getFontSizeSp(TEXT_SIZE);
		this.iconWidth = GraphicsToolkit.dipToPix(context, ICON_WIDTH);
		this.iconHeight = GraphicsToolkit.dipToPix(context, ICON_HEIGHT);
		this.iconDistance = GraphicsToolkit.dipToPix(context, ICON_DISTANCE);
		this.arrowWidth = GraphicsToolkit.dipToPix(context, ARROW_WIDTH);
		this.arrowHeight = GraphicsToolkit.dipToPix(context, ARROW_HEIGHT);
		this.widthPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_W);
		this.heightPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_H);
		this.arrowMarginTop = (short)GraphicsToolkit.dipToPix(context, 2);

		// One Paint is reused for measuring and drawing; getBitmap sets its size and color again
		// on each call.
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		
	}
	
	/*
	 * 设置
	 */
	public void setTextColor(int color){
		this.textColor = color;
	}
	public void setTextSize(int sizeSP){
		// A negative argument restores the default 15sp; zero is passed through as given.
		if (sizeSP < 0) {
			this.textSize = GraphicsToolkit.getFontSizeSp(TEXT_SIZE);
		}else {
			this.textSize = GraphicsToolkit.getFontSizeSp(sizeSP);
		}
	}
	public void setText(String text){
		this.text = text;
	}
	public void setIcon(Drawable icon){
		this.icon = icon;
	}
	public void setIconSize(int width,int height){
		// Width and height each fall back to their own default independently when negative.
		if (width < 0) {
			this.iconWidth = GraphicsToolkit.dipToPix(context, ICON_WIDTH);
		}else {
			this.iconWidth = GraphicsToolkit.dipToPix(context, width);
		}
		if (height < 0) {
			this.iconHeight = GraphicsToolkit.dipToPix(context, ICON_HEIGHT);
		}else {
			this.iconHeight = GraphicsToolkit.dipToPix(context, height);
		}
		
	}
	public void setIconDistance(int distanceDP){
		if (distanceDP <0) {
			this.iconDistance = GraphicsToolkit.dipToPix(context, ICON_DISTANCE);
		}else {
			this.iconDistance = GraphicsToolkit.dipToPix(context, distanceDP);
		}
	}
	public void setBorder(Drawable border){
		this.border = border;
	}
	public void setBorderPadding(int width,int height){
		if (width < 0) {
			this.widthPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_W);
		}else {
			this.widthPadding = GraphicsToolkit.dipToPix(context, width);
		}
		if (height < 0) {
			this.heightPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_H);
		}else {
			this.heightPadding = GraphicsToolkit.dipToPix(context, height);
		}
	}
	
	/*
	 * 得到
	 */
	public Bitmap getBitmap(){
		
		// This must run before getTextSize, which measures with the paint's current size. The
		// field textSize is read here because the local array of the same name is only declared on
		// the next line.
		paint.setTextSize(textSize);
		
		int[] textSize = getTextSize(paint, text);
		
		int borderW = getBorderWidth(textSize[0]);
		int borderH = getBorderHeight(textSize[1]);
		int w = borderW;
		int h = borderH;
		
		/*
		 * 箭头
		 */
		if (arrow != null) {
			// When the arrow is wider than the border, the image is widened and the border is
			// stretched to that width.
			if (w < arrowWidth) w = arrowWidth;
			// Example: borderH 40, arrowHeight 16 and arrowMarginTop 4 give h 52, and the arrow
			// drawn from y 36 ends exactly at 52.
			h += arrowHeight - arrowMarginTop;
		}
		
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bmp);
		
		int textX = 0;
		int y = 0;
		int iconX = 0;
		
		/*
		 * border
		 */
		if (border != null) {
			border.setBounds(0, 0, w, borderH);
			border.draw(canvas);
		}
		
		/*
		 * icon
		 */
		if (icon != null) {
			if (isIconAlignTextLeft) {
				// Icon and text are centred as one group. Example: w 92, iconWidth 20, text 50 and
				// distance 4 give iconX (92-74)>>1 = 9 and textX 33; when isIconAlignTextLeft is
				// false, textX is 9 and iconX is 63.
				iconX = (w - (iconWidth+textSize[0] + iconDistance)) >> 1;
				textX = iconX + iconWidth + iconDistance;
				
			}else {
				textX = (w - (iconWidth+textSize[0] + iconDistance)) >> 1;
				iconX = textX+ textSize[0] + iconDistance;
				
			}
			
			// Centring uses borderH, not h, so the arrow strip below does not shift the content.
			y = (borderH - iconHeight) >> 1;
			icon.setBounds(iconX, y, iconX + iconWidth, y + iconHeight);
			icon.draw(canvas);
		}else {
			textX = (w - textSize[0]) >> 1;
		}
		/*
		 * text
		 */
		if (text != null && text.length() != 0) {
			y = (borderH - textSize[1]) >> 1;
			paint.setColor(textColor);
			// y is the top of the text box; ascent is negative, so subtracting it gives the
			// baseline that drawText expects.
			canvas.drawText(text, textX, y - paint.ascent(), paint);
		}
		
		/*
		 * 箭头
		 */
		if (arrow != null) {
			iconX = (w - arrowWidth) >> 1;
			y = borderH - arrowMarginTop;
			arrow.setBounds(iconX, y, iconX + arrowWidth, y + arrowHeight);
			arrow.draw(canvas);
		}
		
		return bmp;
	}
	
	private int getBorderWidth(int textWidth){
		
		// The width counts widthPadding three times, adds the icon and its gap when an icon is
		// set, and adds the text width; e.g. padding 6, icon 20, gap 4 and text 50 give 92.
		int w = widthPadding << 1;

		if (icon != null) w+=(iconWidth + iconDistance);

		w += textWidth;
		w += widthPadding;
		
		return w;
	}
	private int getBorderHeight(int textHeight){
		
		// The height counts heightPadding three times plus the taller of icon and text, or the
		// text alone when there is no icon; empty text counts as 0.
		int h = heightPadding << 1;
		
		if (icon != null) {
			if (iconHeight >= textHeight) {
				h += iconHeight;
			}else {
				h += textHeight;
			}
		}else {
			h += textHeight;
		}
		
		
		h += heightPadding;

		return h;
	}
	
	/**
	 * 测量字符串大小
	 * @param paint
	 * @param text
	 * @return width为0，height为1
	 */
	protected int[] getTextSize(Paint paint,String text){
		int[] sizes = null;
		
		// Null or empty text yields {0,0}, which leaves only the icon and padding in the border.
		if (text == null || text.length() == 0) {
			sizes = new int[]{0,0};
		}else{
			// Measurement uses the paint's current text size, so callers set it first. The height
			// is descent minus ascent, which does not depend on the characters in the text.
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			int width = (int)paint.measureText(text);
			int height = fm.descent - fm.ascent;
			sizes =  new int[]{width,height};
		}
		
		return sizes;
	}
	
	
}
