/*
 * Draws a sliding on/off switch whose thumb spans half the view, with a blue region to its left
 * and a gray region to its right. Touch events drag the thumb by moving currentX; on release a
 * quick tap toggles the state, while a longer drag decides it by which half the thumb's centre
 * ends in, and the listener hears of any change. An AnimationTask timer then steps currentX toward
 * an edge until draw clamps it there and stops the animation. With no touch and no animation
 * running, draw ignores currentX and renders the fixed checked or unchecked position.
 */
package com.lib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lib.Data.ResourceId;
import com.lib.toolkit.Graphics.GraphicsToolkit;

import java.util.Timer;
import java.util.TimerTask;

public class MyCheckBox extends View {
	
	private boolean isTouching = false;
	private long clickTime = 0;
	/**
	 * Thumb centre in pixels; written by touch handling on the UI thread and by the timer thread.
	 */
	private float currentX = 0;
	private float clickX = 0;
	/**
	 * currentX at ACTION_DOWN, the anchor that drag offsets are added to.
	 */
	private float histroyX = 0;
	private static final int src_radius = 10;
	private int radiusx = 2;
	private int radiusy = 2;
	private int bg_select_start = 0xff1e59c0;
	private int bg_select_end = 0xff4289fc;
	
	private int bg_unselect_start = 0xff8a8a8a;
	private int bg_unselect_end = 0xfff8f8f8;
	
	private int frame = 0xffa4a4a4;
	private int frameWidth = 2;
	
	/**滚动条的背景色的渐变色*/
	private int scroll_top = 0xffcfcfcf;
	private int scrll_bottom = 0xfffdfdfd;
	
	/**滚动滑块的半宽*/
	private int btnw = 0;
	
	private boolean isClicked = false;
	private AnimationTask animation;
	private OnCheckedChangeListener listener;
	
