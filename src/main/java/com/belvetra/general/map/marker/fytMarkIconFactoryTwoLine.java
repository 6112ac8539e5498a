/*
 * Extends the one-line marker factory with a second, smaller line of text under the main one.
 * getBitmap measures both lines, each with its own paint size, then sizes the border from the
 * wider line and the stacked heights. It draws the border, icon, both lines and arrow, changing
 * the shared Paint's size and color just before each line is drawn. isIconAlignVCenter chooses
 * between centring the icon in the border and aligning it with the top line.
 */
package com.belvetra.general.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lib.toolkit.Graphics.GraphicsToolkit;

public class fytMarkIconFactoryTwoLine extends fytMarkIconFactory
{
	public final short TEXT_SIZE_SMALL = 15;
	public final short TEXT_DISTANCE = 2;
	public final int TEXT_COLOR_SMALL = 0xFFFFFFFF;
	public boolean isIconAlignVCenter = false;

	private int textSizeSmall = 0;
	private int textColorSmall = 0xFF000000;
	private int textDistance = 0;
	private String textSmall = null;

	protected fytMarkIconFactoryTwoLine()
	{
		super();
	}

	public fytMarkIconFactoryTwoLine(Context context, Drawable icon, Drawable border, Drawable arrow)
	{
		super(context, icon, border, arrow);
		this.textColorSmall = TEXT_COLOR_SMALL;
		this.textSizeSmall = GraphicsToolkit.getFontSizeSp(TEXT_SIZE_SMALL);
		this.textDistance = GraphicsToolkit.dipToPix(context, TEXT_DISTANCE);
	}

	public void setTextDistance(int distanceDP)
	{
		// Unlike the other size setters, a distance of zero also restores the default gap here.
		if (distanceDP <= 0)
			this.textDistance = GraphicsToolkit.dipToPix(context, TEXT_DISTANCE);
		else
			this.textDistance = GraphicsToolkit.dipToPix(context, distanceDP);
	}

	public void setSmallTextColor(int color)
	{
		textColorSmall = color;
	}

	public void setSmallTextSize(int sizeSP)
	{
		if (sizeSP < 0)
			textSizeSmall = GraphicsToolkit.getFontSizeSp(TEXT_SIZE_SMALL);
		else
			textSizeSmall = GraphicsToolkit.getFontSizeSp(sizeSP);
	}

	public void setSmallText(String text)
	{
		this.textSmall = text;
	}

	/**
	 * 生成一个Bitmap
	 * 
	 * @return
	 */
	@Override
	public Bitmap getBitmap()
	{
		// The small line is measured first and the paint is then reset to the main size. Because
		// of this, paint.ascent() in the layout below reflects the main line.
		paint.setTextSize(textSizeSmall);
		int[] smallSize = getTextSize(paint, textSmall);
		paint.setTextSize(textSize);
		int[][] txtSize =
		{ getTextSize(paint, text), smallSize };

		int width = getBorderWidth(txtSize[0][0], txtSize[1][0]);
		int borderHeight = getBorderHeight(txtSize[0][1], txtSize[1][1]);
		int height = borderHeight;
		if(arrow != null){
			if(width < arrowWidth)
				width = arrowWidth;
		
			height += arrowHeight - arrowMarginTop;
		}
		
		// Horizontal centring uses the wider of the two lines. maxHeight is the main line's
		// height, or the small line's height when there is no main text.
		int maxWidth = txtSize[0][0] >= txtSize[1][0] ? txtSize[0][0] : txtSize[1][0];
		int maxHeight = txtSize[0][1] > 0 ? txtSize[0][1] : txtSize[1][1];

		// Text标准矩形的总高度
		int textHeight = txtSize[0][1];
		if (txtSize[1][1] > 0)
		{
			textHeight += txtSize[1][1];
		}
		if (txtSize[0][1] > 0 && txtSize[1][1] > 0)
			textHeight += textDistance;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int left = 0, top = 0, runningLeft = 0, runningTop = 0;

		if (border != null)
		{
			border.setBounds(0, 0, width, height - (arrow != null ? (arrowHeight - arrowMarginTop) : 0));
			border.draw(canvas);
		}
		if (icon != null)
		{
			if (isIconAlignTextLeft)
			{
				// icon标准矩形的左边坐标
				left = (width - (iconWidth + maxWidth + iconDistance)) >> 1;

				runningLeft = left + iconWidth + iconDistance;
			}
			else
			{
				// 文字标准矩形的左边坐标
				runningLeft = (width - (iconWidth + maxWidth + iconDistance)) >> 1;

				left = runningLeft + maxWidth + iconDistance;
			}
			if (isIconAlignVCenter)
			{
				// --iconAlign VCenter
				top = (borderHeight - iconHeight) >> 1;
				// With a centred icon, the text block starts at the top padding instead of being
				// centred itself.
				runningTop = heightPadding;
				runningTop -= (int) paint.ascent();
			}
			else
			{
				// --icon align one line text
				top = heightPadding;
				// With a top-aligned icon taller than the first line, the text moves down by half
				// the difference. An icon of 20 and a line of 16 move the text down 2 px.
				if (maxHeight >= iconHeight)
				{
					runningTop = top - (int) paint.ascent();
				}
				else
				{
					runningTop = top + ((iconHeight - maxHeight) >> 1) - (int) paint.ascent();
				}
			}
			icon.setBounds(left, top, left + iconWidth, top + iconHeight);
			icon.draw(canvas);
		}
		else
		{
			runningLeft = (width - maxWidth) >> 1;
			// Without an icon, the two-line block is centred vertically in the border
			// height.
			runningTop = ((borderHeight - textHeight) >> 1) - (int) paint.ascent();
		}

		// --draw text
		if (txtSize[0][0] > 0)
		{

			paint.setColor(textColor);
			paint.setTextSize(textSize);
			canvas.drawText(text, runningLeft, runningTop, paint);

			// The second baseline is the first baseline plus the main line's height and the gap.
			runningTop += txtSize[0][1] + textDistance;
		}
		// --draw small text
		if (txtSize[1][0] > 0)
		{
			paint.setColor(textColorSmall);
			paint.setTextSize(textSizeSmall);
			canvas.drawText(textSmall, runningLeft, runningTop, paint);
		}

		if (arrow != null)
		{
			runningLeft = (width - arrowWidth) >> 1;
			top = borderHeight - arrowMarginTop;
			
			arrow.setBounds(runningLeft, top, runningLeft + arrowWidth, top + arrowHeight);
			arrow.draw(canvas);
		}

		return bitmap;
	}

	private int getBorderWidth(int textWidth, int smallTextWidth)
	{
		// padding
		int w = widthPadding << 1;

		// 图标占的宽度
		if (icon != null)
			w += iconWidth + iconDistance;

		// 文字占的宽度
		if (textWidth >= smallTextWidth)
			w += textWidth;
		else
			w += smallTextWidth;

		// padding
		w += +widthPadding;

		// The wider line sets the text width, which sits between the same paddings and icon space
		// as in the one-line factory.
		return w;
	}

	private int getBorderHeight(int textHeight, int smallTextHeight)
	{
		int h = heightPadding << 1;
		if (icon != null)
		{
			// The icon is compared only with the main line's height; the small line's height is
			// added afterwards.
			if (iconHeight >= textHeight)
				h += iconHeight;
			else
				h += textHeight;
		}
		else
		{
			h += textHeight;
		}

		// The small line adds its height when present; the gap counts only when the main line is also present.
		if (smallTextHeight != 0)
			h += smallTextHeight;
		if (textHeight != 0 && smallTextHeight != 0)
			h += textDistance;
		return h;
	}
}
