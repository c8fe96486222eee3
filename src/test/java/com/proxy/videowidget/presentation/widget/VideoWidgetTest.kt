/*
 * Robolectric tests that send tap, update and delete broadcasts straight to VideoWidget, then
 * check the service starts Robolectric recorded, the WidgetRepository contents and the frames
 * directories on disk. Before each test, TestWidgets.reset clears state, and storeWidget seeds
 * widgets. Recorded service starts do not run by themselves, so a test pops them from the shadow
 * application and passes them to service.start in the order it needs. Asynchronous effects are
 * awaited with waitUntil.
 */
package com.proxy.videowidget.presentation.widget

import android.Manifest
import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.proxy.videowidget.R
import com.proxy.videowidget.TestWidgets
import com.proxy.videowidget.TestWidgets.colorOf
import com.proxy.videowidget.TestWidgets.context
import com.proxy.videowidget.TestWidgets.storeWidget
import com.proxy.videowidget.TestWidgets.waitUntil
import com.proxy.videowidget.domain.service.FrameExtractionWorker
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.repository.WidgetRepository
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoWidgetTest {
    /**
     * As a getter, the shadow is looked up again from context on every access.
     */
    private val app get() = shadowOf(context as Application)
    private val service by lazy { TestWidgets.Service() }

    @Before
    fun setUp() = TestWidgets.reset()

    @After
    fun tearDown() = service.destroy()

    private fun broadcast(intent: Intent) {
        // setComponent makes the broadcast explicit, so only VideoWidget receives it. Idling
        // afterwards runs the queued receiver work before the caller asserts anything.
        context.sendBroadcast(intent.setComponent(ComponentName(context, VideoWidget::class.java)))
        TestWidgets.idle()
    }

    private fun tap(id: Int) = broadcast(Intent(VideoWidget.ACTION_WIDGET_TAP).putExtra(EXTRA_APPWIDGET_ID, id))

    @Test
    fun tapRestartsPlaybackOfAKnownWidgetAndIgnoresAnUnknownOne() {
        app.grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        val widget = storeWidget(7)

        // A tap on id 99, which has no stored widget, must start nothing.
        tap(99)
        // The sleep and idle let any late start show up first, because waitUntil can only wait for
        // something to appear, not prove it never does.
        Thread.sleep(300)
        TestWidgets.idle()
        assertNull(app.peekNextStartedService())

        tap(7)
        waitUntil { app.peekNextStartedService() != null }
        val start = app.nextStartedService
        // The start intent carries widget 7's frames directory as its "framesDirectory" extra.
        assertEquals(widget.framesDirectory, start.getStringExtra("framesDirectory"))
        // Robolectric only records the start, so the test delivers the intent to the service
        // itself.
        service.start(start)
        assertTrue(WidgetService.isWidgetActive(7))
        waitUntil { service.recorder.colors(7).isNotEmpty() }
    }

    @Test
    fun updateShowsAndStartsCompleteWidgetsAndRemovesIncompleteOnes() {
        app.grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        storeWidget(3)
        // A frame rate of 0 marks this widget as incomplete.
        val incomplete = storeWidget(4, frameRate = 0f)

        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(3, 4)))

        val view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(3)
        val image = view.findViewById<ImageView>(R.id.imageVideoView)
        // Red is the colour storeWidget draws into its frames.
        assertEquals(Color.RED, colorOf((image.drawable as BitmapDrawable).bitmap))
        assertEquals(3, app.nextStartedService.getIntExtra(EXTRA_APPWIDGET_ID, -1))
        // Exactly one service start happens, for widget 3. The incomplete widget 4 gets none.
        assertNull(app.peekNextStartedService())
        assertNull(WidgetRepository.widgets.value!!.find { it.id == 4 })
        waitUntil { !File(incomplete.framesDirectory!!).exists() }
    }

    @Test
    fun deletingAWidgetStopsItsPlaybackThenDeletesItAndItsFrames() {
        val widget = storeWidget(10)
        service.start(Intent(context, WidgetService::class.java).putExtra(EXTRA_APPWIDGET_ID, 10).putExtra("framesDirectory", widget.framesDirectory))

        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(EXTRA_APPWIDGET_ID, 10))
        // The sequence ends when nextStartedService returns null, which drains every recorded
        // start in order.
        val starts = generateSequence { app.nextStartedService }.toList()
        assertEquals(
            listOf(WidgetService.ACTION_STOP_WIDGET, WidgetService.ACTION_STOP_WIDGET, WidgetService.ACTION_DELETE_WIDGET),
            starts.map { it.action }
        )
        // The first stop is delivered alone, so the widget can be checked inactive before the
        // second stop and the delete arrive.
        service.start(starts[0])
        assertFalse(WidgetService.isWidgetActive(10))
        starts.drop(1).forEach { service.start(it) }

        assertNull(WidgetRepository.widgets.value!!.find { it.id == 10 })
        waitUntil { !File(widget.framesDirectory!!).exists() }
    }

    @Test
    fun deletingInTheBackgroundStillAsksForTheDeleteWhenForegroundStartsAreRefused() {
        val tried = mutableListOf<String?>()
        // This wrapper refuses every foreground start, as in the background, and records each
        // action it was asked for.
        val background = object : ContextWrapper(context) {
            override fun startForegroundService(service: Intent): ComponentName? {
                tried += service.action
                throw ForegroundServiceStartNotAllowedException("app is in the background")
            }
        }

        // onDeleted is called directly rather than by broadcast, so the refusing context reaches
        // the receiver.
        VideoWidget().onDeleted(background, intArrayOf(10))

        // The refused stop does not prevent the delete from being requested.
        assertEquals(listOf(WidgetService.ACTION_STOP_WIDGET, WidgetService.ACTION_DELETE_WIDGET), tried)
    }

    @Test
    fun withoutForegroundPermissionAWorkerChecksTheFramesDirectory() {
        // No FOREGROUND_SERVICE permission is granted here, unlike the other tests. Widget 14's
        // frames directory is emptied.
        storeWidget(13)
        File(storeWidget(14).framesDirectory!!).listFiles()!!.forEach { it.delete() }
        fun states() = WorkManager.getInstance(context)
            .getWorkInfosByTag(FrameExtractionWorker::class.java.name).get().map { it.state }

        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(13, 14)))

        // There is one worker per widget: one succeeds and the other fails. Sorting makes the
        // comparison independent of the order they finish in.
        waitUntil { states().sorted() == listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED) }
        assertNull(app.peekNextStartedService())
    }
}
