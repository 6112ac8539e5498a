/*
 * Stand-in for achartengine's BarChart: only its Type, which ChartFactory.getBarChartView takes.
 * The stand-in draws every bar chart the same way (one bar per point).
 */
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT
    }
}
