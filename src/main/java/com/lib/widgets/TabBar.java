/*
 * Draws a horizontal tab strip on a Button, splitting the padded width into equal slots, one per
 * Item held in a Vector. A touch listener maps a release position to a slot, updates currentIndex
 * and starts the Animator, which slides the selected item's bg from the old slot's x to the new
 * one. onDraw paints that highlight at anim.currentX, then each item's icon and title, and
 * optionally a frame. currentIndex, the anim fields and the lastCount layout cache are shared by
 * every method. The listener is told of selections from touches, from setItemClicked, when the
 * first item is added, and when a removal clamps the index.
 */
package com.lib.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;

import com.lib.toolkit.Graphics.GraphicsToolkit;

import java.util.Iterator;
import java.util.Vector;

public class TabBar extends Button {
	/**
	 * Both constants are -1, which as an ARGB int is opaque white; they are the default text
	 * colors and also the value DrawItem treats as "no shadow" for the shadow colors.
	 */
	public static final int textUnsel = -1;
	public static final int textSel = -1;
	/**
	 * id is what removeItem matches on; fg is drawn as the slot's icon with a selected or empty
	 * state, and bg is drawn as the sliding highlight only while its item is selected.
	 */
	public class Item {
		public int id = 0;
		public String title = "";
		public Drawable fg = null;
		public Drawable bg = null;
	}

	public interface onItemSelectListener {
		public void onItemSelected(int index, Item item);
	}

	/**
	 * Inset in pixels inside each slot for icon and text, kept apart from the view's own padding.
	 */
	private Rect itemPadding;
	private Vector<Item> items = new Vector<Item>();
	private Animator anim;
	private onItemSelectListener listener;
	private int text_clr_sel = textSel;
	private int text_clr_unsel = textUnsel;
	private int text_clr_sel_shadow = textSel;
	private int text_clr_unsel_shadow = textUnsel;
	private int shadow_radius = 0, shadow_dx_sel = 0, shadow_dx_unsel = 0,
			shadow_dy_sel = 0, shadow_dy_unsel = 0;
	/**
	 * Item count seen by the last layout pass; -1 never equals a size, so it forces computeUiData
	 * on the next onDraw.
	 */
	private int lastCount = -1;
	private boolean useSameBg = true;
	private boolean isFontSizeChanged = false;
	/**
	 * Kept within [0, size-1] by recomputeIndex after removals, and 0 whenever the list is empty.
	 */
	private int currentIndex = 0;
	private float itemWidth = 0.0f;
	private Paint paint = new Paint();
	private int fontSize = 0;
	/**
	 * Y where the title area starts: content height minus item paddings minus one glyph's height;
	 * icons above a title end 3 px above it.
	 */
	private int fontTop = 0;
	private boolean useFrame = false;
	private int frameSize = 1;
	public int frameColor = 0xff000000;

