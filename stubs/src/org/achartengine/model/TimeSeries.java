/*
 * Stand-in for achartengine's TimeSeries: an XYSeries whose x is a date (milliseconds).
 */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {
    public TimeSeries(String title) {
        super(title);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
