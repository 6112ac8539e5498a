/*
 * Stand-in for AlphaTabs' AlphaTabView, written from this project's callers: one tab of an
 * AlphaTabsIndicator. It is a TextView (so a layout gives it android:text and android:drawableTop);
 * the indicator shows it fully opaque when selected and half transparent otherwise. showNumber
 * draws a red badge with the number (over 99: "99+") at the top right; removeShow hides it.
 */
package com.yinglan.alphatabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlphaTabView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void removeShow() {
        number = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        float x = getWidth() - radius - 4 * density, y = radius + 2 * density;
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(number > 99 ? "99+" : String.valueOf(number), x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
