package com.proxy.videowidget.presentation.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.proxy.videowidget.R
import com.proxy.videowidget.databinding.VideoWidgetConfigureBinding
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.domain.util.pref.PrefController
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

/**
 * Started by the launcher when a VideoWidget is placed: the user picks a video, and the widget
 * is added once WidgetService has it. Leaving before that cancels the placement.
 */
@AndroidEntryPoint
class VideoWidgetConfigureActivity : Hilt_VideoWidgetConfigureActivity() {

    @Inject
    lateinit var prefController: PrefController

    private lateinit var binding: VideoWidgetConfigureBinding
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var videoFile: File? = null

    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { onVideoPicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)

        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        binding = VideoWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.uploadVideo.setOnClickListener { withVideoPermission { pickVideo.launch("video/*") } }
        binding.addButton.setOnClickListener { addWidget() }
    }

    /** Copies the video into the app's storage, where WidgetService reads it, and shows its first frame. */
    private fun onVideoPicked(uri: Uri) {
        val file = File(noBackupFilesDir, "video_$appWidgetId")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        videoFile = file
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(this, uri)
            binding.thumbnail.setImageBitmap(retriever.getFrameAtTime(0))
        } finally {
            retriever.release()
        }
    }

    private fun addWidget() {
        val video = videoFile
        if (video == null) {
            Toast.makeText(this, R.string.video_message, Toast.LENGTH_SHORT).show()
            return
        }
        prefController.saveTitlePref("Widget $appWidgetId")
        val serviceIntent = Intent(this, WidgetService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .putExtra(WidgetService.EXTRA_VIDEO_PATH, video.absolutePath)
        ContextCompat.startForegroundService(this, serviceIntent)

        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        finish()
    }
}
