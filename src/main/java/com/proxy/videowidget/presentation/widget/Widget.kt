package com.proxy.videowidget.presentation.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * A home-screen widget as WidgetRepository stores it in widgets.json. The first frame is kept
 * apart, as widget_<id>.png, so Gson skips it; when none is given it is the widget's frame_0.jpeg.
 */
data class Widget(
    val appWidgetId: Int,
    val title: String,
    val description: String,
    val imagePath: String?,
    val widgetFramesDirectory: String?,
    val widgetFrameRate: Float,
    @Transient val firstFrame: Bitmap? = BitmapFactory.decodeFile("$widgetFramesDirectory/frame_0.jpeg"),
) {
    val id get() = appWidgetId
    val name get() = title
    val framesDirectory get() = widgetFramesDirectory
    val framerate get() = widgetFrameRate
}