	public TabBar(Context context) {
		super(context);
		init(context);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void enableDrawFrame(boolean enable, boolean refresh) {
		useFrame = enable;
		if (refresh)
			postInvalidate();
	}

	public void setFrameWidth(int dip, boolean refresh) {
		this.frameSize = GraphicsToolkit.dipToPix(getContext(), dip);
		paint.setStrokeWidth(frameSize);
		if (refresh)
			postInvalidate();
	}

	public void setFrameColor(int color, boolean refresh) {
		this.frameColor = color;
		if (refresh)
			postInvalidate();
	}

	public void setItemPadding(int left, int top, int right, int bottom) {
		if (null == itemPadding)
			itemPadding = new Rect();
		Context c = getContext();
		itemPadding.left = (int) (GraphicsToolkit.dipToPix(c, left) + 0.5f);
		itemPadding.top = (int) (GraphicsToolkit.dipToPix(c, top) + 0.5f);
		itemPadding.right = (int) (GraphicsToolkit.dipToPix(c, right) + 0.5f);
		itemPadding.bottom = (int) (GraphicsToolkit.dipToPix(c, bottom) + 0.5f);
		// Resetting lastCount makes the next draw rerun computeUiData, whose fontTop depends on
		// itemPadding.top and bottom.
		lastCount = -1;
		postInvalidate();
	}

	public void setOnItemClickedListener(onItemSelectListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Default text size is 14 dp in pixels; density 2.0 gives 28 px.
		fontSize = (int) (14 * density);
		paint.setTextSize(fontSize);
		itemPadding = new Rect(getPaddingLeft(), getPaddingTop(),
				getPaddingRight(), getPaddingBottom());
		setFrameWidth(1, false);
		StateListDrawable sld = new StateListDrawable();
		int[] colors = new int[] { 0xFF075EB8, 0xFF053B76 };
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				colors);
		sld.addState(SELECTED_STATE_SET, gd);
		sld.addState(EMPTY_STATE_SET, new ColorDrawable(0));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// Returns false on every event so Button's own press and click handling still runs.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					float x = event.getX();
					// Example: width 300, no padding, 3 items gives slot width 100, so x 250
					// selects index 2; releases inside the padding are ignored.
					if (null != items && !items.isEmpty()) {
						int len = items.size();
						int w = getWidth();
						int pl = getPaddingLeft();
						int pr = getPaddingRight();
						if (x < pl || x > w - pr)
							return false;
						// Slots are float-wide, matching the width the items are drawn with.
						float iw = ((float) (w - pl - pr)) / len;
						int index = (int) ((x - pl) / iw);
						// a touch on the right edge may land past the last item
						if (index >= len)
							index = len - 1;
						// The index is set and the slide started even when the same slot is tapped
						// again; it starts from wherever the press left the highlight.
						int lastIndex = currentIndex;
						currentIndex = index;
						startAnimation(lastIndex, currentIndex);
						if (null != listener) {
							listener.onItemSelected(index,
									items.elementAt(index));
						}
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					// On press the highlight jumps under the finger: animation is off and
					// resetAtEnd cleared so getTransformation does not snap currentX back to
					// stopX.
					anim.isAnimate = false;
					anim.resetAtEnd = false;
					anim.startX = computePressDrawX((int) event.getX());
					anim.currentX = anim.startX;
					postInvalidate();
				} else if (action == MotionEvent.ACTION_MOVE) {
					// Dragging keeps the highlight centred on the finger until release starts the
					// slide to the chosen slot.
					anim.startX = computePressDrawX((int) event.getX());
					anim.currentX = anim.startX;
					postInvalidate();
				}
				return false;
			}
		});
		anim = new Animator();
		// A 350 ms decelerating slide, attached to the view so its getTransformation runs while
		// drawing.
		anim.setDuration(350);
		anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator));
		setAnimation(anim);
	}

	/**
	 * Returns the left edge of a highlight centred on x, clamped to [0, w - itemWidth]; with w 300
	 * and itemWidth 100, x 20 gives 0 and x 280 gives 200. Clamping uses the full view width, not
	 * the padded one.
	 */
	private int computePressDrawX(int x) {
		int w = getWidth();
		int halfW = (int) (this.itemWidth / 2.0f);
		int result = x - halfW;
		if (result < 0)
			result = 0;
		if (x + halfW > w)
			result = (int) (w - this.itemWidth);
		return result;
	}

	public void setDuration(int millSeconds) {
		anim.setDuration(millSeconds);
	}

	/**
	 * Ignores the current index, negatives and indexes past the end. The listener is notified
	 * before any slide begins; without animation the highlight is placed directly, e.g. w 310, 3
	 * items, integer slot 103, index 2 gives 206 plus left padding.
	 */
	public void setItemClicked(int index, boolean sendNotice,
			boolean useAnimation) {
		if (index == currentIndex)
			return;
		if (index < 0)
			return;
		if (null == items || items.isEmpty() || index >= items.size())
			return;
		int lastIndex = currentIndex;
		currentIndex = index;
		postInvalidate();
		stopAnimation();
		if (sendNotice)
			if (null != listener)
				listener.onItemSelected(index, items.elementAt(index));
		if (useAnimation)
			startAnimation(lastIndex, currentIndex);
		else {
			int pl = getPaddingLeft();
			int pr = getPaddingRight();
			int w = getWidth();
			if (null != anim) {
				if (null != items && !items.isEmpty()) {
					int blockWidth = (w - pl - pr) / items.size();
					anim.currentX = (index * blockWidth + pl);
				} else
					anim.currentX = pl;
				anim.startX = anim.currentX;
				anim.stopX = anim.currentX;
			}
		}
	}

	public void setTextSize(int sp) {
		fontSize = GraphicsToolkit.getFontSizeSp(sp);
		paint.setTextSize(fontSize);
		// Flags a relayout because fontTop depends on the glyph height at the new size.
		isFontSizeChanged = true;
		postInvalidate();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public Item getCurrentItem() {
		if (items == null || items.isEmpty())
			return null;
		// Relies on currentIndex being within range whenever the list is non-empty.
		return items.elementAt(currentIndex);
	}

	public void enableSameBg(boolean enable) {
		useSameBg = enable;
		postInvalidate();
	}

	public boolean isUsingSameBg() {
		return useSameBg;
	}

	/**
	 * clearAnimation re-derives the highlight's start and stop from currentIndex for the new slot
	 * count. On the first item the highlight starts at x 0 and the listener hears of it, since
	 * currentIndex is 0 while the list is empty.
	 */
	public void addItem(int id, String title, Drawable bg, Drawable fg,
			boolean refresh) {
		Item item = new Item();
		item.id = id;
		item.title = title;
		item.bg = bg;
		item.fg = fg;
		this.items.add(item);
		clearAnimation();
		if (refresh)
			postInvalidate();
		if (items.size() == 1) {
			anim.currentX = 0;
			anim.startIndex = 0;
			anim.endIndex = 0;
			onItemSelectListener l = listener;
			if (null != l)
				l.onItemSelected(currentIndex, item);
		}
	}

	/**
	 * Resource-id variant: -1 for bg or fg means that drawable is left null.
	 */
	public void addItem(int id, String title, int bg, int fg, boolean refresh) {
		Item item = new Item();
		item.id = id;
		item.title = title;
		Resources res = getContext().getResources();
		if (bg != -1)
			item.bg = res.getDrawable(bg);
		if (fg != -1)
			item.fg = res.getDrawable(fg);
		this.items.add(item);
		clearAnimation();
		if (refresh)
			postInvalidate();
		if (items.size() == 1) {
			anim.currentX = 0;
			anim.startIndex = 0;
			anim.endIndex = 0;
			onItemSelectListener l = listener;
			if (null != l)
				l.onItemSelected(currentIndex, item);
		}
	}

	/**
	 * Removes the first item whose id matches, by position, and returns at once, so the iterator
	 * is not used after the removal. Removing an item before the selected one decrements
	 * currentIndex, keeping the same item selected; null means no id matched.
	 */
	public Item removeItem(int ID, boolean refresh) {
		if (null != items && !items.isEmpty()) {
			Iterator<TabBar.Item> i = items.iterator();
			int index = 0;
			while (i.hasNext()) {
				Item item = i.next();
				if (item.id == ID) {
					items.remove(index);
					if (index < currentIndex)
						currentIndex--;
					recomputeIndex();
					clearAnimation();
					if (refresh)
						postInvalidate();
					return item;
				}
				index++;
			}
		}
		return null;
	}

	/**
	 * There is no upper-bound check; Vector.remove throws ArrayIndexOutOfBoundsException for an
	 * index at or past the size.
	 */
	public Item removeItemAt(int index, boolean refresh) {
		if (index < 0)
			return null;
		if (null == items || items.isEmpty())
			return null;
		Item item = items.remove(index);
		if (index < currentIndex)
			currentIndex--;
		recomputeIndex();
		clearAnimation();
		if (refresh)
			postInvalidate();
		return item;
	}

	/**
	 * Clamps currentIndex into range and, if it moved and items remain, slides and notifies.
	 * Example: 3 items, index 2 selected and removed, len 2, so the index becomes 1. An emptied
	 * list goes to -1 then 0, with no notice.
	 */
	private void recomputeIndex() {
		if (null == items)
			return;
		int lastIndex = currentIndex;
		int len = items.size();
		boolean isChanged = false;
		if (currentIndex >= len) {
			currentIndex = len - 1;
			isChanged = true;
		}
		if (currentIndex < 0) {
			isChanged = true;
			currentIndex = 0;
		}
		if (len != 0 && isChanged) {
			startAnimation(lastIndex, currentIndex);
			Item item = items.elementAt(currentIndex);
			onItemSelectListener l = listener;
			if (null != l)
				l.onItemSelected(currentIndex, item);
		}
	}

	/**
	 * Caches the item count in lastCount so onDraw redoes layout only when the count, font size or
	 * view size changes. An empty list counts as 1 so itemWidth never divides by zero.
	 */
	private void computeUiData(int w, int h) {
		int count = 1;
		if (null == items) {
			count = 1;
			lastCount = 0;
		} else {
			if (items.isEmpty()) {
				count = 1;
				lastCount = 0;
			} else {
				count = items.size();
				lastCount = count;
			}
		}
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();
		itemWidth = ((float) (w - pl - pr)) / count;
		// Content height inside both view and item padding, in pixels.
		float btm = (float) (h - pt - pb - itemPadding.top - itemPadding.bottom);
		Rect rect = new Rect();
		// Measures one fixed glyph at the current text size to get the text height used for
		// fontTop.
		paint.getTextBounds("我", 0, 1, rect);
		int h1 = (rect.bottom - rect.top);
		fontTop = (int) (btm - h1);
		isFontSizeChanged = false;
	}

	public void setItemBgColor(int selected, int unselected) {
		StateListDrawable sld = new StateListDrawable();
		sld.addState(SELECTED_STATE_SET, new ColorDrawable(selected));
		sld.addState(EMPTY_STATE_SET, new ColorDrawable(unselected));
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		lastCount = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {// O(n)
		int w = getWidth();
		int h = getHeight();
		if ((null != items && lastCount != items.size()) || isFontSizeChanged) {
			computeUiData(w, h);
		}
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();
		Drawable back = getBackground();
		// The background is stretched to the whole view on every draw.
		if (null != back)
			back.setBounds(0, 0, w, h);
		if (null == items || items.isEmpty())
			return;
		int len = items.size();
		Iterator<Item> i = items.iterator();
		float left = pl;
		float top = pt;
		float bottom = h - pb;
		int blockWidth = (w - pl - pr) / len;
		// The selected item's bg is drawn first so every icon and title paints on top of the
		// highlight.
		Item item = items.elementAt(currentIndex);
		Drawable bg = item.bg;
		if (null != bg) {
			bg.setBounds((int) anim.currentX, pt, (int) anim.currentX
					+ blockWidth, h - pb);
			bg.draw(canvas);
		}
		for (int index = 0; index < len; ++index) {
			Item item1 = i.next();
			DrawItem(item1, index, left, top, itemWidth + left,
					bottom, canvas);
			// Advancing by the float width keeps the slots tiling exactly across the padded width.
			left += this.itemWidth;
		}
		if (useFrame)
			drawFrame(w, h, canvas);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		// The highlight's start and stop are rebuilt for the new padding; recomputeIndex acts only
		// if the index is out of range.
		clearAnimation();
		recomputeIndex();
	}

	/**
	 * Draws an outer rectangle and a vertical divider at the left of each slot, over the full view
	 * width and ignoring padding. The paint style is restored so later fills are unaffected.
	 */
	private void drawFrame(int w, int h, Canvas canvas) {
		if (null == items || items.isEmpty())
			return;
		paint.setStrokeWidth(frameSize);
		paint.setColor(frameColor);
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setStyle(style);
		int len = items.size();
		float blockWidth = (float) w * 1.0f / len;
		float left = 0;
		for (int i = 0; i < len; ++i) {
			canvas.drawLine(left, 0, left, h, paint);
			left += blockWidth;
		}
	}

	/**
	 * Indexes out of range are ignored.
	 */
	public void setItemText(int index, String text, boolean refresh) {
		if (index >= 0 && index < items.size()) {
			Item item = items.get(index);
			item.title = text;
			if (refresh)
				postInvalidate();
		}
	}

	/**
	 * Holds the highlight position: applyTransformation interpolates currentX from startX to
	 * stopX, e.g. 0 to 200 at interpolated time 0.5 gives 100, and computes crossfading alphas for
	 * the two indexes.
	 */
	public class Animator extends Animation {
		public int startIndex = 0;
		public int endIndex = 0;
		public float startX = 0;
		public float stopX = 0;
		public float currentX = 0;
		public int startAlpha = 255;
		public int endAlpha = 0;
		public boolean isAnimate = false;
		private boolean resetAtEnd = true;

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			if (!this.isAnimate)
				return;
			endAlpha = (int) (255 * interpolatedTime);
			startAlpha = (int) ((1.0f - interpolatedTime) * 255);
			currentX = startX + ((stopX - startX) * interpolatedTime);
		}

		/**
		 * When not animating it returns false without advancing time. When finished, resetAtEnd
		 * makes resetAnimation snap currentX to stopX; a press clears that flag so the press
		 * position survives.
		 */
		@Override
		public boolean getTransformation(long currentTime, Transformation outTransformation) {
			boolean result = isAnimate;
			if (isAnimate) {
				result = super.getTransformation(currentTime, outTransformation);
			}
			if (result == false && resetAtEnd)
				TabBar.this.resetAnimation();
			return result;
		}
	}

	/**
	 * Slides from the current highlight x, raised to the left padding, to the target slot's x.
	 * Example: w 300, no padding, 3 items, slot 100, endIndex 2 gives 200, and 200 + 100 is not
	 * past 300, so no clamp.
	 */
	private void startAnimation(int beginIndex, int endIndex) {
		stopAnimation();
		if (null == items || items.isEmpty())
			return;
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		float beginX = anim.currentX;
		if (beginX < pl)
			beginX = pl;
		int len = items.size();
		int w = getWidth();
		// Integer division, as for the highlight width in onDraw.
		float blockWidth = (w - pl - pr) / len;
		float endX = endIndex * blockWidth + pl;
		if (endX < 0)
			endX = 0;
		else if (endX + blockWidth > w)
			endX = w - blockWidth;
		anim.startIndex = beginIndex;
		anim.endIndex = endIndex;
		if (anim.startIndex >= len)
			anim.startIndex = len - 1;
		if (anim.startIndex < 0)
			anim.startIndex = 0;
		if (anim.endIndex >= len)
			anim.endIndex = len - 1;
		if (anim.endIndex < 0)
			anim.endIndex = 0;
		anim.currentX = beginX;
		anim.startX = beginX;
		anim.stopX = endX;
		anim.isAnimate = true;
		anim.resetAtEnd = true;
		// View.startAnimation restarts anim on this view and invalidates it.
		super.startAnimation(anim);
	}

	private void stopAnimation() {
		anim.isAnimate = false;
	}

	/**
	 * The icon is fitted as a square of the smaller of area width and height, centred in the slot;
	 * an 80 x 60 area gives 60 x 60. With a title the icon area ends 3 px above fontTop.
	 */
	private void DrawItem(Item item, int index, float left, float top,
			float right, float bottom, Canvas canvas) { // 画一项
		Drawable img = item.fg;
		if (null != img) {
			int bTop, bLeft, bRight, bBottom;
			if (null != item.title && item.title.length() != 0) {
				bTop = (int) (itemPadding.top + top);
				bLeft = (int) (itemPadding.left + left);
				bRight = (int) (right - itemPadding.right);
				bBottom = fontTop - 3;
			} else {
				bTop = (int) (itemPadding.top + top);
				bLeft = (int) (itemPadding.left + left);
				bRight = (int) (right - itemPadding.right);
				bBottom = (int) (bottom - itemPadding.bottom);
			}
			int bw = bRight - bLeft;
			int bh = bBottom - bTop;
			if (bw > bh)
				bw = bh;
			else
				bh = bw;
			int cx = (int) left + ((int) (right - left) >> 1);
			int cy = ((bBottom - bTop) >> 1) + bTop;
			bLeft = cx - (bw >> 1);
			bRight = bLeft + bw;
			bTop = cy - (bh >> 1);
			bBottom = bTop + bh;
			if (index == currentIndex) {
				img.setState(SELECTED_STATE_SET);
			} else {
				img.setState(EMPTY_STATE_SET);
			}

			img.setBounds(bLeft, bTop, bRight, bBottom);
			img.draw(canvas);
		}
		// A shadow is applied only when its color differs from -1; otherwise it is cleared so a
		// previous item's shadow does not carry over.
		if (index == currentIndex) {
			paint.setColor(text_clr_sel);
			if (this.text_clr_sel_shadow != textSel) {
				paint.setShadowLayer(shadow_radius, this.shadow_dx_sel,
						this.shadow_dy_sel, text_clr_sel_shadow);
			} else
				paint.setShadowLayer(0.0f, 0, 0, 0);
		} else {
			paint.setColor(text_clr_unsel);
			if (this.text_clr_unsel_shadow != textUnsel) {
				paint.setShadowLayer(shadow_radius, this.shadow_dx_unsel,
						this.shadow_dy_unsel, text_clr_unsel_shadow);
			} else
				paint.setShadowLayer(0.0f, 0, 0, 0);

		}
		if (null == item.title || item.title.length() == 0)
			return;
		if (null != img) {
			GraphicsToolkit.drawTextInAreaCenter(item.title, itemPadding.left
					+ left, (this.itemWidth / 2.0f) + left, right
					- itemPadding.right, ((bottom - top) / 2.0f) + top
					- (fontSize / 2) - itemPadding.bottom, canvas, paint);
		} else {
			GraphicsToolkit.drawTextInAreaCenter(item.title, itemPadding.left
					+ left, (this.itemWidth / 2.0f) + left, right
					- itemPadding.right, ((bottom - top) / 2.0f) + top
					- (fontSize / 2) - itemPadding.bottom, canvas, paint);
		}
	}

	public void setTextColor(int select, int unselect, boolean refresh) {
		this.text_clr_sel = select;
		this.text_clr_unsel = unselect;
		if (refresh)
			postInvalidate();
	}

	public void setTextShadowColor(int select, int unselect, boolean refresh) {
		this.text_clr_sel_shadow = select;
		this.text_clr_unsel_shadow = unselect;
		if (refresh)
			postInvalidate();
	}

	public void setShadowParam(int radius, int dx, int dy, boolean select,
			boolean refresh) {
		this.shadow_radius = radius;
		if (select) {
			this.shadow_dx_sel = dx;
			this.shadow_dy_sel = dy;
		} else {
			this.shadow_dx_unsel = dx;
			this.shadow_dy_unsel = dy;
		}
		if (refresh)
			postInvalidate();
	}

	/**
	 * Snaps the animator to its end state: the target becomes the new start and the highlight sits
	 * at stopX.
	 */
	public void resetAnimation() {
		anim.startIndex = anim.endIndex;
		anim.startAlpha = 255;
		anim.endAlpha = 0;
		anim.startX = anim.stopX;
		anim.currentX = anim.startX;
	}

	/**
	 * Overrides View.clearAnimation without calling it, so anim stays attached; it stops the slide
	 * and sets start and stop to currentIndex's slot using the float width, leaving currentX
	 * unchanged.
	 */
	@Override
	public void clearAnimation() {
		if (null != anim)
			anim.isAnimate = false;
		int w = getWidth();
		int count = 1;
		if (null != items && !items.isEmpty())
			count = items.size();
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		float blockWidth = (float) (w - pl - pr) * 1.0f / count;
		if (null != anim) {
			anim.startIndex = currentIndex;
			anim.endIndex = currentIndex;
			anim.startX = currentIndex * blockWidth + pl;
			anim.stopX = anim.startX;
			anim.startAlpha = 255;
			anim.endAlpha = 0;
		}
	}

	public void clear() {
		// currentIndex returns to 0 when the items are cleared.
		currentIndex = 0;
		// With the index at 0, the highlight's start and stop become the left padding whatever the
		// old count.
		this.clearAnimation();
		if (null != items)
			items.clear();
		postInvalidate();
	}

}
