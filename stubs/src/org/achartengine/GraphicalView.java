/*
 * Stand-in for achartengine's GraphicalView, written from this project's callers: a View that draws
 * its dataset with its renderer (plain lines, or bars for a bar chart; x labels as dates in the
 * given format for a time chart). It reads the dataset and renderer at every draw; repaint() asks
 * for a new draw. There is no panning or zooming.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final boolean bars;
    private final String dateFormat;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                  boolean bars, String dateFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.bars = bars;
        this.dateFormat = dateFormat;
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas, dataset, getWidth(), getHeight(), bars, dateFormat);
    }
}
