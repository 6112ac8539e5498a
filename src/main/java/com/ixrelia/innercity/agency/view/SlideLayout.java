/*
 * A FrameLayout that lets a list row slide left to reveal an action view, driven by a
 * ViewDragHelper. Touches pass through onInterceptTouchEvent and onTouchEvent to the helper. Its
 * callback clamps both children to a range equal to the action view's width and moves them
 * together. Every position change recomputes mStatus in dispatchSwipeEvent and notifies the
 * listener. A release starts a settle in open or close, and computeScroll advances that settle
 * frame by frame. onLayout places the children from mStatus, so setStatus only has to store the
 * state and request a layout.
 */
package com.ixrelia.innercity.agency.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑删除
 * Child 0 is the row content, child 1 the action (delete) view laid out to its right. Dragging the
 * row to the left reveals the action view; releasing snaps it open or closed.
 */
public class SlideLayout extends FrameLayout {

    /**
     * DRAGING covers every position strictly between closed (content left 0) and open (content
     * left -range), including positions reached during a settle animation.
     */
    public enum Status {
        OPEN, CLOSE, DRAGING
    }

    /**
     * onDraging fires on every position change. The other four fire only when the state changes:
     * onStartOpen when leaving CLOSE for DRAGING, and onStartClose when leaving OPEN for DRAGING.
     */
    public interface OnSwipeChangeListener {
        void onClose(SlideLayout mSlideLayout);

        void onDraging(SlideLayout mSlideLayout);

        void onOpen(SlideLayout mSlideLayout);

        void onStartClose(SlideLayout mSlideLayout);

        void onStartOpen(SlideLayout mSlideLayout);
    }

    private View mContentView;
    private View mDeleteView;
    private ViewDragHelper mDragHelper;
    private Status mStatus = Status.CLOSE;
    private boolean mCanSlide = true;
    private OnSwipeChangeListener mSwipeChangeListener;
    /**
     * mDragged and mDownX describe the current gesture. Both are reset on ACTION_DOWN, and they
     * tell a horizontal move past the touch slop apart from a tap.
     */
    private boolean mDragged = false;
    private float mDownX;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mCallback is initialised at its declaration, which runs after super() and before this
        // line, so it is not null here.
        mDragHelper = ViewDragHelper.create(this, mCallback);
    }

    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
        // A row that cannot slide always shows closed.
        if (!canSlide) {
            setStatus(Status.CLOSE);
        }
    }

    /**
     * Sets the state without animation, as when a recycled row is bound.
     */
    public void setStatus(Status status) {
        // Aborting a snap reports its mid-way position, so the given state is set after it.
        mDragHelper.abort();
        mStatus = status;
        requestLayout();
    }

    public void setSwipeChangeListener(OnSwipeChangeListener listener) {
        mSwipeChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are taken by index once inflation ends. A SlideLayout built in code without
        // children keeps both fields null, and onLayout then falls back to FrameLayout's own
        // layout.
        mContentView = getChildAt(0);
        mDeleteView = getChildAt(1);
    }

    private int getRange() {
        // The range is the measured width of the action view. For example, with a range of 180 px,
        // "open" means the content's left edge is at -180.
        return mDeleteView == null ? 0 : mDeleteView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView == null || mDeleteView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = right - left;
        int height = bottom - top;
        // While dragging, a new layout keeps the row where the finger has it.
        int contentLeft = mStatus == Status.OPEN ? -getRange() : mStatus == Status.DRAGING ? mContentView.getLeft() : 0;
        mContentView.layout(contentLeft, 0, contentLeft + width, height);
        mDeleteView.layout(contentLeft + width, 0, contentLeft + width + getRange(), height);
    }

    private final ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child can be captured, so dragging the action view moves the row as well.
            return mCanSlide && (child == mContentView || child == mDeleteView);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat a horizontal move as a drag, so it can
            // intercept the gesture. A range of 0 turns that off.
            return mCanSlide ? getRange() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int width = getWidth();
            if (child == mContentView) {
                // The content's left edge stays within [-range, 0]. With a range of 180, a
                // proposed left of -250 becomes -180 and a proposed left of 30 becomes 0.
                return Math.max(-getRange(), Math.min(0, left));
            }
            // The action view is held to the same span shifted right by the width, which is [width
            // - range, width].
            return Math.max(width - getRange(), Math.min(width, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The two children move together.
            if (changedView == mContentView) {
                // offsetLeftAndRight shifts the other child by the same dx without a layout pass,
                // which keeps the two children edge to edge.
                mDeleteView.offsetLeftAndRight(dx);
            } else {
                mContentView.offsetLeftAndRight(dx);
            }
            // The state is derived from the content's left edge after the move, whether the move
            // came from a finger or from a settle.
            dispatchSwipeEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides by its direction; otherwise more than half revealed opens.
            if (xvel < 0 || (xvel == 0 && mContentView.getLeft() < -getRange() / 2)) {
                // Example: with a range of 180, a release at rest with the content's left at -100
                // is past -90 and opens, while one at -80 closes. Any rightward fling closes.
                open();
            } else {
                close();
            }
        }

    };

    private void dispatchSwipeEvent() {
        Status preStatus = mStatus;
        int left = mContentView.getLeft();
        // Only the exact end positions count as CLOSE or OPEN, so a settle stays DRAGING until it
        // lands on 0 or -range.
        if (left == 0) {
            mStatus = Status.CLOSE;
        } else if (left == -getRange()) {
            mStatus = Status.OPEN;
        } else {
            mStatus = Status.DRAGING;
        }
        if (mSwipeChangeListener == null) {
            return;
        }
        // onDraging is sent even when the state has not changed.
        mSwipeChangeListener.onDraging(this);
        if (preStatus != mStatus) {
            if (mStatus == Status.CLOSE) {
                mSwipeChangeListener.onClose(this);
            } else if (mStatus == Status.OPEN) {
                mSwipeChangeListener.onOpen(this);
            } else if (preStatus == Status.CLOSE) {
                mSwipeChangeListener.onStartOpen(this);
            } else if (preStatus == Status.OPEN) {
                mSwipeChangeListener.onStartClose(this);
            }
        }
    }

    private void open() {
        // Only the content view is animated, and the action view follows through
        // onViewPositionChanged. smoothSlideViewTo returns true while there is still distance to
        // cover, and the posted invalidate leads to computeScroll.
        if (mDragHelper.smoothSlideViewTo(mContentView, -getRange(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void close() {
        if (mDragHelper.smoothSlideViewTo(mContentView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling returns true while the settle has frames left. Each step moves the
        // view, which calls onViewPositionChanged and so updates mStatus.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper takes the gesture away from the children once it becomes a drag on a view
        // that can be captured.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanSlide) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragged = false;
            mDownX = event.getX();
        } else if (!mDragged && Math.abs(event.getX() - mDownX) > mDragHelper.getTouchSlop()) {
            mDragged = true;
            // Keeps the list from scrolling while the row is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The helper sees every event, including those that the base class receives only as a
        // cancel.
        mDragHelper.processTouchEvent(event);
        boolean tapOnOpen = mStatus == Status.OPEN && event.getActionMasked() == MotionEvent.ACTION_UP;
        if (mDragged || tapOnOpen) {
            // A drag is no tap, and a tap on an open row only closes it: the row's click listener
            // is not called.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            // Only a tap on an open row closes it here; the end of a drag is handled by
            // onViewReleased.
            if (!mDragged) {
                close();
            }
        } else {
            super.onTouchEvent(event);
        }
        // Consuming every event while sliding is enabled keeps the rest of the gesture coming to
        // this layout.
        return true;
    }
}