	public MyCheckBox(Context context) {
		super(context);
		GraphicsToolkit.autoEnableViewAcceleration(this);
	}
	
	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context,attrs);
		GraphicsToolkit.autoEnableViewAcceleration(this);
		inintFromStyle(context,attrs);
	}

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inintFromStyle(context,attrs);
	}
	
	/**
	 * The styleable array and its indices are looked up by string name through ResourceId;
	 * dimensions are truncated to int, and corner radii default to 10 when the attributes are
	 * absent.
	 */
	private void inintFromStyle(Context context,AttributeSet attrs) {
		ResourceId res = new ResourceId();
		res.setContext(context);
		int[] value = res.getIntArray("R.styleable.MyCheckBox");
		TypedArray typedArray = context.obtainStyledAttributes(attrs, value);
		isClicked = typedArray.getBoolean(res.getId("R.styleable.MyCheckBox_checked"), false);
		radiusx = (int)typedArray.getDimension(res.getId("R.styleable.MyCheckBox_radiusX"), 10);
		radiusy = (int)typedArray.getDimension(res.getId("R.styleable.MyCheckBox_radiusY"), 10);
		frameWidth = (int)typedArray.getDimension(res.getId("R.styleable.MyCheckBox_frameWidth"), 2);
		typedArray.recycle();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Example: w = 200 gives centerx = 100 and btnw = 50, so a checked switch puts the thumb
		// at 150, spanning 100 to 200.
		int w = this.getWidth();
		int h = this.getHeight();
		int centerx = w >> 1;
		btnw = centerx >> 1;
		Paint p = new Paint();
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, w, h), radiusx, radiusy, Path.Direction.CW);
		// Clipping to the rounded outline keeps every later fill inside the switch's rounded
		// corners.
		canvas.clipPath(path);
		p.setAntiAlias(true);
		if(!isTouching && animation == null) {
			if(isClicked) {
				//画蓝色
				drawBlue(canvas, p, w, h, 0, centerx, centerx + btnw );
				//画滚动条
				drawBlock(canvas, w, h, centerx + btnw, p);
				currentX = w - btnw;
			} else {
				currentX = btnw;
				//画灰色
				drawGray(canvas, p, w, h, centerx, w, centerx - btnw);
				drawBlock(canvas, w, h, centerx - btnw, p);
			}
		} else {
			// Example: currentX = 40 with btnw = 50 gives left = -10, so the thumb is pinned at 50
			// and the animation ends; draw is what stops a running animation once it reaches an
			// edge.
			int left = (int) currentX - btnw;
			int right = (int) currentX + btnw;
			if(left <= 0) {
				left = 0;
				right = left + btnw + btnw;
				currentX = btnw;
				this.stopAnimation();
			} else if(right >= w){
				left = w - btnw - btnw;
				right = w;
				currentX = w -btnw;
				this.stopAnimation();
			}
			drawBlue(canvas, p, w, h, 0, left, (int)currentX);
			drawGray(canvas, p, w, h, right, w, (int)currentX);
			drawBlock(canvas, w, h, (int)currentX, p);
		} 
		//还原
		p.setShader(null);
		p.setColor(0xffffff);
		p.setStrokeWidth(frameWidth);
		p.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Changes the state without notifying the listener and cancels any animation so the next draw
	 * shows the static position.
	 */
	public void setChecked(boolean checked) {
		if(isClicked != checked) {
			isClicked = checked;
			this.stopAnimation();
			postInvalidate();
		}
	}
	
	public boolean isChecked() {
		return isClicked;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if(visibility != VISIBLE) {
			stopAnimation();
		}
	}
	
	private void drawBlue(Canvas canvas,Paint p,int w,int h,int x1,int x2,int x3) {
		Path holePath = new Path();
		RectF roundRect = new RectF(x1, 0, x2, h);
		holePath.addRoundRect(roundRect, radiusx, radiusy, Path.Direction.CW);
		// The rectangle extends the rounded fill from the middle of x1..x2 to x3, so the blue area
		// runs under the thumb with a square edge.
		holePath.addRect(x1 + ((x2 - x1) >> 1), 0, x3, h, Path.Direction.CW);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Shader bg = new LinearGradient(x1, 0, x1, h, bg_select_start, bg_select_end, Shader.TileMode.REPEAT);
		paint.setShader(bg);
		canvas.drawPath(holePath, paint);
		// Shifting the canvas down by half the height makes the faint white gradient cover only
		// the lower half of the path, inside the clip.
		canvas.translate(0,h >> 1);
		paint.setShader(null);
		Shader bg1 = new LinearGradient(x1, 0, x1, h >> 1, 0x11ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(bg1);
		canvas.drawPath(holePath, paint);
		canvas.translate(0,-(h >> 1));
		
		int fgw = w >> 1;
		int blockw = 6;
		int blockh = (int)(h * 0.6f);
		// Example: w = 200, h = 60 and x3 = 150 place the 6-pixel white bar at x 47, y 12, 36
		// pixels tall.
		int bx = x3 - fgw - 3;
		int by = (h - blockh) >> 1;
		paint.setShader(null);
		paint.setColor(0xffffffff);
		paint.setShadowLayer(2, 0, 2, 0x55000000);
		canvas.drawRect(bx, by,bx + blockw, by + blockh, paint);
		
	}
	
	private void drawGray(Canvas canvas,Paint p,int w,int h,int x1,int x2,int x3) {
		
		Path holePath = new Path();
		RectF roundRect = new RectF(x1, 0, x2, h);
		holePath.addRect(x1 + ((x2 - x1) >> 1), 0, x3, h, Path.Direction.CW);
		holePath.addRoundRect(roundRect, radiusx, radiusy, Path.Direction.CCW);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Shader bg = new LinearGradient(x1, 0, x1, h, bg_unselect_start, bg_unselect_end, Shader.TileMode.REPEAT);
		paint.setShader(bg);
		canvas.drawPath(holePath, paint);
		paint.setShader(null);
		Shader bg1 = new LinearGradient(x1, 0, x1, h, 0x11ffffff, 0x00ffffff, Shader.TileMode.REPEAT);
		paint.setShader(bg1);
		canvas.drawPath(holePath, paint);
		int fgw = w >> 2;
		int radius = 0;
		if(w > h)
			radius =  (int)(h * 0.6f);
		else
			radius =  (int)(w * 0.6f);
		// Example: w = 200, h = 60 gives 36, halved minus 4, a 14-pixel circle drawn a quarter
		// width right of x1.
		radius = (radius >> 1) - 4;
		int centerX = x1 + fgw;
		int centerY = h >> 1;
		Path cyclePath = new Path();
		paint.setShader(null);
		paint.setStrokeWidth(4);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(frame);
		cyclePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
		canvas.drawPath(cyclePath, paint);
	}
	
	/**
	 * 画滚动滑块
	 * @param canvas
	 */
	private void drawBlock(Canvas canvas,int w,int h,int x,Paint p) {
		// This changes the shared paint's style, shader and colour, so whoever draws after this
		// call inherits them.
		int frameW = 2;
		Shader sh = new LinearGradient(x,0,x,h,scroll_top,scrll_bottom,Shader.TileMode.REPEAT);
		RectF inside = new RectF(x-btnw,0,btnw+x,h);
		p.setStyle(Paint.Style.FILL);
		p.setShader(sh);
		canvas.drawRoundRect(inside, radiusx, radiusy, p);
		//画滚动条框
		
		p.setShader(null);
		p.setColor(frame);
		p.setStrokeWidth(frameW);
		p.setStyle(Paint.Style.STROKE);
		RectF rect_frame = new RectF(x-btnw,0,btnw+x,h);
		canvas.drawRoundRect(rect_frame, radiusx, radiusy, p);
	}

	/**
	 * Every down, move, up and cancel is consumed, so this view keeps the whole gesture; other
	 * actions go to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN) {
			this.stopAnimation();
			clickX = event.getX();
			histroyX = this.currentX;
			clickTime = System.currentTimeMillis();
			isTouching = true;
			invalidate();
		} else if(action == MotionEvent.ACTION_MOVE) {
			// Example: histroyX 50, pressed at x 30 and moved to 90 gives currentX 110.
			currentX = histroyX + event.getX() - clickX;
			postInvalidate();
		} else if(action == MotionEvent.ACTION_UP) {
			isTouching = false;
			currentX = histroyX + event.getX() - clickX;
			setCheckedByX();
		} else if(action == MotionEvent.ACTION_CANCEL) {
			// Cancel leaves isClicked unchanged; with isTouching false and no animation, draw
			// snaps back to the static position.
			isTouching = false;
			invalidate();
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	/**
	 * 手松开时根据抬手的X坐标决定是否须要修改check的状态
	 */
	private void setCheckedByX() {
		long currentTime = System.currentTimeMillis();
		// A release within 200 ms of the press counts as a tap and toggles regardless of where the
		// thumb is.
		if((currentTime - clickTime) <= 200) {
			isClicked = !isClicked;
			if(listener != null) {
				listener.onCheckedChanged(this, isClicked);
			}
		} else {
			boolean lastCheck = isClicked;
			// Example: w = 200, release with currentX 110 is at or past 100, so the switch becomes
			// checked.
			int rightx = this.getWidth() >> 1;
			if(currentX >= rightx) {
				isClicked = true;
			} else {
				isClicked = false;
			}
			if(listener != null && lastCheck != isClicked) {
				listener.onCheckedChanged(this, isClicked);
			}
		}
		this.startAnimation();
	}
	
	/**
	 * Any running timer is cancelled first so only one timer moves currentX.
	 */
	private synchronized void startAnimation() {
		stopAnimation();
		animation = new AnimationTask();
		animation.start();
	}
	
	/**
	 * 停止动画
	 */
	private synchronized void stopAnimation() {
		if(animation != null) {
			animation.stop();
			animation = null;
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
	
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(MyCheckBox btn,boolean ischecked);
	}
	
	/**
	 * Runs on the Timer's own thread, hence postInvalidate; a cancelled Timer cannot be
	 * rescheduled, so each animation needs a new instance.
	 */
	private class AnimationTask extends Timer {
		private boolean isStarted = false;
		private byte sleepTime = 20;
		private int xadd = 0;
		
		public void start() {
			if(!isStarted) {
				isStarted = true;
				if(isChecked()) {
					// The distance to the target edge is split into 100 / 20 = 5 steps; e.g. w =
					// 200, currentX 110 gives 18 pixels per 20 ms tick, at least 1.
					xadd =  (int)((getWidth() - currentX) / (100 / sleepTime));
					if(xadd < 1)
						xadd = 1;
				} else {
					xadd =  (int)(-currentX / (100 / sleepTime));
					if(xadd >= 0)
						xadd = -1;
				}
				schedule(new TimerTask() {
					@Override
					public void run() {
						// Checked so a tick already queued when stop runs does not move the thumb.
						if(isStarted) {
							Log.v("timer",AnimationTask.this.toString());
							currentX += xadd;
							postInvalidate();
						}
					}
				}, 0, sleepTime);
			}
		}
		
		public void stop() {
			if(isStarted) {
				isStarted = false;
				this.cancel();
			}
		}
	}
	
}
