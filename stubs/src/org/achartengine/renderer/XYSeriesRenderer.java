/*
 * Stand-in for achartengine's XYSeriesRenderer: colour and line width of one series.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
    int color = Color.BLUE;
    float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
