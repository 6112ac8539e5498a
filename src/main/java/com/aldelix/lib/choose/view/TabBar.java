/*
 * A horizontal tab strip built on Button: it splits the padded width into equal slots, one per
 * Item, draws each item's icon and title, and slides the selected item's background from slot to
 * slot. Touches, setItemClicked and item removal each change currentIndex, move the highlight
 * through startAnimation and report the choice to onItemSelectListener. The inner Animator holds
 * the highlight's x positions that onDraw reads, and the touch handler, clearAnimation and
 * resetAnimation all write those same fields. Slot width and text top are cached by computeUiData
 * and rebuilt in onDraw when the item count, the font size or the view size changes.
 */
package com.aldelix.lib.choose.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class TabBar extends Button
{
	/** 选项卡的基本数据结构*/
	public  class Item
	{
		public int id = 0;					//唯一标识符
		public String title = "";			//选项卡的标题
		/**
		 * Icon drawn centred in the item's slot; its drawable state is set to selected or empty
		 * before each draw.
		 */
		public Drawable fg = null;
		/**
		 * Only the selected item's bg is drawn, as the sliding highlight at the animator's current
		 * x.
		 */
		public Drawable bg = null;
	}
	
	public static final int textSel = Color.WHITE;
	public static final int textUnsel = Color.WHITE;
	/**
	 * Order in the vector is the left-to-right slot order, and indexes into it are the tab
	 * indexes.
	 */
	private Vector<Item> items = new Vector<Item>();
	private int text_clr_sel = textSel;
	private int text_clr_unsel = textUnsel;
	/**
	 * Color.WHITE is 0xFFFFFFFF, which as an int equals -1, so with these defaults DrawItem treats
	 * the shadow as switched off.
	 */
	private int text_clr_sel_shadow= Color.WHITE;
	private int text_clr_unsel_shadow= Color.WHITE;
	private int shadow_radius = 0;
	private int shadow_dx_sel = 0;
	private int shadow_dx_unsel = 0;
	private int shadow_dy_sel = 0;
	private int shadow_dy_unsel = 0;
	/**
	 * -1 never matches a list size, so assigning it forces onDraw to run computeUiData on the next
	 * frame.
	 */
	private int lastCount = -1;
	private boolean useSameBg = true;
	private boolean isFontSizeChanged = false;

	private int currentIndex = 0;					//当前第几个Item被选中，默认是第１个
	/**
	 * Float slot width from computeUiData; touch hit testing uses the same float division so taps
	 * land on the drawn slots.
	 */
	private float itemWidth = 0;					//每个Item的宽度
	private Paint paint = new Paint();
	private int fontSize = 0;						//字体大小
	/**
	 * Pixel top of the title text within the content height; the icon box ends 3 px above it when
	 * a title is shown.
	 */
	private int fontTop = 0;
	/**
	 * Created at the end of init; its startX, stopX and currentX are the shared state for the
	 * highlight position.
	 */
	private Animator anim;
	/**
	 * Stored in pixels, converted from dip by setItemPadding; init seeds it from the view's own
	 * padding.
	 */
	private Rect itemPadding;
	private boolean useFrame = false;
	private int frameSize = 1;
	public int frameColor = Color.BLACK;
	private onItemSelectListener listener;
		

	/** 选项卡单击监听器
	 * @brief 每当选项卡上的其中一个Item被点击，就会调用此接口指定的回调函数
	 */
	public interface onItemSelectListener
	{
		/** 当用户点击了一个选项卡的子Item，就会调用此回调函数
		 * @param index 被点击的Item的索引
		 * @param selectedItem 被点击的Item
		 */
		void onItemSelected(int index, Item selectedItem);
	}

	/** 是否使用边框
	 * @param enable 是否启用边框
	 * @param refresh 是否立即刷新
	 */
	public void enableDrawFrame(boolean enable, boolean refresh)
	{
		useFrame = enable;
		if(refresh)
			this.postInvalidate();
	}
	
	/** 设置边框的大小
	 * @param dip 边框的大小
	 * @param refresh 是否立即刷新
	 */
	public void setFrameWidth(int dip, boolean refresh)
	{
		// Pixels after conversion; drawFrame sets the stroke width again before drawing, so this
		// paint call only matters until then.
		this.frameSize = GraphicsToolkit.dipToPix(getContext(), dip);
		paint.setStrokeWidth(frameSize);
		if(refresh)
			this.postInvalidate();
	}
	
	/** 设置边框的颜色  
	 * @param color 颜色值
	 * @param refresh 是否立即刷新
	 */
	public void setFrameColor(int color, boolean refresh)
	{
		this.frameColor = color;
		if(refresh)
			this.postInvalidate();
	}

	/** 设置选项卡Item的子Item外边距  <br/>
	 * 此Margin为：text+icon，整个Margin范围内为图标和图标占据的范围<br/>
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setItemPadding(int left, int top, int right, int bottom)
	{
		if(itemPadding==null)
		{
			itemPadding = new Rect();
		}
		Context ctx = this.getContext();
		itemPadding.left = (int)(GraphicsToolkit.dipToPix(ctx, left)+0.5f);
		itemPadding.top = (int)(GraphicsToolkit.dipToPix(ctx, top)+0.5f);
		itemPadding.right = (int)(GraphicsToolkit.dipToPix(ctx, right)+0.5f);
		itemPadding.bottom = (int)(GraphicsToolkit.dipToPix(ctx, bottom)+0.5f);
		// The padding changes fontTop, so the cached layout must be rebuilt on the next draw.
		this.lastCount = -1;
		this.postInvalidate();
	}

	
	/** 设置Tab项的监听器
	 * @param listener 新的监听器
	 */
	public void setOnItemClickedListener(onItemSelectListener listener)
	{
		this.listener = listener;
	}

	public TabBar(Context context) 
	{
		super(context);
		init(context);
	}
	
	public TabBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
		
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	/** 初始化*/
	private void init(Context context)
	{
		// Default text size is 14 dip converted to pixels by hand, since setTextSize is not used
		// here.
		float density = getContext().getResources().getDisplayMetrics().density;
		this.fontSize = (int)(14*density);
		paint.setTextSize(this.fontSize);
		itemPadding = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		setFrameWidth(1, false);

		StateListDrawable sld = new StateListDrawable();
		int[] color = new int[] { 0xFF075EB8, 0xFF053B76 };
		GradientDrawable gd = new GradientDrawable(
		              GradientDrawable.Orientation.TOP_BOTTOM, color);
		sld.addState(SELECTED_STATE_SET, gd);
		sld.addState(EMPTY_STATE_SET, new ColorDrawable(Color.TRANSPARENT));
		
		
		this.paint.setAntiAlias(true);
		this.paint.setTextAlign(Paint.Align.CENTER);
		this.setOnTouchListener(new OnTouchListener() 
		{	
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				int action = event.getAction();
				// On release the tapped slot becomes current; the highlight then slides from
				// wherever the press left it to that slot.
				if(action == MotionEvent.ACTION_UP)
				{	
					float x = event.getX();
					if(items == null || items.isEmpty())
						return false;
					int len = items.size();
					int w = getWidth();
		        		int pl = getPaddingLeft();
		        		int pr = getPaddingRight();
		        		// Taps inside the left or right padding are ignored. Example: width 300,
		        		// no padding, 3 items gives iw 100, and x 250 gives index 2.
		        		if(x<pl || x>w-pr)
		        			return false;
		        		// Slots are float-wide, matching the width the items are drawn with.
		        		float iw = (w-pl-pr)*1.0f/len;
		        		int index = (int) ((x-pl) / iw);
		        		//点击在最右侧的余量区域时，仍然选中最后一项
		        		if(index >= len)
		        			index = len-1;
		        		int lastIndex = currentIndex;
		        		currentIndex = index;
		        		startAnimation(lastIndex, currentIndex);
		            		if(listener != null)
		            			listener.onItemSelected(index, items.elementAt(index));
				}
				else if(action == MotionEvent.ACTION_DOWN)
				{
					// A press stops any slide and turns off resetAtEnd, so resetAnimation cannot
					// snap the highlight back to the old stop position while the finger is down.
					anim.isAnimate = false;
					anim.resetAtEnd = false;
					// The highlight follows the finger, centred under it and kept inside the view.
					anim.startX = computePressDrawX((int)event.getX());
					anim.currentX = anim.startX;
					postInvalidate();
				}
				else if(action == MotionEvent.ACTION_MOVE)
				{
					anim.startX = computePressDrawX((int)event.getX());
					anim.currentX = anim.startX;
					postInvalidate();
				}
				// Returning false leaves the event to Button's own touch handling as well.
				return false;
			}
		});
		
		anim = new Animator();
		// 350 ms with a decelerating curve; setDuration can change the length later.
		anim.setDuration(350);
		anim.setInterpolator(AnimationUtils.loadInterpolator(
	                getContext(), android.R.anim.decelerate_interpolator));
		this.setAnimation(anim);
	}
	
	/**
	 * Left edge for a highlight centred on x, clamped to the view. Example: itemWidth 100, width
	 * 300: x 30 gives -20, raised to 0; x 280 overruns 300, so 200.
	 */
	private int computePressDrawX(int x)
	{
		int w = getWidth();
		int halfW = (int)(itemWidth/2.0f);
		int result = x - halfW;
		if(result < 0)
			result = 0;
		if(x+halfW > w)
			result = (int)(w-itemWidth);
		return result;
	}
	/** 设定动画的变化时间
	 * @param millSeconds 毫秒
	 */
	public void setDuration(int millSeconds)
	{
		anim.setDuration(millSeconds);
	}
	/** 直接设置某一个Item被点击
	 * @param index 哪一个Item
	 * @param sendNotice 是否发送消息
	 * @param useAnimation 是否使用动画
	 */
	public void setItemClicked(int index, boolean sendNotice, boolean useAnimation)
	{
		// Selecting the current index, a negative index, or any index when the list is empty does
		// nothing; an index past the end is ignored by the check below.
		if(index==currentIndex)
			return;
		if(index<0)
			return;
		if(items==null)
			return;
		if(items.isEmpty())
			return;
		if(index<items.size())
		{
			int lastIndex = currentIndex;
			currentIndex = index;
			postInvalidate();
			// Any running slide is stopped before the listener runs, so a listener that calls back
			// in starts from a still highlight.
			stopAnimation();
			if(sendNotice)
				if(listener != null)
					listener.onItemSelected(index, items.elementAt(index));
			
			if(useAnimation)
				startAnimation(lastIndex, currentIndex);
			else
			{
				int pl = getPaddingLeft();
		        		int pr = getPaddingRight();
		        		int w = getWidth();
		        		if(this.anim != null)
		        		{
		        			if(items==null)
		        			{
		        				anim.currentX = pl;
		        			}
		        			else if(items.isEmpty())
		        			{
		        				anim.currentX = pl;
		        			}
		        			else
		        			{
		        				// Without animation the highlight jumps straight to the slot,
		        				// using integer slot width; stopX is set too so a later
		        				// resetAnimation keeps it there.
		        				int block = (w-pl-pr)/items.size();
		        				anim.currentX = index*block + pl;
		        				anim.stopX = anim.currentX;
		        			}
		        		}
			}
		}
	}
	
	/** 设置所有选项卡标题的字体大小
	 * @param sp 字体大小
	 */
	public void setTextSize(int sp)
	{
		this.fontSize = GraphicsToolkit.getFontSizeSp(sp);
		paint.setTextSize(fontSize);
		isFontSizeChanged = true;
		postInvalidate();
	}
	
	/** 获取当前被选中的Item的索引
	 * @return 被选中的Item的索引
	 */
	public int getCurrentIndex()
	{
		return currentIndex;
	}
	
	/** 获取当前被选中的Item
	 * @return 当前被选中的Item
	 */
	public Item getCurrentItem()
	{
		if(items==null)
			return null;
		if(items.isEmpty())
			return null;
		// currentIndex is kept in range by recomputeIndex after removals, so this lookup matches
		// the drawn selection.
		return items.elementAt(this.currentIndex);
	}
	
	/** 开启/关闭　点击选中Item时，必须保持其底图与点击的瞬间的状态一致
	 * @param enable 是否保证点击时的底图与点击时刻为一致状态
	 */
	public void enableSameBg(boolean enable)
	{
		useSameBg = enable;
		postInvalidate();
	}
	
	/** 当前是否点击时保持底图一致状态
	 * @return 当前是否点击时保持底图一致状态
	 */
	public boolean isUsingSameBg()
	{
		return useSameBg;
	}

	
	/** 增加一个选项卡Item
	 * @param id　唯一标识
	 * @param title　Item的标题
	 * @param bg　Item的背景图
	 * @param fg　Item的前景图，如果不使用则设成null
	 * @param refresh　是否立即刷新整个选项卡
	 */
	public void addItem(int id, String title, Drawable bg, Drawable fg, boolean refresh)
	{
		Item item = new Item();
		item.id = id;
		item.title = title;
		item.bg = bg;
		item.fg = fg;
		items.add(item);
		// Realigns the animator's start and stop to the current slot, because every slot's width
		// shrinks when an item is added.
		clearAnimation();
		if(refresh)
			postInvalidate();
		// The first item added becomes the visible selection, so the highlight starts at x 0 and
		// the listener learns of it straight away.
		if(this.items.size() == 1)
		{
			anim.currentX = 0;
			anim.startIndex = 0;
			anim.endIndex = 0;
			if(listener != null)
				listener.onItemSelected(currentIndex, item);
		}
	}
	
	/** 增加一个选项卡Item
	 * @param id　唯一标识
	 * @param title　Item的标题
	 * @param bgRes　Item的背景图资源，如果不使用则设成-1
	 * @param fgRes　Item的前景图资源，如果不使用则设成-1
	 * @param refresh　是否立即刷新整个选项卡
	 */
	public void addItem(int id, String title, int bgRes, int fgRes, boolean refresh)
	{
		Item item = new Item();
		item.id = id;
		item.title = title;
		Resources res = getContext().getResources();
		// -1 means no drawable; any other value is loaded from resources, and that field stays
		// null otherwise.
		if(bgRes!=-1)
			item.bg = res.getDrawable(bgRes);
		if(fgRes!=-1)
			item.fg = res.getDrawable(fgRes);
		items.add(item);
		clearAnimation();
		if(refresh)
			postInvalidate();
		if(this.items.size() == 1)
		{
			anim.currentX = 0;
			anim.startIndex = 0;
			anim.endIndex = 0;
			if(listener != null)
				listener.onItemSelected(currentIndex, item);
		}
	}
	
	/** 根据id来删除一个选项卡Item
	 * @param id 即要被删除的Item的id
	 * @param refresh 　是否立即刷新整个选项卡
	 * @return　被删除的Item
	 */
	public Item removeItem(int id, boolean refresh)
	{
		if(items == null)
			return null;
		if(items.isEmpty())
			return null;
		Iterator<Item> itor = items.iterator();
		int index = 0;
		while(itor.hasNext())
		{
			Item item = itor.next();
			if(item.id == id)
			{
				// Removal goes by position, and the method returns at once, so the iterator is
				// never advanced after the vector has changed.
				items.remove(index);
				// Items left of the selection shift down by one, so decrementing keeps the same
				// item selected. Removing the selected item itself leaves the index on its
				// right-hand neighbour.
				if(index < currentIndex)
					currentIndex--;
				recomputeIndex();
				clearAnimation();
				if(refresh)
					postInvalidate();
				return item;
			}
			index++;
		}
		return null;
	}
	
	/** 根据索引来删除一个选项卡Item
	 * @param index　要被删除的Item的索引
	 * @param refresh　是否立即刷新整个选项卡
	 * @return　被删除的Item
	 */
	public Item removeItemAt(int index, boolean refresh)
	{
		Item item = null;
		if(index<0)
			return item;
		if(items == null)
			return item;
		if(items.isEmpty())
			return item;
		// index must be below the item count; Vector.remove throws for larger values.
		item = items.remove(index);
		if(index < currentIndex)
			currentIndex--;
		recomputeIndex();
		clearAnimation();
		if(refresh)
			postInvalidate();
		return item;
	}
	
	/** 重新整理选项卡Item索引*/
	private void recomputeIndex()
	{
		if(items == null)
			return;
		int lastIndex = currentIndex;
		int len = items.size();
		boolean changed = false;
		// Pulls the selection back into range. Example: 3 items, index 2 selected, remove index 2:
		// size is 2, so the index becomes 1, the highlight slides and the listener is told.
		if(currentIndex >= len)
		{
			currentIndex = len-1;
			changed = true;
		}
		if(currentIndex<0)
		{
			changed = true;
			currentIndex = 0;
		}
		// With no items left the index ends at 0, but there is nothing to animate or report.
		if(len == 0)
			return;
		if(changed)
		{
			startAnimation(lastIndex, currentIndex);
			Item item = items.elementAt(currentIndex);
			if(listener != null)
				listener.onItemSelected(currentIndex, item);
		}
	}
	
	/**
	 * 	为了提高绘制性能，将一些界面数据预先计算好
	 */
	private void computeUiData(int w, int h)
	{
		
		// An empty list counts as one slot to avoid dividing by zero, yet lastCount is set to 0 so
		// onDraw does not recompute on every frame.
		int len = 1;
		if(items == null)
		{
			len = 1;
			lastCount = 0;
		}
		else if(items.isEmpty())
		{
			len = 1;
			lastCount = 0;
		}
		else
		{
			len = items.size();
			lastCount = len;
		}
				
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();

		
		//计算每个Item的宽度
		itemWidth = (w-pl-pr)*1.0f/len;

		
		//计算一下合适的字体绘制的Top位置
		float btm = h-pt-pb;
		// Text top is the content height minus the vertical item padding and the glyph height
		// measured for one character with the current text size.
		btm -= itemPadding.top+itemPadding.bottom;
		Rect rect = new Rect();
		paint.getTextBounds("我", 0, 1, rect);
		int fh = rect.bottom-rect.top;
		fontTop =(int)(btm-fh);
				
		isFontSizeChanged = false;
	}

	/** 设置选项卡背景颜色
	 * @param sel 选中的Item颜色
	 * @param unsel 没被选中的Item颜色
	 */
	public void setItemBgColor(int sel, int unsel)
	{
		StateListDrawable sld = new StateListDrawable();
		sld.addState(SELECTED_STATE_SET, new ColorDrawable(sel));
		sld.addState(EMPTY_STATE_SET, new  ColorDrawable(unsel));	
		this.postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// -1 makes the next onDraw recompute the layout data for the new size.
		lastCount = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		int w = getWidth();
		int h = getHeight();
		// Layout data is recomputed only when the item count, the font size or the view size changes.
		if((items != null && this.lastCount != items.size()) || isFontSizeChanged)
			computeUiData(w, h);
		
		int pl = getPaddingLeft();
        	int pr = getPaddingRight();
        	int pt = getPaddingTop();
        	int pb = getPaddingBottom();		
		
		// Bounds are set on the background so it fills the whole view.
		Drawable back = getBackground();
		if(back != null)
			back.setBounds(0, 0, w, h);

		if(items == null || items.isEmpty())
		{
			return;
		}
		int len = items.size();
		float left = pl; //要绘制的项目在总宽度中的开始位置
        	float bottom = h-pb;
        	// Integer slot width for the highlight, while items are laid out with the float
        	// itemWidth, so the highlight can fall short of a slot by under a pixel.
        	int block = (w-pl-pr)/len;
        	
        	Iterator<Item> itor = items.iterator();	
        	
        	//绘制某一项的背景，保证与点击时的状态一致
        	Item si = items.elementAt(this.currentIndex);
        	Drawable bg = si.bg;
    		if(bg != null)
    		{
    			// The highlight uses the selected item's bg at anim.currentX, so it moves as the
    			// Animator updates currentX.
    			bg.setBounds((int)(anim.currentX), pt, (int)anim.currentX+block, h-pb);
    			bg.draw(canvas);
    		}
    		
    		//循环绘制所有项目的前景
        	for(int i = 0; i < len; i++)
        	{
        		// The highlight is drawn first so every icon and title paints on top of it.
        		Item item = itor.next();
        		this.DrawItem(item, i, left, pt, left+itemWidth, bottom, canvas);
        		left += itemWidth;	
        	}
        	
        // The frame is drawn last, over items and highlight.
        if(useFrame)
        	drawFrame(w, h, canvas);
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		super.setPadding(left, top, right, bottom);
		this.clearAnimation();
		// Slot positions depend on padding, so the animator positions are rebuilt and the index
		// re-clamped.
		recomputeIndex();
	}
	
	/**
	 * @param w 控件的宽度
	 * @param h 控件的高度
	 * @param canvas 画布
	 * @brief 绘制边框
	 */
	private void drawFrame(int w, int h, Canvas canvas)
	{
		if(items == null || items.isEmpty())
		return;
		paint.setStrokeWidth(frameSize);
        	paint.setColor(frameColor);
        	// The paint style is saved and restored, so only the outer rectangle is stroked and
        	// the text paint keeps its style.
        	Paint.Style style = paint.getStyle();
                paint.setStyle(Paint.Style.STROKE);
                //画边框
        	canvas.drawRect(0,0,w, h, paint);
        	paint.setStyle(style);
		
        	//画分割线
        	int len = items.size();
        	// Dividers use the full width and ignore padding; the first one falls on the left
        	// edge.
        	float block = w*1.0f/len;
        	float left = 0;
        	for(int i=0;i<len;i++)
        	{
        		canvas.drawLine(left, 0, left, h, paint);
        		left += block;
        	}
	}

	/** 设置某一个Item的标题文本
	 * @param index 　某一个Item的索引
	 * @param text 　要设置的文本
	 * @param refresh　是否立即刷新整个选项卡
	 */
	public void setItemText(int index, String text, boolean refresh)
	{
		if(index<0)
			return;
		// Out-of-range indexes are ignored rather than thrown.
		if(index >= items.size())
			return;
		Item item = items.get(index);
		item.title = text;
		if(refresh)
			postInvalidate();
	}

	
	/** 使用动画显示从上一个选中的Item移动到下一个选中的Item的过程
	 * @param beginIndex 上一个选中的Item
	 * @param endIndex 现在需要选中的Item
	 */
	private void startAnimation(int beginIndex, int endIndex)
	{
		stopAnimation();
		if(items == null || items.isEmpty())
			return;
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		// Starting from the current x means a slide that interrupts another, or follows a press,
		// continues from where the highlight is now.
		float start = this.anim.currentX;
		if(start < pl)
			start = pl;
		int len = items.size();
		int w = getWidth();
		// (w-pl-pr)/len is integer division, so the slot width is truncated. Example: width 320,
		// no padding, 3 items gives block 106, and endIndex 2 gives end 212.
		float block = (w-pl-pr)/len;
		float end = pl + block*endIndex;
		// The stop position is clamped so the highlight stays inside the view.
		if(end<0)
			end=0;
		else if(end+block>w)
			end = w-block;
		anim.startIndex = beginIndex;
		anim.endIndex = endIndex;
		if(anim.startIndex>=len)
			anim.startIndex = len-1;
		if(anim.startIndex < 0)
			anim.startIndex = 0;
		if(anim.endIndex>=len)
			anim.endIndex = len-1;
		if(anim.endIndex<0)
			anim.endIndex = 0;
		anim.currentX = start;
		anim.startX = start;
		anim.stopX = end;
		anim.isAnimate = true;
		anim.resetAtEnd = true;
		// View.startAnimation drives the Animator, which updates currentX on each frame the view
		// draws.
		super.startAnimation(anim);
	}
	private void stopAnimation()
	{
		anim.isAnimate = false;
	}
	
	/** 绘制一个Item*/
	private void DrawItem(Item item, int index, float left, float top, float right, float bottom, Canvas canvas)
	{
		if(item.fg != null)
		{
			int rl, rt, rr, rb;
			
			//设置图标显示的边框
			if(item.title == null || item.title.length() == 0)
			{
				// Without a title the icon may use the whole padded slot.
				rl = (int)(itemPadding.left+left);
				rr = (int)(right - itemPadding.right);
				rt = (int)(itemPadding.top+top);
				rb = (int)(bottom - itemPadding.bottom);
			}
			else
			{
				rt = (int)(itemPadding.top+top);
				rl = (int)(itemPadding.left+left);
				rr = (int)(right - itemPadding.right);
				// With a title the icon box stops 3 px above the text top.
				rb = fontTop - 3;
			}
			
			int w = rr-rl;
			int h = rb-rt;
			// The box becomes a square of its shorter side.
			if(w>h)
				w=h;
			else
				h=w;

			
			// Centres the square in the slot. Example: slot 0..100 by 0..60, padding 5 all round,
			// no title: box 90x50 becomes 50x50 at left 25, right 75, top 5, bottom 55.
			rl = (int)(left) + ((int)(right-left) >> 1) - (w >> 1);
			rr = rl + w;  
			rt = ((rb-rt) >> 1)+rt - (h >> 1);
			rb = rt + h;
			
			//绘制图标
			if(index == this.currentIndex)
				item.fg.setState(SELECTED_STATE_SET);
			else
				item.fg.setState(EMPTY_STATE_SET);
    		// Bounds are set on each draw, so one drawable shared by several items still draws at
    		// the right place.
    		item.fg.setBounds(rl, rt, rr, rb);
			item.fg.draw(canvas);
		}
		
		if(index == this.currentIndex)
		{
			this.paint.setColor(this.text_clr_sel);
			// A shadow colour of -1 means no shadow; a radius of 0 removes the paint's shadow
			// layer.
			if(this.text_clr_sel_shadow != -1)
				paint.setShadowLayer(shadow_radius, this.shadow_dx_sel, shadow_dy_sel, text_clr_sel_shadow);
			else
				paint.setShadowLayer(0, 0, 0, 0);
		}
		else
		{
			this.paint.setColor(this.text_clr_unsel);
			if(this.text_clr_unsel_shadow != -1)
				paint.setShadowLayer(shadow_radius, this.shadow_dx_unsel, shadow_dy_unsel, text_clr_unsel_shadow);
			else
				paint.setShadowLayer(0, 0, 0, 0);
		}
		//绘制标题文本
		if(item.title != null && item.title.length() != 0)
        {
        	// The text sits in the padded horizontal range of the slot, with the slot centre as x.
        	if(item.fg == null)
			{
    			GraphicsToolkit.drawTextInAreaCenter(item.title, left+itemPadding.left, left + itemWidth/2, right-itemPadding.right, top+(bottom-top) / 2-fontSize/2-itemPadding.bottom, canvas, paint);
			}
        	else
			{
        		GraphicsToolkit.drawTextInAreaCenter(item.title, left+itemPadding.left, left + itemWidth/2, right-itemPadding.right, top+(bottom-top) / 2-fontSize/2-itemPadding.bottom, canvas, paint);
			}
        }

	}
	
	/** 设置选项卡的字体颜色
	 * @param sel 被选中的字体颜色
	 * @param unsel 未被选中的字体颜色
	 * @param refresh 是否立即刷新
	 */
	public void setTextColor(int sel, int unsel, boolean refresh)
	{
		this.text_clr_sel = sel;
		this.text_clr_unsel = unsel;
		if(refresh)
			postInvalidate();
	}

	/** 设置选项卡的字体的阴影颜色
	 * @param sel 被选中的字体的阴影颜色
	 * @param unsel 未被选中的字体的阴影颜色
	 * @param refresh 是否立即刷新
	 */
	public void setTextShadowColor(int sel, int unsel, boolean refresh)
	{
		this.text_clr_sel_shadow = sel;
		this.text_clr_unsel_shadow = unsel;
		if(refresh)
			postInvalidate();
	}
	
	/** 设置字体阴影的参数
	 * @param radius 阴影的大小
	 * @param dx 阴影在x方向上的偏移量
	 * @param dy 阴影在y方向上的偏移量
	 * @param selected 　是否作用在选中的项上
	 * @param refresh　是否立即刷新
	 */
	public void setShadowParam(int radius, int dx, int dy, boolean selected, boolean refresh)
	{
		// The radius is shared by both states; only the offsets are kept separately.
		this.shadow_radius = radius;
		if(selected)
		{
			this.shadow_dx_sel = dx;
			this.shadow_dy_sel = dy;
		}
		else
		{
			this.shadow_dx_unsel = dx;
			this.shadow_dy_unsel = dy;
		}
		if(refresh)
			this.postInvalidate();
	}
	
	/** 动画类*/
	public class Animator extends Animation
	{
        /**
         * startIndex, endIndex and the alpha fields are only kept in step here and by
         * clearAnimation and resetAnimation.
         */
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
        protected void applyTransformation(float interpolatedTime, Transformation t) 
        {
                if(isAnimate)
                {
                	// Each frame moves currentX from startX to stopX by the interpolated fraction,
                	// and the two alphas cross-fade from 255 to 0 and back.
                	endAlpha = (int)(255*interpolatedTime);
                	startAlpha = (int)(255*(1.0f-interpolatedTime));
                	currentX = startX+(stopX-startX)*interpolatedTime;
                }
        }
        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) 
        {
                // When stopped, super is not called and false is returned, which tells the view
                // the animation is over.
                boolean result = isAnimate;
                if(isAnimate)
                        result = super.getTransformation(currentTime, outTransformation);
                // When a slide ends with resetAtEnd set, the animator settles at its end position.
                if(!result && resetAtEnd)
                        resetAnimation();
                return result;
        }
	}
	/**
	 * Snaps the animator to its end state: start becomes stop and currentX lands on stopX.
	 */
	public void resetAnimation()
	{
		anim.startIndex = anim.endIndex;
		anim.startAlpha = 255;
		anim.endAlpha = 0;
		anim.startX = anim.stopX;
		anim.currentX = anim.startX;
	}
	@Override
	public void clearAnimation()
	{
		// anim is null until init creates it, so each use here is guarded.
		if(anim!=null)
			anim.isAnimate = false;
		int w = this.getWidth();
		int size = 1;
		if(items != null)
			if(!items.isEmpty())
				size = items.size();
		int pl = getPaddingLeft();
        	int pr = getPaddingRight();
        	float block = (w-pl-pr)*1.0f/size;
		if(this.anim != null)
		{
			anim.startIndex = this.currentIndex;
			anim.endIndex = this.currentIndex;
			// startX and stopX move to the current slot with float width; currentX is left alone,
			// so the visible highlight does not move until the next slide or press.
			anim.startX = block*currentIndex+pl;
			anim.stopX = anim.startX;
			anim.startAlpha = 255;
			anim.endAlpha = 0;
		}
	}

	/** 清空选项卡中所有的Item*/
	public void clear()
	{
		// The index is reset first so clearAnimation positions the animator for slot 0.
		this.currentIndex = 0;
		this.clearAnimation();
		if(this.items != null)
			this.items.clear();
		this.postInvalidate();
	}
}
