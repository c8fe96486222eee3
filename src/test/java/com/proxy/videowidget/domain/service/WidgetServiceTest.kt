/*
 * Runs WidgetService, the widget repository and their workers under Robolectric, one scenario per
 * test. TestWidgets.reset clears the statics first and makes queued work run at once. Starts go
 * through TestWidgets.Service, whose recorder keeps the colour and time of every frame pushed to a
 * widget. Videos are placeholder files whose frames come from ShadowMediaMetadataRetriever. Stored
 * widgets have three solid red, green and blue JPEG frames. Because playback runs in the
 * background, checks on it wait with waitUntil, which pumps the main looper for up to five
 * seconds.
 */
package com.proxy.videowidget.domain.service

import android.app.Application
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.google.gson.Gson
import com.proxy.videowidget.TestWidgets
import com.proxy.videowidget.TestWidgets.FRAME_COLORS
import com.proxy.videowidget.TestWidgets.PLACEHOLDER_COLOR
import com.proxy.videowidget.TestWidgets.colorOf
import com.proxy.videowidget.TestWidgets.context
import com.proxy.videowidget.TestWidgets.storeWidget
import com.proxy.videowidget.TestWidgets.waitUntil
import com.proxy.videowidget.domain.worker.CleanupWorker
import com.proxy.videowidget.presentation.BootReceiver
import com.proxy.videowidget.repository.WidgetRepository
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class WidgetServiceTest {
    /**
     * Lazy, so tearDown in a test that never started the service builds one with no controller,
     * and its destroy does nothing.
     */
    private val service by lazy { TestWidgets.Service() }
    private val recorder get() = service.recorder

    @Before
    fun setUp() = TestWidgets.reset()

    @After
    fun tearDown() = service.destroy()

    private fun start(intent: Intent) = service.start(intent)

    /**
     * Names the widget by id; each test adds either a video path or a frames directory.
     */
    private fun command(id: Int) = Intent(context, WidgetService::class.java).putExtra(EXTRA_APPWIDGET_ID, id)

    /**
     * The bytes are not a real video; the shadow retriever answers by path alone.
     */
    private fun video(id: Int) = File(context.noBackupFilesDir, "video_$id").apply { writeText("video") }.absolutePath

    @Test
    fun extractsEveryFrameSavesTheWidgetAndPlaysIt() {
        val path = video(5)
        // The metadata gives 3 frames over 150 ms. The frames sit at 0, 50,000 and 100,000
        // microseconds, so one frame per 50 ms yields red, green and blue in that order.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "3")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "150")
        FRAME_COLORS.forEachIndexed { n, color -> ShadowMediaMetadataRetriever.addFrame(path, n * 50_000L, TestWidgets.frame(color)) }

        start(command(5).putExtra(WidgetService.EXTRA_VIDEO_PATH, path))

        waitUntil { recorder.colors(5).size >= 3 }
        val dir = File(context.filesDir, "frames_5")
        assertEquals(FRAME_COLORS, (0..2).map { colorOf(BitmapFactory.decodeFile(File(dir, "frame_$it.jpeg").path)) })
        // Exactly the three extracted frames and no other file in the directory.
        assertEquals(3, dir.list()!!.size)
        val widget = WidgetRepository.widgets.value!!.single { it.id == 5 }
        // The frame rate follows from the metadata: 3 frames / 0.150 s = 20.
        assertEquals(20f, widget.framerate)
        assertEquals(Color.RED, colorOf(widget.firstFrame!!))
        assertEquals(FRAME_COLORS, recorder.colors(5).take(3))
    }

    @Test
    fun undecodableVideoEndsInTheFallback() {
        // No metadata or frames are registered for this path, so no frame decodes. Only the
        // placeholder may be shown, and the widget must be neither active nor stored.
        start(command(9).putExtra(WidgetService.EXTRA_VIDEO_PATH, video(9)))

        waitUntil { recorder.colors(9) == listOf(PLACEHOLDER_COLOR) }
        assertFalse(WidgetService.isWidgetActive(9))
        assertNull(WidgetRepository.widgets.value!!.find { it.id == 9 })
    }

    @Test
    fun playsStoredFramesInOrderAtTheFrameRateAndLoops() {
        val widget = storeWidget(6, frameRate = 20f)

        start(command(6).putExtra("framesDirectory", widget.framesDirectory))

        waitUntil { recorder.colors(6).size >= 8 }
        // Eight updates loop over the three frames: red, green, blue, red, green, blue, red,
        // green.
        assertEquals(FRAME_COLORS + FRAME_COLORS + FRAME_COLORS.take(2), recorder.colors(6).take(8))
        val times = recorder.updates.filter { it.appWidgetId == 6 }.map { it.time }
        // times[1] to times[7] span six intervals of 50 ms at 20 fps, so 300 ms. The 15 ms margin
        // lowers the bound to 285.
        assertTrue("6 frames at 20 fps took ${times[7] - times[1]} ms", times[7] - times[1] >= 6 * 50 - 15)
    }

    @Test
    fun missingFramesAreSkippedUntilAWholePassFindsNone() {
        val widget = storeWidget(8)
        start(command(8).putExtra("framesDirectory", widget.framesDirectory))
        waitUntil { recorder.colors(8).isNotEmpty() }

        // Deleting one frame while playing: more than a full loop of updates must pass with no
        // green, and the widget must stay active.
        File(widget.framesDirectory, "frame_1.jpeg").delete()
        val shown = recorder.updates.size
        waitUntil { recorder.updates.size >= shown + 4 }
        assertTrue(WidgetService.isWidgetActive(8))
        assertFalse(Color.GREEN in recorder.colors(8).drop(shown + 1))

        // With every frame gone, a whole pass finds none, so playback must end on the placeholder
        // and the widget must be untracked.
        File(widget.framesDirectory!!).deleteRecursively()
        waitUntil { recorder.colors(8).last() == PLACEHOLDER_COLOR }
        assertFalse(WidgetService.isWidgetActive(8))
    }

    @Test
    fun cleanupWorkerRefusesInputWithoutFramesDirectory() {
        // Only a widget id is given; without a frames directory the worker must fail.
        val worker = TestListenableWorkerBuilder<CleanupWorker>(context)
            .setInputData(workDataOf(CleanupWorker.KEY_WIDGET_ID to 3)).build()

        assertEquals(ListenableWorker.Result.failure(), worker.startWork().get())
    }

    @Test
    fun afterBootTheServiceRunsInTheForegroundAndResumesStoredWidgets() {
        storeWidget(11)

        // The boot receiver is expected to queue a service start; that queued intent is replayed
        // through the same controller.
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        val service = start(shadowOf(context as Application).nextStartedService)

        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(WidgetService.isWidgetActive(11))
        waitUntil { recorder.colors(11).isNotEmpty() }
    }

    @Test
    fun restartKeepsStoredWidgetWithItsFirstFrameAndDeletesUntrackedFilesAndRemovedWidgets() {
        // Widget 13 was never bound to the home screen and is removed from the repository, but the
        // JSON written below still lists it.
        val removed = storeWidget(13, placed = false)
        WidgetRepository.removeWidget(removed)
        TestWidgets.idle()
        val kept = storeWidget(12)
        // widgets.json as an earlier process left it, still holding a widget since removed from the home screen
        File(context.filesDir, "widgets.json").writeText(Gson().toJson(listOf(kept, removed)))
        // A file the repository never recorded, which initialize is expected to delete.
        val stray = File(context.filesDir, "stray.tmp").apply { writeText("left over") }

        WidgetRepository.initialize(context)
        TestWidgets.idle()

        assertEquals(listOf(12), WidgetRepository.widgets.value!!.map { it.id })
        assertEquals(Color.RED, colorOf(WidgetRepository.widgets.value!!.single().firstFrame!!))
        assertFalse(stray.exists())
    }

    @Test
    fun startsWithEmptyRepositoryFilesLeftByAnInterruptedWrite() {
        // Both files empty, as after an interrupted write; initialize must still give an empty,
        // non-null list.
        File(context.filesDir, "widgets.json").writeText("")
        File(context.filesDir, "file_track_log.json").writeText("")

        WidgetRepository.initialize(context)
        TestWidgets.idle()

        assertEquals(emptyList<Any>(), WidgetRepository.widgets.value)
    }

    @Test
    fun widgetsSavedInQuickSuccessionAreAllKept() {
        val widget = storeWidget(14)

        // Two saves with no idle between them; all three ids must survive, in insertion order.
        WidgetRepository.addOrUpdateWidget(widget.copy(appWidgetId = 15))
        WidgetRepository.addOrUpdateWidget(widget.copy(appWidgetId = 16))
        TestWidgets.idle()

        assertEquals(listOf(14, 15, 16), WidgetRepository.widgets.value!!.map { it.id })
    }
}
