/*
 * Renders a map marker as a Bitmap: an optional border behind an optional icon and one line of
 * text, with an optional arrow below. The constructor converts the dp and sp defaults into pixel
 * sizes once, and the setters replace those sizes or the drawables. getBitmap measures the text
 * with the shared Paint, sizes the bitmap from the border and the arrow, then draws the border,
 * icon, text and arrow in that order. Subclasses reuse the protected fields and getTextSize for
 * other layouts.
 */
package com.belvetra.general.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lib.toolkit.Graphics.GraphicsToolkit;

/**
 * 使用实例：
 * 
 * <pre>
 * {
 * 	fytMarkIconFactory markIcon = new fytMarkIconFactory(context, null, context.getResources().getDrawable(R.drawable.poi_label),
 * 			context.getResources().getDrawable(R.drawable.location_on_after));
 * 	
 * 	markIcon.setIcon(context.getResources().getDrawable(R.drawable.poi_label));
 * 	markIcon.setText("我是最asdfasdfasdfasdfasdf大的一个");
 * 	Bitmap d = markIcon.getBitmap();
 * 	xxx.setImageBitmap(d);
 * }
 * </pre>
 * 
 * 这里留下一些接口：
 * <p>
 * fytMarkIconFactoryTwoLine 支持两行字
 */
public class fytMarkIconFactory
{
	/**
	 * The public constants are defaults in dp, or in sp for the text size. The matching protected
	 * fields below hold the pixel values that are actually used.
	 */
	public final short	TEXT_SIZE			= 15;		// 默认字体大小
	public final int	TEXT_COLOR			= 0xFFFFFFFF;// 默认字体颜色
	public final short	ICON_WIDTH			= 20;		// 默认Icon的宽度
	public final short	ICON_HEIGHT			= 20;		// 默认Icon的高度
	public final short	ICON_DISTANCE		= 4;		// 文字与Icon的间隔距离
	protected final short	BORDER_PADDING_W	= 6;		// border的填充宽度
	public final short	BORDER_PADDING_H	= 4;		// border的填充高度
	public final short	ARROW_WIDTH			= 20;		// 箭头宽度
	public final short	ARROW_HEIGHT			= 8;		// 箭头高度

	/**
	 * When true the icon sits left of the text; when false it sits to the right of it.
	 */
	public boolean		isIconAlignTextLeft	= true;

	protected Drawable		arrow				= null;	// 箭头，默认不指定
	protected Drawable		border				= null;	// 图的边框，默认不指定可以通过setBorder设置
	protected Drawable		icon				= null;	// 图标，默认不指定可以通过setIcon设置
	protected int			iconWidth			= 0;		// 图标实际宽度，在构造函数中计算
	protected int			iconHeight			= 0;		// 图标实际高度，在构造函数中计算
	protected int			iconDistance		= 0;		// 图标与文字间距，在构造函数中计算
	protected int			widthPadding		= 0;		// border的宽度填充距离，在构造函数中计算
	protected int			heightPadding		= 0;		// border的高度填充距离，在构造函数中计算
	protected int			arrowWidth			= 0;		// 箭头实际的宽度，在构造函数中计算
	protected int			arrowHeight		= 0;		// 箭头实际的高度，在构造函数中计算
	protected int			textSize			= 0;		// 文字大小，在构造函数中计算
	protected int			textColor			= 0xFF000000;// 文字颜色
	protected Context		context			= null;	// ctx引用

	protected String		text				= null;
	protected Paint		paint				= null;
	/**
	 * The arrow is moved up by this many pixels so that it overlaps the bottom edge of the border.
	 */
	protected short		arrowMarginTop		= 0;		// 箭头的margin上
	protected fytMarkIconFactory()
	{
	}

