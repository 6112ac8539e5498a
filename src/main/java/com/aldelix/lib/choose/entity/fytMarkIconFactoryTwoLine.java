/*
 * Extends the single-line label to two lines: a main text plus a second text with its own size and
 * color, stacked in one column beside the icon. getBitmap measures each line with its own paint
 * size. It sizes the border from the wider line, and from the first line or icon plus the second
 * line, then draws the border, icon, both lines and the arrow. Inherited fields and setters still
 * govern padding, icon and arrow, while the private getBorderWidth and getBorderHeight here take
 * both lines.
 */
package com.aldelix.lib.choose.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lib.toolkit.Graphics.GraphicsToolkit;

public class fytMarkIconFactoryTwoLine extends fytMarkIconFactory{

	/*
	 * 字体
	 */
	public final short TEXT_SIZE_SMALL = TEXT_SIZE;
	public final short TEXT_DISTANCE = 2;
	public final int TEXT_COLOR_SMALL = TEXT_COLOR;
	
	
	/**
	 * Only consulted when an icon is set.
	 */
	public boolean isIconAlignVCenter = false;//如果mark为两行，则默认Icon由边框顶部算起，设为true则设为垂直居中
	
	private int textSizeSmall = 0;
	private int textColorSmall = Color.BLACK;
	private int textDistance = 0;//第一行文字与第二文字的距离，若第一行为空，则无效
	private String textSmall = null;
	

	protected fytMarkIconFactoryTwoLine(){}
	/**
	 * 固定标注生成工厂
	 * @param context
	 * @param icon
	 * @param borderImage
	 * @param arrowImg
	 */
	public fytMarkIconFactoryTwoLine(Context context, Drawable icon, Drawable borderImage, Drawable arrowImg) {
		super(context,icon,borderImage,arrowImg);
		
		this.textColorSmall = TEXT_COLOR_SMALL;
		// The second line starts at the same default size as the first.
		this.textSizeSmall = GraphicsToolkit.getFontSizeSp(TEXT_SIZE);
		this.textDistance = GraphicsToolkit.dipToPix(context, TEXT_DISTANCE);
		
	}
	
	/*
	 * 设置
	 */
	public void setTextDistance(int distanceDP){
		// Unlike the inherited setters, zero also restores the default here, not only negative
		// values.
		if (distanceDP <= 0) {
			this.textDistance = GraphicsToolkit.dipToPix(context, TEXT_DISTANCE);
		}else {
			this.textDistance = GraphicsToolkit.dipToPix(context, distanceDP);
		}
	}
	public void setSmallTextColor(int color){
		this.textColorSmall = color;
	}
	public void setSmallTextSize(int sizeSP){
		if (sizeSP < 0) {
			this.textSizeSmall = GraphicsToolkit.getFontSizeSp(TEXT_SIZE);
		}else {
			this.textSizeSmall = GraphicsToolkit.getFontSizeSp(sizeSP);
		}
	}
	public void setSmallText(String text){
		this.textSmall = text;
	}
	
	/*
	 * 得到
	 */
	@Override
	public Bitmap getBitmap(){
		
		paint.setTextSize(textSize);
		
		// Each line is measured with its own text size; the main size is set again afterwards.
		int[] mainTextSize = getTextSize(paint, text);
		paint.setTextSize(textSizeSmall);
		// Row 0 holds the main line's width and height, row 1 the second line's.
		int[][] textSize = {mainTextSize,getTextSize(paint, textSmall)};
		paint.setTextSize(this.textSize);
		
		int borderW = getBorderWidth(textSize[0][0],textSize[1][0]);
		int borderH = getBorderHeight(textSize[0][1],textSize[1][1]);
		
		int w = borderW;
		int h = borderH;
		
		// 文字宽度
		int textWidth = textSize[0][0] >= textSize[1][0] ? textSize[0][0] : textSize[1][0];
		
		// icon竖直居中参考值
		int iconCenterV = textSize[0][1] > 0 ? textSize[0][1] : textSize[1][1];
		
		// 文字高度
		int textHeight = 0;
		// textHeight is the height of the stacked block and is used only when no icon is set; e.g.
		// lines of 20 and 14 with distance 3 give 37.
		textHeight += textSize[0][1];
		if (textSize[1][1] > 0) {
			textHeight += textSize[1][1];
		}
		
		if(textSize[0][1] > 0 && textSize[1][1] > 0)
			textHeight += textDistance;
		
		/*
		 * 箭头
		 */
		if (arrow != null) {
			if (w < arrowWidth) w = arrowWidth;
			h += arrowHeight - arrowMarginTop;
		}
		
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		
		int textX = 0;
		int y = 0;
		int iconX = 0;
		// This is the first line's baseline, derived from the main text size's ascent even when
		// only the second line is drawn.
		int textY = 0;
		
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
				// Both lines share textX, so they are left-aligned to each other, and the icon
				// plus the wider line is centred as a group.
				iconX = (w - (iconWidth+textWidth + iconDistance)) >> 1;
				textX = iconX + iconWidth + iconDistance;
				
			}else {
				textX = (w - (iconWidth + textWidth + iconDistance)) >> 1;
				iconX = textX + textWidth + iconDistance;
			}
			
