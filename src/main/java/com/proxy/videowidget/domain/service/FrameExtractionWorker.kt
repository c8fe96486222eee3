/*
 * Runs as a WorkManager coroutine job that checks the inputs for one app widget. It reads the
 * widget id and frames directory from the input data and reports success only when the id is
 * present and the directory exists with at least one entry. Every other case, including a thrown
 * exception, ends in Result.failure().
 */
package com.proxy.videowidget.domain.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.io.File

class FrameExtractionWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // -1 is the default when the key is absent, and the check below treats it as invalid.
        val widgetId = inputData.getInt("appWidgetId", -1)
        val framesDirectory = inputData.getString("framesDirectory")

        return try {
            if (widgetId != -1 && !framesDirectory.isNullOrEmpty()) {
                Log.d("FrameExtractionWorker", "Processing widgetId: $widgetId with framesDirectory: $framesDirectory")

                val framesDir = File(framesDirectory)
                // listFiles returns null if the path isn't a directory or can't be read, and
                // isNullOrEmpty treats that the same as an empty folder.
                if (!framesDir.exists() || framesDir.listFiles().isNullOrEmpty()) {
                    Log.e("FrameExtractionWorker", "Frames directory is empty or does not exist. Stopping extraction for widgetId: $widgetId")
                    return Result.failure()
                }

                Log.d("FrameExtractionWorker", "Frame extraction succeeded for widgetId: $widgetId")
                Result.success()
            } else {
                Log.e("FrameExtractionWorker", "Invalid widgetId or framesDirectory")
                Result.failure()
            }
        } catch (e: Exception) {
            Log.e("FrameExtractionWorker", "Frame extraction failed for widgetId: $widgetId", e)
            Result.failure()
        }
    }
}
