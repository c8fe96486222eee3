/*
 * Replays a prepared list of frame files on one widget in an endless loop on the default
 * dispatcher. Each file is decoded, pushed through VideoWidget.updateAppWidget and paced to about
 * one frame per frameDuration milliseconds. Playback stops when the returned job is cancelled or
 * the id leaves WidgetService.activeWidgets. Missing files go to the service, whose per-widget
 * frame counts are cleared after each pass.
 */
package com.proxy.videowidget.domain.service

import android.graphics.BitmapFactory
import android.util.Log
import com.proxy.videowidget.presentation.widget.VideoWidget
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun CoroutineScope.launchExistingFrames(
    appWidgetId: Int,
    frames: List<File>,
    service: WidgetService,
    frameDuration: Long,
): Job {
    return launch(Dispatchers.Default) {
        var lastFrameTime = System.currentTimeMillis()
        while (isActive && WidgetService.activeWidgets.contains(appWidgetId)) {
            for (imageFile in frames) {
                if (isActive && WidgetService.activeWidgets.contains(appWidgetId)) {
                    if (!WidgetService.isWidgetActive(appWidgetId)) {
                        Log.d(
                            "WidgetService",
                            "Skipping frame processing as widget $appWidgetId is no longer active"
                        )
                        // This break leaves only the for loop; the while condition then decides
                        // whether another pass starts.
                        break
                    }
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
                                // The bitmap is recycled in finally, so it is released even when
                                // the update throws; only IllegalArgumentException is caught here,
                                // and any other exception ends the job.
                                bitmap.recycle()
                            }
                        }
                        val currentTime = System.currentTimeMillis()
                        val timeTaken = currentTime - lastFrameTime
                        // Pacing includes the decode and update time: with frameDuration 100 and
                        // 30 ms spent, the delay is 70 ms; with 120 ms spent there is no delay.
                        val remainingTime = frameDuration - timeTaken
                        if (remainingTime > 0) {
                            delay(remainingTime)
                        }
                        lastFrameTime = System.currentTimeMillis()
                    } else {
                        // A missing file adds no delay and does not reset lastFrameTime, so the
                        // time spent on it counts toward the next frame.
                        service.handleMissingFrameFile(appWidgetId, imageFile)
                    }
                } else {
                    break
                }
            }
            service.missingFrameCounts.remove(appWidgetId)
            service.totalFrameCounts.remove(appWidgetId)
        }
    }
}