			if (isIconAlignVCenter) {
				y = (borderH - iconHeight) >> 1;
				// With a centred icon, the text starts at the top padding rather than being
				// centred alongside the icon.
				textY = heightPadding - (int)paint.ascent();
			}else {
				y = heightPadding;
				if(iconCenterV >=  iconHeight)// 文字高度大于图片，那么按照文字高度居中
				{
					textY = y - (int)paint.ascent();
				}
				else
				{
					textY = y + ((iconHeight - iconCenterV) >> 1) - (int)paint.ascent();
				}
							
			}
			
			icon.setBounds(iconX, y, iconX + iconWidth, y + iconHeight);
			icon.draw(canvas);
		}else {
			textX = (w - textWidth) >> 1;// 图标为空，文本居中
			
			// y is still 0 here, so the text block is centred in the border height borderH, arrow
			// strip excluded.
			textY = y + ((borderH-textHeight) >> 1) - (int)paint.ascent();// 图标为空，文本居中			
		}
		
		
		/*
		 * text
		 */
		if (textSize[0][0] > 0) {// 第一行有内容的时候才绘制
			// Size and color are set per line because the shared paint switches between the two
			// styles; a line with zero measured width, such as null or empty text, is skipped.
			paint.setColor(textColor);
			paint.setTextSize(this.textSize);
			canvas.drawText(text, textX, textY, paint);
			textY += textSize[0][1] + textDistance;// 第二行文字开始位置
		}
		
		if (textSize[1][0] > 0) {// 第二行有内容的时候才绘制
			
			
			// The second baseline is the first baseline plus the main line height and
			// textDistance. If the first line was empty, textY was not advanced, so the second
			// line takes the first line's place.
			paint.setColor(textColorSmall);
			paint.setTextSize(textSizeSmall);
			canvas.drawText(textSmall, textX, textY, paint);
			
		}
				
		
		/*
		 * 箭头
		 */
		if (arrow != null) {
			iconX = ((w - arrowWidth) >> 1);
			y = borderH - arrowMarginTop;
			arrow.setBounds(iconX, y, iconX + arrowWidth, y + arrowHeight);
			arrow.draw(canvas);
		}
		
		
		
		return bmp;
	}
	
	
	/**
	 * The wider of the two lines is used, so a longer second line widens the border.
	 */
	private int getBorderWidth(int textWidth,int smallTextWidth){
		
		int w = widthPadding << 1;

		if (icon != null) w+=(iconWidth + iconDistance);

		if (textWidth >= smallTextWidth) {
			w += textWidth;
		}else {
			w += smallTextWidth;
		}
		w += widthPadding;
		
		return w;
	}
	private int getBorderHeight(int textHeight,int smallTextHeight){
		
		int h = heightPadding << 1;
		
		if (icon != null) {
			// The icon is compared only with the first line; the second line is added below it
			// either way.
			if (iconHeight >= textHeight) {
				h += iconHeight;
			}else {
				h += textHeight;
			}
		}else {
			h += textHeight;
		}
		
		
		// The second line is added when it has height; the gap only when both lines have height.
		if(smallTextHeight != 0)
			h += (textHeight != 0 ? textDistance : 0) + smallTextHeight;
		
		return h;
	}
}
