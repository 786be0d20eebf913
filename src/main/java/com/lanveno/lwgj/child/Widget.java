/*
 * Static factories that each build a Widget with a fixed itemType, a grid span and a layout
 * resource to inflate. Callers get a new instance on every call, so no widget state is shared
 * between placements.
 */
package com.lanveno.lwgj.child;

import com.pelmetia.txtw.launcher.util.SystemInfo;
import com.melsarel.launcher.config.Config;
import com.melsarel.library.entity.ItemInfo;

/**
 * Represents a widget.
 */
class Widget extends ItemInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Layout to inflate for this widget; only the factories below set it.
     */
    int layoutResource;

    static Widget makeSearch() {
        Widget widget = new Widget();
        widget.itemType = 1001;
        // Spans come from SystemInfo constants that are read at each call, not copied into the
        // widget class.
        widget.spanX = SystemInfo.WidgetSpanX4;
        widget.spanY = SystemInfo.WidgetSpanY1;
        widget.layoutResource = R.layout.widget_search;
        return widget;
    }

    static Widget makeWidgetTool() {
        Widget widget = new Widget();
        widget.itemType = 1004;
        widget.spanX = SystemInfo.WidgetSpanX4;
        widget.spanY = SystemInfo.WidgetSpanY1;
        widget.layoutResource = R.layout.widget_tool;
        return widget;
    }

    static Widget makeWidgetWeather() {
        Widget widget = new Widget();
        widget.itemType = 1003;
        widget.spanX = SystemInfo.WidgetSpanX4;
        // Height is read from Config.WeatherRows at each call, so a changed value only affects
        // widgets made afterward.
        widget.spanY = Config.WeatherRows;
        widget.layoutResource = R.layout.widget_weather;
        return widget;
    }

    static Widget makeWidgetClean() {
        Widget widget = new Widget();
        widget.itemType = 1005;
        // Only the clean widget uses the X1 width; the other four factories use X4.
        widget.spanX = SystemInfo.WidgetSpanX1;
        widget.spanY = SystemInfo.WidgetSpanY1;
        widget.layoutResource = R.layout.widget_clean;
        return widget;
    }

    static Widget makeWidgetRecommend() {
        Widget widget = new Widget();
        widget.itemType = 1006;
        widget.spanX = SystemInfo.WidgetSpanX4;
        // The recommend widget is the only one that is four rows tall.
        widget.spanY = SystemInfo.WidgetSpanY4;
        widget.layoutResource = R.layout.widget_app_recommend;
        return widget;
    }
}
