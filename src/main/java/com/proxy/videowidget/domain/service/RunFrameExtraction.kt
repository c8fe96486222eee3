/*
 * Extracts the frames of a video into outputDir, then records the widget and loops those frames on
 * it. FrameExtractor reports through an IVideoFrameExtractor callback, and only the
 * all-frames-done callback acts. It saves a Widget to WidgetRepository and launches, in this
 * scope, a playback loop that reads the frames by index and paces them by the reported frame rate.
 * If creating the extractor or extracting fails, the code falls back to
 * service.showFallbackWidget.
 */
package com.proxy.videowidget.domain.service

import android.graphics.BitmapFactory
import android.util.Log
import com.proxy.videowidget.domain.util.decoder.Frame
import com.proxy.videowidget.domain.util.decoder.FrameExtractor
import com.proxy.videowidget.domain.util.decoder.IVideoFrameExtractor
import com.proxy.videowidget.presentation.widget.VideoWidget
import com.proxy.videowidget.presentation.widget.Widget
import com.proxy.videowidget.repository.WidgetRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun CoroutineScope.runFrameExtraction(
    videoInputFile: File,
    outputDir: File,
    service: WidgetService,
    appWidgetId: Int
) {
    // This try covers only work that runs before launch returns; an exception thrown inside the
    // launched playback coroutine is not caught here.
    try {
        val frameExtractor = FrameExtractor(object : IVideoFrameExtractor {
            override fun onAllFrameExtracted(
                processedFrameCount: Int,
                processedTimeMs: Long,
                frameRate: Float,
            ) {
                val widget = Widget(
                    appWidgetId = appWidgetId,
                    title = "Widget $appWidgetId",
                    description = "Description for widget $appWidgetId",
                    imagePath = null,
                    widgetFramesDirectory = outputDir.absolutePath,
                    widgetFrameRate = frameRate
                )
                // The widget is stored before playback starts; the record keeps the frames
                // directory and the reported frame rate, and leaves imagePath null.
                WidgetRepository.addOrUpdateWidget(widget)
                // The duration is in whole milliseconds and truncated: 30 fps gives 1000 / 30 =
                // 33.3, so 33 ms.
                val frameDuration = (1000 / frameRate).toLong()
                launch(Dispatchers.Default) {
                    var lastFrameTime = System.currentTimeMillis()
                    while (isActive && WidgetService.activeWidgets.contains(appWidgetId)) {
                        // File names frame_<n>.jpeg are built for indexes 0 to processedFrameCount
                        // - 1 rather than by listing the directory, so a count of 0 gives passes
                        // with no frames.
                        for (frameIndex in 0..<processedFrameCount) {
                            if (!isActive || !WidgetService.activeWidgets.contains(appWidgetId)) {
                                break
                            }
                            if (!WidgetService.isWidgetActive(appWidgetId)) {
                                Log.d(
                                    "WidgetService",
                                    "Skipping frame processing as widget $appWidgetId is no longer active"
                                )
                                // This break leaves only the for loop; the while condition then
                                // decides whether another pass starts.
                                break
                            }
                            val imageFile = File(outputDir, "frame_$frameIndex.jpeg")
                            if (imageFile.exists()) {
                                val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
                                if (bitmap != null) {
                                    try {
                                        VideoWidget.updateAppWidget(
                                            service,
                                            service.appWidgetManager,
                                            appWidgetId,
                                            bitmap
                                        )
                                    } catch (e: IllegalArgumentException) {
                                        Log.e(
                                            "WidgetService",
                                            "Failed to update widget $appWidgetId: ${e.message}",
                                            e
                                        )
                                    } finally {
                                        // The bitmap is released in finally whether or not the
                                        // update throws; only IllegalArgumentException is caught.
                                        bitmap.recycle()
                                    }
                                }
                                val currentTime = System.currentTimeMillis()
                                val timeTaken = currentTime - lastFrameTime
                                // Elapsed time includes decode and update, so with 33 ms per frame
                                // and 10 ms spent the delay is 23 ms; once 33 ms have passed there
                                // is no delay.
                                val remainingTime = frameDuration - timeTaken
                                if (remainingTime > 0) {
                                    delay(remainingTime)
                                }
                                lastFrameTime = System.currentTimeMillis()
                            } else {
                                service.handleMissingFrameFile(appWidgetId, imageFile)
                            }
                        }
                        // The service's per-widget missing and total frame counts are cleared at
                        // the end of every pass.
                        service.missingFrameCounts.remove(appWidgetId)
                        service.totalFrameCounts.remove(appWidgetId)
                    }
                }
            }

            // Per-frame progress is ignored, so playback waits for the all-frames callback.
            override fun onCurrentFrameExtracted(currentFrame: Frame) = Unit
        })


        frameExtractor.extractFrames(
            videoInputFile.absolutePath,
            outputDir.absolutePath
        )


    } catch (e: Exception) {
        Log.e("WidgetService", "Frame extraction failed", e)
        // On failure the widget gets the service's fallback display instead of frames.
        service.showFallbackWidget(appWidgetId)
    }
}
