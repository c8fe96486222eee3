/*
 * Tests the widget configuration activity. Choosing a video needs the READ_MEDIA_VIDEO permission
 * and shows the video's thumbnail. Adding starts WidgetService, stores the title and returns the
 * widget id to the launcher. Other tests check that injection fills the activity's and the
 * service's dependencies, and that the title preference is stored in and read back from the "Main"
 * file. Each test resets statics and launches the activity with an APPWIDGET_CONFIGURE intent for
 * its own widget id. It reads started services, activities, results and toasts from Robolectric
 * shadows.
 */
package com.proxy.videowidget.presentation.widget

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.proxy.videowidget.R
import com.proxy.videowidget.TestWidgets
import com.proxy.videowidget.TestWidgets.colorOf
import com.proxy.videowidget.TestWidgets.context
import com.proxy.videowidget.domain.service.WidgetService
import java.io.ByteArrayInputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoWidgetConfigureActivityTest {
    /**
     * The application's shadow, where services started by the activity wait in a queue.
     */
    private val app get() = shadowOf(context as Application)

    @Before
    fun setUp() = TestWidgets.reset()

    private fun launch(id: Int): VideoWidgetConfigureActivity = Robolectric.buildActivity(
        VideoWidgetConfigureActivity::class.java,
        Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(EXTRA_APPWIDGET_ID, id)
    ).setup().get()

    /** Taps "choose a video" and answers the permission request. */
    private fun chooseVideo(activity: Activity, granted: Boolean) {
        activity.findViewById<View>(R.id.uploadVideo).performClick()
        // The last permission request must ask for video access alone. It is answered by calling
        // onRequestPermissionsResult with its own request code and permissions.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO), request.requestedPermissions.toList())
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    @Test
    fun pickedVideoIsShownAndAddedToTheWidget() {
        // A content URI backed by the bytes of "video", whose frame at time 0 is red; the
        // thumbnail must come from that frame.
        val video = Uri.parse("content://media/external/video/media/1")
        shadowOf(context.contentResolver).registerInputStream(video, ByteArrayInputStream("video".toByteArray()))
        ShadowMediaMetadataRetriever.addFrame(context, video, 0, TestWidgets.frame(Color.RED))
        val activity = launch(21)

        chooseVideo(activity, granted = true)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Returns the picker's result as if the user had chosen the video.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(video))
        val thumbnail = activity.findViewById<ImageView>(R.id.thumbnail).drawable as BitmapDrawable
        assertEquals(Color.RED, colorOf(thumbnail.bitmap))

        activity.findViewById<View>(R.id.add_button).performClick()
        val start = app.nextStartedService
        assertEquals(WidgetService::class.java.name, start.component!!.className)
        assertEquals(21, start.getIntExtra(EXTRA_APPWIDGET_ID, -1))
        // The service gets a file path whose contents are the picked bytes, so the content must
        // have been copied to a local file.
        assertEquals("video", File(start.getStringExtra(WidgetService.EXTRA_VIDEO_PATH)!!).readText())
        // The title goes into "Main" under widgetText as "Widget " plus the id.
        assertEquals("Widget 21", context.getSharedPreferences("Main", Context.MODE_PRIVATE).getString("widgetText", null))
        // The launcher adds a configured widget only on RESULT_OK carrying its id, and the
        // activity must then close.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(21, shadowOf(activity).resultIntent.getIntExtra(EXTRA_APPWIDGET_ID, -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addWithoutAVideoOnlyTellsTheUser() {
        val activity = launch(22)

        // Without a chosen video, the click only shows a toast. No service starts, the result
        // stays canceled and the activity stays open.
        activity.findViewById<View>(R.id.add_button).performClick()

        assertEquals(activity.getString(R.string.video_message), ShadowToast.getTextOfLatestToast())
        assertNull(app.peekNextStartedService())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun refusedVideoAccessTellsTheUserAndPicksNothing() {
        val activity = launch(23)

        chooseVideo(activity, granted = false)

        assertEquals(activity.getString(R.string.video_library_access), ShadowToast.getTextOfLatestToast())
        // Drains every activity started for a result and checks that none is a content picker.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.action }
        assertFalse(Intent.ACTION_GET_CONTENT in started.toList())
    }

    @Test
    fun injectionFillsTheActivityAndTheServiceFromTheAppComponent() {
        val activity = launch(24)
        // Created but never started; create is enough for injection.
        val service = Robolectric.buildService(WidgetService::class.java).create().get()

        // One shared preferences object is expected in both places.
        assertSame(activity.myPref, activity.prefController.myPref)
        assertSame(context.getSystemService(NotificationManager::class.java), activity.notificationManager)
        assertSame(AppWidgetManager.getInstance(context), service.appWidgetManager)
    }

    @Test
    fun titleKeptThroughPrefControllerIsReadBackFromTheMainFile() {
        val prefController = launch(25).prefController

        // saveTitlePref writes widgetText in "Main", and loadTitlePref must read the same value
        // back.
        prefController.saveTitlePref("Beach")

        assertEquals("Beach", context.getSharedPreferences("Main", Context.MODE_PRIVATE).getString("widgetText", null))
        assertEquals("Beach", prefController.loadTitlePref())
    }
}
