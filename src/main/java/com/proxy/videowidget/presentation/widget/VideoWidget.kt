package com.proxy.videowidget.presentation.widget

import android.Manifest
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.proxy.videowidget.R
import com.proxy.videowidget.domain.service.FrameExtractionWorker
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.domain.util.Utils
import com.proxy.videowidget.repository.WidgetRepository

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt_VideoWidget is the base class Hilt generates for this annotation; the class must extend it
 * for injection to happen.
 */
@AndroidEntryPoint
class VideoWidget : Hilt_VideoWidget() {

    companion object {
        private const val TAG = "VideoWidget"

        const val ACTION_WIDGET_TAP = "com.proxy.videowidget.ACTION_WIDGET_TAP"

        /**
         * A zero id or a zero framerate counts as missing, just like an empty string or a null
         * frame. onUpdate removes widgets that fail this check.
         */
        private fun hasAllAttributes(widget: Widget): Boolean {
            return widget.id != 0 && widget.name.isNotEmpty() && widget.description.isNotEmpty() &&
                    widget.firstFrame != null && widget.framesDirectory != null && widget.framerate != 0f
        }
        /**
         * Updates the widget UI with the given parameters.
         *
         * @param context The context to use for updating the widget.
         * @param appWidgetManager The AppWidgetManager instance to use for updating the widget.
         * @param appWidgetId The ID of the widget to update.
         * @param imageBitmap The bitmap to display in the widget.
         */
        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            imageBitmap: Bitmap?
        ) {
            // Create a RemoteViews object to update the widget layout
            val views = RemoteViews(
                context.packageName,
                R.layout.video_widget
            )

            // Set the bitmap to the ImageView or hide the ProgressBar based on the presence of the bitmap
            if (imageBitmap != null) {
                views.setImageViewBitmap(R.id.imageVideoView, imageBitmap)
                views.setViewVisibility(R.id.progressBar, View.GONE)
            } else {
                views.setViewVisibility(R.id.progressBar, View.VISIBLE)
            }

            // Set up the click intent to handle widget tap
            val intent = Intent(context, VideoWidget::class.java).apply {
                action = ACTION_WIDGET_TAP
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // The widget ID is the request code so that each widget keeps its own PendingIntent.
            // Extras are not part of intent matching, so with one shared code FLAG_UPDATE_CURRENT
            // would overwrite the ID and every widget would report the last one. FLAG_IMMUTABLE is
            // required when targeting Android 12 and later.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // A tap anywhere on the container broadcasts ACTION_WIDGET_TAP back to this receiver.
            views.setOnClickPendingIntent(R.id.widget_container, pendingIntent)

            // Update the widget with the new RemoteViews
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Handled when widget interaction is triggered (e.g., when user taps widget).
     */
    override fun onReceive(context: Context, intent: Intent) {
        // The base class routes the standard widget broadcasts to onUpdate and onDeleted. The tap
        // action is not one of them, so it falls through to the check below.
        super.onReceive(context, intent)
        // Initialize the WidgetRepository with the current context
        WidgetRepository.initialize(context)

        // Launch a coroutine to handle the widget tap action asynchronously
        val pendingResult = goAsync()
        // goAsync keeps the broadcast alive after onReceive returns. finish() sits in finally so
        // that it runs on every path, including when an exception is thrown.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Handle the widget tap action
                if (intent.action == ACTION_WIDGET_TAP) {
                    val appWidgetId =
                        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                    // -1 is the default returned when the extra is absent, so such intents are
                    // ignored.
                    if (appWidgetId != -1) {
                        // Retrieve the widget data from the repository
                        val widget = WidgetRepository.widgets.value?.find { it.id == appWidgetId }

                        // If the repository has no value yet or no matching widget, the tap does
                        // nothing.
                        widget?.let {
                            // Start frame extraction service with the provided parameters.
                            startFrameExtractionService(
                                context,
                                appWidgetId,
                                it.framesDirectory
                            )
                        }
                    }
                }
            } finally {
                // Finish the pending result to signal completion of the action
                pendingResult.finish()
            }
        }
    }