	public fytMarkIconFactory(Context context, Drawable icon, Drawable border, Drawable arrow)
	{
		// A context is required because every dp size is converted through it, both here and in
		// the setters.
		if (context == null)
			throw new NullPointerException("can not create instance of fytMarkIconFactory, param context is null!");

		this.icon = icon;
		this.context = context;
		this.border = border;
		this.arrow = arrow;

		textColor = TEXT_COLOR;
		textSize = GraphicsToolkit.getFontSizeSp(TEXT_SIZE);
		iconWidth = GraphicsToolkit.dipToPix(context, ICON_WIDTH);
		iconHeight = GraphicsToolkit.dipToPix(context, ICON_HEIGHT);
		iconDistance = GraphicsToolkit.dipToPix(context, ICON_DISTANCE);
		arrowWidth = GraphicsToolkit.dipToPix(context, ARROW_WIDTH);
		arrowHeight = GraphicsToolkit.dipToPix(context, ARROW_HEIGHT);
		widthPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_W);
		heightPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_H);
		arrowMarginTop = (short) GraphicsToolkit.dipToPix(context, 2);

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void setTextColor(int color)
	{
		textColor = color;
	}

	public void setTextSize(int sizeSP)
	{
		// A negative size restores the default. The size, distance and padding setters below
		// follow the same rule.
		if (sizeSP < 0)
			textSize = GraphicsToolkit.getFontSizeSp(TEXT_SIZE);
		else
			textSize = GraphicsToolkit.getFontSizeSp(sizeSP);
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setIcon(Drawable icon)
	{
		this.icon = icon;
	}

	public void setIconSize(int width, int height)
	{
		if (width < 0)
			iconWidth = GraphicsToolkit.dipToPix(context, ICON_WIDTH);
		else
			iconWidth = GraphicsToolkit.dipToPix(context, width);
		if (height < 0)
			iconHeight = GraphicsToolkit.dipToPix(context, ICON_HEIGHT);
		else
			iconHeight = GraphicsToolkit.dipToPix(context, height);
	}

	/**
	 * 设置文字与图标的间隔距离
	 * 
	 * @param distanceDP
	 */
	public void setIconDistance(int distanceDP)
	{
		if (distanceDP < 0)
			iconDistance = GraphicsToolkit.dipToPix(context, ICON_DISTANCE);
		else
			iconDistance = GraphicsToolkit.dipToPix(context, distanceDP);
	}

	public void setBorder(Drawable border)
	{
		this.border = border;
	}

	public void setBorderPadding(int wDP, int hDP)
	{
		if (wDP < 0)
			widthPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_W);
		else
			widthPadding = GraphicsToolkit.dipToPix(context, wDP);
		if (hDP < 0)
			heightPadding = GraphicsToolkit.dipToPix(context, BORDER_PADDING_H);
		else
			heightPadding = GraphicsToolkit.dipToPix(context, hDP);
	}

	/**
	 * 生成一个Bitmap
	 * 
	 * @return
	 */
	public Bitmap getBitmap()
	{
		paint.setTextSize(textSize);
		// The text's width and height decide the border size, so the paint size must be set before
		// measuring.
		int[] txtSize = getTextSize(paint, text);// text width,height
		int width = getBorderWidth(txtSize[0]);
		int borderHeight = getBorderHeight(txtSize[1]);
		int height = borderHeight;
		if (arrow != null)
		{
			if (width < arrowWidth)
				width = arrowWidth;

			// Example: a border 30 px high, an arrow 8 px high and a 2 px margin give a bitmap 36
			// px high. The arrow is then drawn from y 28 to y 36.
			height += arrowHeight - arrowMarginTop;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int left = 0, top = 0, runningLeft = 0, runningTop = 0;

		if (border != null)
		{
			// The border fills the full width but stops where the arrow's extra height begins.
			border.setBounds(0, 0, width, height - (arrow != null ? (arrowHeight - arrowMarginTop) : 0));
			border.draw(canvas);
		}
		if (icon != null)
		{
			if (isIconAlignTextLeft)
			{
				// icon标准矩形的左边坐标
				left = (width - (iconWidth + txtSize[0] + iconDistance)) >> 1;

				// Example: width 92, icon 20, text 50 and gap 4 make a group 74 px wide. The
				// icon's left edge is (92-74)/2 = 9, and the text starts at 9+20+4 = 33.
				runningLeft = left + iconWidth + iconDistance;
			}
			else
			{
				// 文字标准矩形的左边坐标
				runningLeft = (width - (iconWidth + txtSize[0] + iconDistance)) >> 1;

				left = runningLeft + txtSize[0] + iconDistance;
			}
			// The icon is centred vertically within the bitmap height, leaving out the part added
			// for the arrow.
			top = (height - (arrow != null ? arrowHeight - arrowMarginTop : 0) - iconHeight) >> 1;
			icon.setBounds(left, top, left + iconWidth, top + iconHeight);
			icon.draw(canvas);
		}
		else
		{
			runningLeft = (width - txtSize[0]) >> 1;
		}

		// --draw text
		if (text != null && text.length() != 0)
		{
			runningTop = (height - (arrow != null ? arrowHeight - arrowMarginTop : 0) - txtSize[1]) >> 1;
			paint.setColor(textColor);
			// The ascent is negative, so subtracting it turns the top of the text box into the
			// baseline that drawText expects.
			canvas.drawText(text, runningLeft,runningTop-paint.ascent(), paint);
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

	// 边框的宽度
	private int getBorderWidth(int textWidth)
	{
		// padding
		int w = widthPadding << 1;

		// 图标占的宽度
		if (icon != null)
			w += iconWidth + iconDistance;

		// 文字占的宽度
		w += textWidth;

		// padding
		w += +widthPadding;

		// The width is twice the padding, plus the icon and gap when an icon is set, plus the text
		// width, plus one more padding. Padding 6, icon 20, gap 4 and text 50 give 12+24+50+6 =
		// 92.
		return w;
	}

	/**
	 * The height is twice the height padding, plus the taller of icon and text (or only the text
	 * when there is no icon), plus one more padding. Padding 4, icon 20 and text 18 give 8+20+4 =
	 * 32.
	 */
	private int getBorderHeight(int textHeight)
	{
		int h = heightPadding << 1;

		if (icon != null)
		{
			if (iconHeight >= textHeight)
				h += iconHeight;
			else
				h += textHeight;
		}
		else
			h += textHeight;

		return h += heightPadding;
	}

	/**
	 * 获取指定文本在指定画笔下的大小，返回第一个为文本的宽，第二个为文本的高
	 * 
	 * @param paint
	 * @param text
	 * @return
	 */
	protected int[] getTextSize(Paint paint, String text)
	{
		int[] r = null;

		// Null or empty text measures 0 by 0, which leaves only the padding and the icon in the
		// border size.
		if (text == null || text.length() == 0)
		{
			r = new int[] { 0, 0 };
		}
		else
		{
			Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			int width = (int) paint.measureText(text);
			// Measuring from ascent to descent covers the whole line box, not just the visible
			// glyphs.
			int height = fontMetrics.descent - fontMetrics.ascent;
			r = new int[] { width, height };
		}

		return r;
	}
}
