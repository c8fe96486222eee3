package com.proxy.videowidget.domain.service

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.proxy.videowidget.R
import com.proxy.videowidget.domain.worker.CleanupWorker
import com.proxy.videowidget.presentation.MainActivity
import com.proxy.videowidget.presentation.widget.VideoWidget
import com.proxy.videowidget.repository.WidgetRepository
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Foreground service that extracts the widgets' frames and plays them, one playback per widget.
 * A start with a widget id and a video path extracts; with a widget id and a frames directory it
 * plays the existing frames; with no widget it resumes every stored widget that is not active.
 */
@AndroidEntryPoint
class WidgetService : Hilt_WidgetService() {

    @Inject
    lateinit var appWidgetManager: AppWidgetManager

    /** Per widget, the frames that the running pass of its playback found missing, and how many it has. */
    val missingFrameCounts = ConcurrentHashMap<Int, Int>()
    val totalFrameCounts = ConcurrentHashMap<Int, Int>()

    // The frames of each widget's playback, from which every pass takes its total.
    private val frameCounts = ConcurrentHashMap<Int, Int>()
    private val playbackJobs = ConcurrentHashMap<Int, Job>()
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        super.onCreate()
        // After a boot or a restart the repository is loaded here first.
        WidgetRepository.initialize(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start comes from startForegroundService, so each one is answered.
        val notification = NotificationCompat.Builder(this, MainActivity.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(getString(R.string.video_widgets))
            .build()
        startForeground(NOTIFICATION_ID, notification)
        // The repository posts its widgets to the main thread; the command runs after them.
        Handler(Looper.getMainLooper()).post { handleCommand(intent) }
        return START_STICKY
    }

    private fun handleCommand(intent: Intent?) {
        val appWidgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) ?: -1
        val videoPath = intent?.getStringExtra(EXTRA_VIDEO_PATH)
        when {
            intent?.action == ACTION_STOP_WIDGET -> stopWidget(appWidgetId)
            intent?.action == ACTION_DELETE_WIDGET -> deleteWidget(appWidgetId)
            appWidgetId == -1 -> WidgetRepository.widgets.value.orEmpty()
                .filterNot { isWidgetActive(it.id) }
                .forEach { playFrames(it.id, it.framesDirectory) }
            videoPath != null -> extractFrames(appWidgetId, File(videoPath))
            else -> playFrames(appWidgetId, intent?.getStringExtra("framesDirectory"))
        }
    }

    /** Extracts the video's frames into filesDir/frames_<id>, then plays them. */
    private fun extractFrames(appWidgetId: Int, videoFile: File) {
        val outputDir = File(filesDir, "frames_$appWidgetId")
        stopWidget(appWidgetId)
        activeWidgets.add(appWidgetId)
        playbackJobs[appWidgetId] = serviceScope.launch {
            runFrameExtraction(videoFile, outputDir, this@WidgetService, appWidgetId)
            frameCounts[appWidgetId] = outputDir.list()?.size ?: 0
            videoFile.delete()
        }
    }

    /** Plays the frames in the directory at the stored widget's frame rate, replacing its playback. */
    private fun playFrames(appWidgetId: Int, framesDirectory: String?) {
        val widget = WidgetRepository.widgets.value?.find { it.id == appWidgetId }
        val frames = framesDirectory?.let { File(it).listFiles() }?.sortedWith(FrameFileComparator())
        if (widget == null || frames.isNullOrEmpty()) {
            showFallbackWidget(appWidgetId)
            return
        }
        stopWidget(appWidgetId)
        activeWidgets.add(appWidgetId)
        frameCounts[appWidgetId] = frames.size
        playbackJobs[appWidgetId] =
            serviceScope.launchExistingFrames(appWidgetId, frames, this, (1000 / widget.framerate).toLong())
    }

    private fun stopWidget(appWidgetId: Int) {
        activeWidgets.remove(appWidgetId)
        playbackJobs.remove(appWidgetId)?.cancel()
    }

    /** Takes the widget out of the repository; CleanupWorker deletes its frames. */
    private fun deleteWidget(appWidgetId: Int) {
        WidgetRepository.widgets.value?.find { it.id == appWidgetId }?.let { WidgetRepository.removeWidget(it) }
        val cleanup = OneTimeWorkRequestBuilder<CleanupWorker>()
            .setInputData(
                workDataOf(
                    CleanupWorker.KEY_WIDGET_ID to appWidgetId,
                    CleanupWorker.KEY_FRAMES_DIR to File(filesDir, "frames_$appWidgetId").absolutePath
                )
            ).build()
        WorkManager.getInstance(this).enqueue(cleanup)
    }

    /** Counts a frame that a pass did not find; a pass that finds none of its frames ends the playback. */
    fun handleMissingFrameFile(appWidgetId: Int, imageFile: File) {
        Log.w(TAG, "Frame ${imageFile.absolutePath} of widget $appWidgetId is missing")
        val missing = missingFrameCounts.merge(appWidgetId, 1, Int::plus) ?: 1
        val total = totalFrameCounts.getOrPut(appWidgetId) { frameCounts[appWidgetId] ?: 0 }
        if (missing >= total) {
            showFallbackWidget(appWidgetId)
        }
    }

    /** Stops the widget and shows the placeholder on it. */
    fun showFallbackWidget(appWidgetId: Int) {
        stopWidget(appWidgetId)
        val placeholder = BitmapFactory.decodeResource(resources, R.drawable.placeholder)
        VideoWidget.updateAppWidget(this, appWidgetManager, appWidgetId, placeholder)
    }

    override fun onDestroy() {
        serviceScope.cancel()
        activeWidgets.clear()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val TAG = "WidgetService"
        private const val NOTIFICATION_ID = 1
        const val ACTION_STOP_WIDGET = "com.proxy.videowidget.ACTION_STOP_WIDGET"
        const val ACTION_DELETE_WIDGET = "com.proxy.videowidget.ACTION_DELETE_WIDGET"
        const val EXTRA_VIDEO_PATH = "videoPath"

        /** Widgets whose frames are being extracted or played. */
        @JvmField
        val activeWidgets: MutableSet<Int> = ConcurrentHashMap.newKeySet()

        fun isWidgetActive(appWidgetId: Int) = activeWidgets.contains(appWidgetId)

        fun getActiveWidgets(): Set<Int> = activeWidgets.toSet()
    }
}