    /**
     * Called when the widget is updated.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Reads the repository's current value synchronously; a null value means no widget is
        // updated.
        for (appWidgetId in appWidgetIds) {
            // Retrieve the Widget object corresponding to the current ID
            val widget = WidgetRepository.widgets.value?.find { it.id == appWidgetId }
            widget?.let {
                // If the widget has all necessary attributes, update its UI
                if (hasAllAttributes(it)) {
                    // The first frame is shown right away, before any extraction runs.
                    updateAppWidget(context, appWidgetManager, appWidgetId, it.firstFrame)

                    // If the widget is not active, start the frame extraction service
                    if (!WidgetService.isWidgetActive(appWidgetId)) {
                        // Starting only inactive widgets keeps an already running widget from
                        // being started a second time.
                        startFrameExtractionService(
                            context,
                            appWidgetId,
                            it.framesDirectory
                        )
                    }
                    Log.d(TAG, "OnUpdate: $appWidgetId")
                } else {
                    // If the widget doesn't have all necessary attributes, delete it
                    WidgetRepository.removeWidget(it)
                    // The repository entry is removed first. File deletion then runs in the
                    // background and is not awaited.
                    deleteWidgetFrames(context.applicationContext, appWidgetId)
                    Log.d(TAG, "Deleted widget $appWidgetId due to missing attributes")
                }
            }
        }
    }

    /**
     * Called when widgets are deleted. Cleans up any associated resources.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // For each ID a stop request goes out, then a delete request, in that order.
        for (appWidgetId in appWidgetIds) {
            // Stop the frame extraction service
            stopExtractorService(context.applicationContext, appWidgetId)

            // Stop the widget service specifically
            val stopIntent = Intent(context, WidgetService::class.java).apply {
                // This action string must match what WidgetService checks for.
                action = "com.proxy.videowidget.ACTION_STOP_WIDGET"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later a service started this way has to call startForeground within the
                    // system time limit.
                    context.startForegroundService(stopIntent)
                } else {
                    context.startService(stopIntent)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to start service: ${e.message}", e)
            }

            // Ask the widget service to delete the widget
            val deleteIntent = Intent(context, WidgetService::class.java).apply {
                action = "com.proxy.videowidget.ACTION_DELETE_WIDGET"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(deleteIntent)
                } else {
                    context.startService(deleteIntent)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to start service: ${e.message}", e)
            }
            Log.d(TAG, "onDeleted: $appWidgetId")
        }
    }

    /**
     * Called when the widget is first added to the home screen.
     */
    override fun onEnabled(context: Context) {
        // Called when the first instance of the widget is created
        Log.d(TAG, "onEnabled")
    }

    /**
     * Called when the last instance of the widget is removed from the home screen.
     */
    override fun onDisabled(context: Context) {
        // Called when the last instance of the widget is deleted
        Log.d(TAG, "onDisabled")
    }

    /**
     * Stops the widget service for a specific widget.
     */
    private fun stopExtractorService(context: Context, appWidgetId: Int) {
        val intent = Intent(context, WidgetService::class.java).apply {
            action = "com.proxy.videowidget.ACTION_STOP_WIDGET"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        // Exceptions are logged and swallowed, so one failed ID does not stop the caller.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Start service on Android O and above
                ContextCompat.startForegroundService(
                    context,
                    intent
                )
            } else {
                // Start service on Android version below O
                context.startService(intent)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start service: ${e.message}", e)
        }
    }

    /**
     * Deletes all temporary frame files for a specific widget.
     */
    private fun deleteWidgetFrames(context: Context, appWidgetId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Create a File object pointing to the directory containing the frames
            val framesDir = File(context.filesDir, "frames_$appWidgetId")
            // Use the Utils class to delete the directory and its contents (frames)
            Utils.deleteFile(framesDir)
            // Log a debug message indicating that the frames have been successfully deleted
            Log.d(TAG, "Frames for widget $appWidgetId deleted")
        }
    }

    /**
     * Starts the WidgetService for a given widget.
     */
    internal fun startFrameExtractionService(
        context: Context,
        appWidgetId: Int,
        framesDirectory: String?,
    ) {
        // This intent carries no action, unlike the stop and delete intents. The "framesDirectory"
        // key is the same one the WorkManager fallback uses.
        val intent = Intent(context, WidgetService::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            putExtra("framesDirectory", framesDirectory)
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android S onward, a missing FOREGROUND_SERVICE permission sends the work to
                // WorkManager instead of the service.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.FOREGROUND_SERVICE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    ContextCompat.startForegroundService(
                        context,
                        intent
                    )
                } else {
                    Log.e(TAG, "Foreground service permission not granted")
                    startFrameExtractionServiceFallback(
                        context,
                        appWidgetId,
                        framesDirectory
                    )
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(
                    context,
                    intent
                )
            } else {
                // Before O, a plain background service start is used.
                context.startService(intent)
            }
        } catch (e: Exception) {
            // A failed start is only logged; the WorkManager fallback is not tried from here.
            Log.e(TAG, "Failed to start service: ${e.message}", e)
        }
    }

    /**
     * Fallback method to start WorkManager for frame extraction when foreground service is not allowed.
     */
    private fun startFrameExtractionServiceFallback(
        context: Context,
        appWidgetId: Int,
        framesDirectory: String?,
    ) {
        // Create a OneTimeWorkRequest to execute the FrameExtractionWorker.
        val workRequest = OneTimeWorkRequestBuilder<FrameExtractionWorker>()
            // Pass the widget ID and frames directory as input data.
            .setInputData(
                workDataOf(
                    AppWidgetManager.EXTRA_APPWIDGET_ID to appWidgetId,
                    "framesDirectory" to framesDirectory
                )
            ).build()
        // Enqueue the work request using the WorkManager.
        WorkManager.getInstance(context).enqueue(workRequest)
    }
}
