package com.proxy.videowidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.presentation.widget.VideoWidget
import com.proxy.videowidget.presentation.widget.Widget
import com.proxy.videowidget.repository.WidgetRepository
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Test data made the way the app makes it, and waits for its background work. */
object TestWidgets {
    val FRAME_COLORS = listOf(Color.RED, Color.GREEN, Color.BLUE)
    const val PLACEHOLDER_COLOR = 0xFF9E9E9E.toInt()

    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Clears what the app keeps in statics from one test to the next; work runs at once. The night
     * mode is the one that the default "auto" theme sets, so MainActivity is not recreated.
     */
    fun reset() {
        WidgetService.activeWidgets.clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        WidgetRepository.initialize(context)
        idle()
    }

    fun frame(color: Int): Bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** A widget placed on the home screen (unless not placed), with its extracted frames stored in the repository. */
    fun storeWidget(id: Int, frameRate: Float = 20f, placed: Boolean = true): Widget {
        if (placed) shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(id, ComponentName(context, VideoWidget::class.java))
        val dir = File(context.filesDir, "frames_$id").apply { mkdirs() }
        FRAME_COLORS.forEachIndexed { n, color ->
            File(dir, "frame_$n.jpeg").outputStream().use { frame(color).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val widget = Widget(id, "Widget $id", "Description for widget $id", null, dir.absolutePath, frameRate)
        WidgetRepository.addOrUpdateWidget(widget)
        idle()
        return widget
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue("condition not met in $timeoutMs ms", condition())
    }

    /** The frame colour nearest to a decoded pixel (JPEG shifts colours a little). */
    fun colorOf(bitmap: Bitmap): Int {
        val pixel = bitmap.getPixel(0, 0)
        return (FRAME_COLORS + PLACEHOLDER_COLOR).minBy { c ->
            listOf(16, 8, 0).sumOf { shift -> Math.abs((c shr shift and 0xFF) - (pixel shr shift and 0xFF)) }
        }
    }

    /** WidgetService run as Android runs it, one start after another; its frames go to recorder. */
    class Service {
        val recorder = FrameRecorder()
        private var controller: ServiceController<WidgetService>? = null

        fun start(intent: Intent): WidgetService {
            val service = controller ?: Robolectric.buildService(WidgetService::class.java).create().also {
                it.get().appWidgetManager = recorder
                controller = it
            }
            service.withIntent(intent).startCommand(0, 1)
            idle()
            return service.get()
        }

        fun destroy() {
            controller?.destroy()
        }
    }

    /** An AppWidgetManager that keeps, in order, each widget's frame colour and when it came. */
    class FrameRecorder : AppWidgetManager(context, null) {
        class Update(val appWidgetId: Int, val color: Int, val time: Long)

        val updates = CopyOnWriteArrayList<Update>()

        override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
            val image = views.apply(context, null).findViewById<ImageView>(R.id.imageVideoView)
            val bitmap = (image.drawable as BitmapDrawable).bitmap
            updates += Update(appWidgetId, colorOf(bitmap), System.currentTimeMillis())
        }

        fun colors(appWidgetId: Int) = updates.filter { it.appWidgetId == appWidgetId }.map { it.color }
    }
}
