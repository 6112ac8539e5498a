/*
 * Shows goods icons in rows that wrap to the view's width. setGoods turns names into asset images
 * through shadowMap, stores them in imgs and asks for relayout and redraw. onMeasure keeps the
 * offered width and takes its height from getContentHeight, while draw walks the same grid to
 * place each icon, so both must keep the same wrap rule. Icon size and gap are held in pixels,
 * converted from dp by the setters.
 */
package com.aldelix.fytperson.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.Graphics.GraphicsToolkit;

import java.io.InputStream;
import java.util.HashMap;

public class GoodsIconView extends View {
	private Paint paint = null;
	private Drawable[] imgs = null;
	private final int DEFAULT_SIZE = 50;
	private int imageSizePix = 0;
	private int iconDistance = 0;
	/**
	 * Maps each goods name to an image file name under the assets goods folder; a name with no
	 * entry gives null.
	 */
	private HashMap<String, String> shadowMap = new HashMap<String, String>();

	public GoodsIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// At construction imageSizePix still holds its initial 0, so the 50 dp size and 3 dp gap
		// are always applied here; passing false keeps the setters from calling measure.
		if (imageSizePix == 0) {
			setImageSize(DEFAULT_SIZE, false);
			setIconDistance(3, false);
		}
		initShadowMap();
	}

	public GoodsIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (imageSizePix == 0) {
			setImageSize(DEFAULT_SIZE, false);
			setIconDistance(3, false);
		}
		initShadowMap();
	}

	public GoodsIconView(Context context) {
		super(context);
		if (imageSizePix == 0) {
			setImageSize(DEFAULT_SIZE, false);
			setIconDistance(3, false);
		}
		initShadowMap();
	}

	private void initShadowMap() {
		if (shadowMap.isEmpty()) {
			shadowMap.put("冰箱", "bx.png");
			shadowMap.put("床", "ch.png");
			shadowMap.put("车位/车库", "chw.png");
			shadowMap.put("电话", "dh.png");
			shadowMap.put("电视机", "dsh.png");
			shadowMap.put("电梯", "dt.png");
			shadowMap.put("家具", "jj.png");
			shadowMap.put("宽带网", "kd.png");
			shadowMap.put("空调", "kt.png");
			shadowMap.put("煤气/天然气", "mq.png");
			shadowMap.put("暖气", "nq.png");
			shadowMap.put("热水器", "rshq.png");
			shadowMap.put("有线电视", "yxdsh.png");
			shadowMap.put("洗衣机", "xyj.png");
		}
	}

	public void setImageSize(int dpSize, boolean... doLayout) {
		if (dpSize <= 0) {
			imageSizePix = GraphicsToolkit.dipToPix(getContext(), DEFAULT_SIZE);
		} else {
			imageSizePix = GraphicsToolkit.dipToPix(getContext(), dpSize);
		}
		// Leaving out the flag or passing true re-runs measure with the current measured size;
		// only an explicit false skips it.
		if (doLayout == null || doLayout.length == 0 || doLayout[0]) {
			measure(this.getMeasuredWidth(), this.getMeasuredHeight());
		}
	}

	public void setIconDistance(int dpSize, boolean... doLayout) {
		if (dpSize <= 0) {
			iconDistance = GraphicsToolkit.dipToPix(getContext(), 3);
		} else {
			iconDistance = GraphicsToolkit.dipToPix(getContext(), dpSize);
		}
		if (doLayout == null || doLayout.length == 0 || doLayout[0]) {
			measure(this.getMeasuredWidth(), this.getMeasuredHeight());
		}
	}

	/**
	 * Splits on single spaces, so "a b" gives two names, while a double space gives an empty name,
	 * which has no map entry.
	 */
	public void setGoods(String goodsDescription) {
		if (goodsDescription == null || goodsDescription.length() == 0) {
			setGoods((String[])null);
		} else {
			setGoods(goodsDescription.split("[ ]"));
		}
	}

	public void setGoods(String[] goods) {
		Context context = getContext();
		AssetManager am = context.getAssets();
		InputStream is = null;

		// Null or empty input clears the icons, but relayout and redraw only happen when icons
		// were shown before.
		if (goods == null || goods.length == 0) {
			if (imgs != null) {
				imgs = null;
				System.gc();

				requestLayout();
				postInvalidate();
			}
			return;
		}

		int length = goods.length;

		// 初始化
		if (imgs != null) {
			imgs = null;
			System.gc();
		}
		imgs = new BitmapDrawable[length];

		for (int i = 0; i < goods.length; i++) {
			// An unknown name builds the path "goods/null"; if opening fails, the error is caught
			// and that slot stays null, which draw skips while still moving past its cell.
			try {
				is = am.open("goods/" + shadowMap.get(goods[i]));
				imgs[i] = BitmapDrawable.createFromStream(is, null);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				GeneralToolkit.closeInputStream(is);
			}
		}

		requestLayout();
		postInvalidate();
	}

	private int measureHeight() {
		int parentWidth, height = 0, goodsCount = 0;

		ViewGroup.LayoutParams lp = this.getLayoutParams();
		if (getWidth() <= 0) {
			parentWidth = MeasureSpec.getSize(this.getMeasuredWidth());
		} else {
			parentWidth = getWidth();
		}
		if (lp == null) {

		} else {
			height = getContentHeight(parentWidth);
			if (imgs != null) {
				goodsCount = imgs.length;
				Log.v("mylog", "measure goods: " + goodsCount + ": " + height);
			} else {
				Log.v("mylog", "measure goods: " + goodsCount + ": " + height);
			}
			lp.height = height;
			this.setLayoutParams(lp);
		}
		return height;
	}

	/**
	 * Counts rows with the same rule as draw: each icon moves the cursor by size plus gap, and a
	 * new row starts when one more icon would pass parentWidth, except after the last icon. With
	 * 50 px icons, 3 px gap, width 200 and five icons, the cursor goes 53, 106, 159, then 159+50 >
	 * 200 wraps, so the rows hold 3 and 2 and the height is 53+50 = 103.
	 */
	private int getContentHeight(int parentWidth) {
		int sum_w = 0, sum_h = 0;
		if (imgs != null && parentWidth != 0) {
			int length = imgs.length;
			for (int i = 0; i < length; i++) {
				sum_w += imageSizePix + iconDistance;
				if (i < length - 1 && sum_w + imageSizePix > parentWidth) {
					sum_w = 0;
					sum_h += imageSizePix + iconDistance;
				}
			}
			// The last row adds only the icon size, with no trailing gap, so a single row is
			// exactly imageSizePix high.
			if (sum_h != 0) {
				sum_h += imageSizePix;
			} else {
				if (imgs != null) {
					sum_h = imageSizePix;
				}
			}
		}
		return sum_h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth, parentHeight;
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Width is taken from the spec whatever its mode; height comes only from the icon rows.
		setMeasuredDimension(parentWidth, getContentHeight(parentWidth));
	}

	@Override
	protected void onDraw(Canvas canvas) {

	}

	/**
	 * Overrides draw without calling super, so the background is painted here by hand, and the
	 * empty onDraw is not reached through this path.
	 */
	@Override
	public void draw(Canvas canvas) {
		int left, top, w, h;
		w = getWidth();
		h = getHeight();

		Drawable background = getBackground();
		if (background != null) {
			background.setBounds(0, 0, w, h);
			background.draw(canvas);
		}

		if (imgs == null) {
			return;
		}
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		Drawable pic = null;
		left = top = 0;
		int count = imgs.length;
		for (int i = 0; i < count; i++) {
			try {
				pic = imgs[i];

				if (pic != null) {
					pic.setBounds(left, top, left + imageSizePix, top
							+ imageSizePix);
					pic.draw(canvas);
				}

				left += imageSizePix + iconDistance;

				// Unlike getContentHeight, this also wraps after the last icon, which only moves
				// the cursor and draws nothing more.
				if (left + imageSizePix > w) {
					left = 0;
					top += imageSizePix + iconDistance;
				}
			} catch (Throwable t) {
				// Any failure ends drawing of the remaining icons in this pass.
				t.printStackTrace();
				return;
			}
		}
	}

}
