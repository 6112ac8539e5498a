/*
 * Builds achartengine series and configures trend charts, switching on an integer pageType. Page
 * 34 gives a bar chart with numeric x values, 50 a line chart, and any other value a time chart
 * labelled by year and month. buildSeriesDataset turns a DrawDataEntity list into a series and,
 * for pages other than 34, also sets the renderer's y-axis maximum. getTrendingChartView and
 * getTrendingChartView2 share the same body: they apply grid, colour and zoom settings directly to
 * the caller's renderer and then create the view. getDrawingColor picks a series colour from the
 * page type and key.
 */
package com.belvetra.housekeeper.widget;

import android.content.Context;
import android.graphics.Color;

import com.aldelix.fytperson.entity.DrawDataEntity;
import com.fytlib.R;
import com.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * @describe 二手房趋势图表构建工厂
 */
public class HousingTrendingSeriesDatasetFactory {
	
	
	/**
	 * @describe 获取统计图
	 * @param seriesDataset
	 * @return GraphicalView
	 */
	public static GraphicalView getTrendingChartView2(Context context,int pageType,XYMultipleSeriesDataset seriesDataset,
			XYMultipleSeriesRenderer chartRenderer) {
		// Page 34 shows X grid lines and hides Y ones, limits the x axis to three labels, turns on
		// background drawing, and uses trendfont rather than trendunit for the axes.
		if(pageType==34) {
			
			chartRenderer.setShowGridY(false);
			chartRenderer.setShowGridX(true);
			chartRenderer.setZoomEnabled(false);
			chartRenderer.setXLabels(3);
			chartRenderer.setGridColor(context.getResources().getColor(com.lib.R.color.trendunit));
			chartRenderer.setBackgroundColor(context.getResources().getColor(R.color.white));
			chartRenderer.setApplyBackgroundColor(true);
			chartRenderer.setAxesColor(context.getResources().getColor(com.lib.R.color.trendfont));
			chartRenderer.setXLabelsColor(context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setYLabelsColor(0, context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setMarginsColor(context.getResources().getColor(R.color.white));
			
			
			return ChartFactory.getBarChartView(context, seriesDataset,
					chartRenderer, BarChart.Type.DEFAULT);
		} else {
			
			// This branch never calls setXLabels or setApplyBackgroundColor, so those keep
			// whatever the renderer already holds; a renderer used earlier for page 34 still shows
			// three x labels.
			chartRenderer.setShowGridY(true);
			chartRenderer.setShowGridX(false);
			chartRenderer.setZoomEnabled(false);
			chartRenderer.setBackgroundColor(context.getResources().getColor(R.color.white));
			chartRenderer.setAxesColor(context.getResources().getColor(com.lib.R.color.trendunit));
			chartRenderer.setGridColor(context.getResources().getColor(com.lib.R.color.trendunit));
			chartRenderer.setXLabelsColor(context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setYLabelsColor(0, context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setMarginsColor(context.getResources().getColor(R.color.white));
		
			// Page 50 makes a line chart with plain numeric x values; any other page makes a time
			// chart whose x values are dates formatted as "yyyy-MM".
			return pageType==50 ? ChartFactory.getLineChartView(context, seriesDataset,
					chartRenderer) : ChartFactory.getTimeChartView(context, seriesDataset,
					chartRenderer, "yyyy-MM");
		}
	}
	
	
	
	
	
	/**
	 * @describe 获取统计图
	 * @param seriesDataset
	 * @return GraphicalView
	 */
	public static GraphicalView getTrendingChartView(Context context,int pageType,XYMultipleSeriesDataset seriesDataset,
			XYMultipleSeriesRenderer chartRenderer) {
		if(pageType==34) {
			
			chartRenderer.setShowGridY(false);
			chartRenderer.setShowGridX(true);
			chartRenderer.setZoomEnabled(false);
			chartRenderer.setXLabels(3);
			chartRenderer.setGridColor(context.getResources().getColor(com.lib.R.color.trendunit));
			chartRenderer.setBackgroundColor(context.getResources().getColor(R.color.white));
			chartRenderer.setApplyBackgroundColor(true);
			chartRenderer.setAxesColor(context.getResources().getColor(com.lib.R.color.trendfont));
			chartRenderer.setXLabelsColor(context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setYLabelsColor(0, context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setMarginsColor(context.getResources().getColor(R.color.white));
			
			return ChartFactory.getBarChartView(context, seriesDataset,
					chartRenderer, BarChart.Type.DEFAULT);
		} else {
			
			chartRenderer.setShowGridY(true);
			chartRenderer.setShowGridX(false);
			chartRenderer.setZoomEnabled(false);
			chartRenderer.setBackgroundColor(context.getResources().getColor(R.color.white));
			chartRenderer.setAxesColor(context.getResources().getColor(com.lib.R.color.trendunit));
			chartRenderer.setGridColor(context.getResources().getColor(com.lib.R.color.trendunit));
			chartRenderer.setXLabelsColor(context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setYLabelsColor(0, context.getResources().getColor(com.lib.R.color.trend_lable));
			chartRenderer.setMarginsColor(context.getResources().getColor(R.color.white));
			
			// The branch logic repeats getTrendingChartView2, so a change to one method does not
			// affect the other.
			return pageType==50 ? ChartFactory.getLineChartView(context, seriesDataset,
					chartRenderer) : ChartFactory.getTimeChartView(context, seriesDataset,
					chartRenderer, "yyyy-MM");
		}
	}
	
	/**
	 * @describe 构建点状图表
	 * @param pageType
	 * @param seriesDatasetList
	 * @return XYSeries
	 */
	public static XYSeries buildSeriesDataset(String title, int pageType,ArrayList<DrawDataEntity> seriesDatasetList, XYMultipleSeriesRenderer seriesRender) {
		// A null or empty list returns null and leaves the renderer untouched.
		if (seriesDatasetList != null && seriesDatasetList.size() > 0) {
			if(pageType==34) {
				// On page 34 the x values are parsed as numbers from strings, and the y-axis
				// maximum is left unchanged.
				XYSeries xyseries = buildXYSeriesDataset(title, seriesDatasetList);
				return xyseries;
			} else {
				// The cast holds because buildTimeSeriesDataset always builds a TimeSeries.
				TimeSeries tSeries = (TimeSeries) buildTimeSeriesDataset(title, seriesDatasetList);
				double maxY = tSeries.getMaxY();
				// The axis maximum is maxY plus the unit value of its integer part; the (int) cast
				// truncates, so a maxY of 8500.7 passes 8500 and the axis tops out at 8500.7 plus
				// that unit.
				double currMaxY = StringUtils.getUnitValue((int)maxY) + maxY;
				seriesRender.setYAxisMax(currMaxY);
				
				return tSeries;
			}
		}
		
		return null;
	}
	
	/**
	 * @describe 根据页面名称以及类型返回点状图表示颜色
	 * @param pageKey
	 * @param pageType
	 * @return
	 */
	public static int getDrawingColor(String pageKey, int pageType) {
		// Page 34 returns RGB 102,204,255 whatever the key is.
		if(pageType==34) { 
			return Color.argb(255, 102, 204, 255);
		} else {
			// "key_nearby" and "key_housing" share one colour, and "key_new_housing" gives opaque
			// white, the same as the fallback, so a null, empty or unknown key also gives white.
			if(!StringUtils.isEmpty(pageKey)) {
				if(pageKey.equals("key_district")) {
					return Color.argb(255, 0, 51, 102);
				} else if(pageKey.equals("key_nearby")) {
					return Color.argb(255, 102, 204, 255);
				} else if(pageKey.equals("key_housing")) {
					return Color.argb(255, 102, 204, 255);
				} else if(pageKey.equals("key_new_housing")) {
					return Color.argb(255, 255, 255, 255);
				}
			}
			
			return Color.WHITE;
		}
	}

	/**
	 * @describe 构建时间线图表
	 * @param seriesDatasetList
	 * @return XYSeries
	 */
	private static XYSeries buildTimeSeriesDataset(String title,ArrayList<DrawDataEntity> seriesDatasetList) {
		TimeSeries series = new TimeSeries(title);
		String t_Y1;
		
		// Entries with an empty y are skipped. Commas are stripped from y, so "1,234.5" becomes
		// 1234.5. An x that is not a Date throws ClassCastException, and a non-numeric y throws
		// NumberFormatException out of buildSeriesDataset.
		for(DrawDataEntity data: seriesDatasetList){
			if (!StringUtils.isEmpty(data.getmY1())) { 

				t_Y1 = data.getmY1().replaceAll(",", "");
				series.add((Date)data.getmX(),Double.valueOf(t_Y1));
			}
		}
		
		return series;
	}

	/**
	 * @describe 构建坐标轴图表
	 * @param seriesDatasetList
	 * @return XYSeries
	 */
	private static XYSeries buildXYSeriesDataset(String title,ArrayList<DrawDataEntity> seriesDatasetList) {
		XYSeries series = new XYSeries(title);
		

		for(DrawDataEntity data: seriesDatasetList){
			// Both x and y must be non-empty strings; commas are not stripped here, so "1,234"
			// throws NumberFormatException.
			if (!StringUtils.isEmpty((String)data.getmX()) && !StringUtils.isEmpty(data.getmY1())) {
				series.add(Double.valueOf((String)data.getmX()),Double.valueOf(data.getmY1()));
			}
		}
		 
		return series;
	}

}
