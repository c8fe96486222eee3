/*
 * Background work that deletes one widget's frames directory, given the widget id and directory
 * path as input data. doWork returns failure when the id is missing (read as -1) or the path is
 * null or empty. Any exception thrown during deletion is logged and also turned into failure. A
 * path that is missing or is not a directory is only logged as a warning, and the work still
 * reports success.
 */
package com.proxy.videowidget.domain.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.io.File

class CleanupWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "CleanupWorker"
        /**
         * Whoever builds the work request must put both keys into its input data.
         */
        const val KEY_WIDGET_ID = "KEY_WIDGET_ID"
        const val KEY_FRAMES_DIR = "KEY_FRAMES_DIR"
    }

    override suspend fun doWork(): Result {
        val widgetId = inputData.getInt(KEY_WIDGET_ID, -1)
        val framesDirPath = inputData.getString(KEY_FRAMES_DIR)

        if (widgetId == -1 || framesDirPath.isNullOrEmpty()) {
            Log.e(TAG, "Invalid input data. widgetId: $widgetId, framesDirPath: $framesDirPath")
            return Result.failure()
        }

        return try {
            cleanupFrames(widgetId, framesDirPath)
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to clean up for widget $widgetId", e)
            Result.failure()
        }
    }

    private fun cleanupFrames(widgetId: Int, framesDirPath: String) {
        val framesDir = File(framesDirPath)

        if (framesDir.exists() && framesDir.isDirectory) {
            framesDir.deleteRecursively()
            Log.d(TAG, "Successfully deleted frames for widget $widgetId at $framesDirPath")
        } else {
            Log.w(TAG, "Frames directory does not exist for widget $widgetId at $framesDirPath")
        }
    }
}
