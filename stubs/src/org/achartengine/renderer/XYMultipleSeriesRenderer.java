/*
 * Stand-in for achartengine's XYMultipleSeriesRenderer, written from this project's callers: keeps
 * the chart settings and one XYSeriesRenderer per series, and draws (draw() is the stand-in's own,
 * called by GraphicalView). Margins are {top, left, bottom, right}. The view fills with the margins
 * colour, and the plot area with the background colour when that is applied. Y runs from the Y axis
 * minimum / maximum when set, otherwise from the data. showGridX draws vertical lines at the X
 * labels, showGridY horizontal lines at the 5 Y labels. The legend (series titles) goes under the
 * plot, the Y title above it. There is no panning or zooming; drawing is always antialiased.
 */
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private int backgroundColor = Color.TRANSPARENT, marginsColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor, showLegend = true, showGridX, showGridY;
    private float labelsTextSize = 10, axisTitleTextSize = 12, legendTextSize = 12, barWidth;
    private int labelsColor = Color.LTGRAY, axesColor = Color.LTGRAY, gridColor = Color.DKGRAY;
    private Integer xLabelsColor, yLabelsColor;
    private int[] margins = {20, 30, 10, 20};
    private double barSpacing, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    private String yTitle = "";
    private int xLabels = 5;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setAntialiasing(boolean antialiasing) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public void setShowGridY(boolean show) {
        showGridY = show;
    }

    public void setXLabels(int labels) {
        xLabels = labels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /**
     * The scale argument is ignored, so one colour applies to all Y labels, whereas achartengine
     * keeps a Y label colour per scale.
     */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height, boolean bars, String dateFormat) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(marginsColor);
        float left = margins[1], top = margins[0], right = width - margins[3], bottom = height - margins[2];
        if (applyBackgroundColor) {
            paint.setColor(backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        int points = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
                points = Math.max(points, series.getItemCount());
            }
        }
        if (points == 0) {
            minX = minY = 0;
            maxX = maxY = 1;
        }
        minY = Double.isNaN(yAxisMin) ? minY : yAxisMin;
        maxY = Double.isNaN(yAxisMax) ? maxY : yAxisMax;
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        if (bars) {
            double half = points > 1 ? (maxX - minX) / (points - 1) / 2 : 0.5;
            minX -= half;
            maxX += half;
        } else if (maxX <= minX) {
            minX -= 1;
            maxX += 1;
        }
        float xScale = (float) ((right - left) / (maxX - minX)), yScale = (float) ((bottom - top) / (maxY - minY));

        paint.setTextSize(labelsTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Exactly this many evenly spaced X labels are drawn at raw positions, while achartengine
        // treats the count as approximate and picks rounded label values.
        int labels = Math.max(1, xLabels);
        for (int i = 0; i < labels; i++) {
            double x = labels == 1 ? (minX + maxX) / 2 : minX + (maxX - minX) * i / (labels - 1);
            float px = left + (float) (x - minX) * xScale;
            if (showGridX) {
                paint.setColor(gridColor);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            paint.setColor(xLabelsColor != null ? xLabelsColor : labelsColor);
            String text = dateFormat != null ? new SimpleDateFormat(dateFormat).format(new Date((long) x)) : number(x);
            canvas.drawText(text, px, bottom + labelsTextSize + 2, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < 5; i++) {
            double y = minY + (maxY - minY) * i / 4;
            float py = bottom - (float) (y - minY) * yScale;
            if (showGridY) {
                paint.setColor(gridColor);
                canvas.drawLine(left, py, right, py, paint);
            }
            paint.setColor(yLabelsColor != null ? yLabelsColor : labelsColor);
            canvas.drawText(number(y), left - 4, py + labelsTextSize / 3, paint);
        }
        paint.setColor(axesColor);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        float legendX = left;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            // A series without its own renderer is drawn in default blue here, whereas
            // achartengine's ChartFactory throws when renderer and dataset series counts differ.
            XYSeriesRenderer seriesRenderer = s < seriesRenderers.size() ? seriesRenderers.get(s) : new XYSeriesRenderer();
            paint.setColor(seriesRenderer.color);
            paint.setStrokeWidth(seriesRenderer.lineWidth);
            if (bars) {
                float w = barWidth > 0 ? barWidth : (float) ((right - left) / (points * (1 + barSpacing)));
                for (int i = 0; i < series.getItemCount(); i++) {
                    float px = left + (float) (series.getX(i) - minX) * xScale;
                    float py = bottom - (float) (series.getY(i) - minY) * yScale;
                    canvas.drawRect(px - w / 2, Math.min(py, bottom), px + w / 2, Math.max(py, bottom), paint);
                }
            } else {
                Path path = new Path();
                for (int i = 0; i < series.getItemCount(); i++) {
                    float px = left + (float) (series.getX(i) - minX) * xScale;
                    float py = bottom - (float) (series.getY(i) - minY) * yScale;
                    if (i == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            // Only the title text is drawn, in the series colour; achartengine also draws a line
            // or shape marker beside each legend entry.
            if (showLegend && series.getTitle() != null) {
                paint.setTextSize(legendTextSize);
                canvas.drawText(series.getTitle(), legendX, height - 2, paint);
                legendX += paint.measureText(series.getTitle()) + legendTextSize;
            }
        }
        if (yTitle != null && yTitle.length() > 0) {
            paint.setColor(labelsColor);
            paint.setTextSize(axisTitleTextSize);
            canvas.drawText(yTitle, left, top - 4, paint);
        }
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
