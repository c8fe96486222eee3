/*
 * Exercises the account screen that MainActivity shows: the list of stored widgets, dragging rows
 * into a new order, and the battery-optimization card. One activity controller is built lazily per
 * test. The test sets it up only after storing the data it must show. Touches are MotionEvents
 * sent straight to the RecyclerView, and the main looper is advanced by hand between them.
 */
package com.proxy.videowidget.presentation.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proxy.videowidget.R
import com.proxy.videowidget.TestWidgets
import com.proxy.videowidget.TestWidgets.colorOf
import com.proxy.videowidget.TestWidgets.context
import com.proxy.videowidget.TestWidgets.storeWidget
import com.proxy.videowidget.presentation.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    @Before
    fun setUp() = TestWidgets.reset()

    // Destroyed, the activity stops observing the repository, which outlives the test.
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /**
     * Children in child order, which after a move need not match their order on screen.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun RecyclerView.touch(action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Every event uses the list's horizontal centre, with down time and event time both set to
        // now.
        dispatchTouchEvent(MotionEvent.obtain(now, now, action, width / 2f, y, 0))
    }

    @Test
    fun storedWidgetsShowAsRowsThatCanBeDraggedIntoOrder() {
        storeWidget(31)
        // Widget 32 loses its first frame file, so its row must fall back to the placeholder
        // colour.
        File(storeWidget(32).framesDirectory, "frame_0.jpeg").delete()
        val activity = controller.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewWidgets)

        // Sorted by top, so the result is the order the user sees.
        val ids = { rows(list).sortedBy { it.top }.map { it.findViewById<TextView>(R.id.textViewWidgetID).text.toString() } }
        assertEquals(listOf("ID: 31", "ID: 32"), ids())
        val images = rows(list).map { (it.findViewById<ImageView>(R.id.imageViewWidget).drawable as BitmapDrawable).bitmap }
        assertEquals(Color.RED, colorOf(images[0]))
        assertEquals(TestWidgets.PLACEHOLDER_COLOR, colorOf(images[1]))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyListText).visibility)

        val row = rows(list)[0]
        // The press lands mid-row on the first row and is held 100 ms past the long-press timeout,
        // so the drag starts.
        val y = row.top + row.height / 2f
        list.touch(MotionEvent.ACTION_DOWN, y)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        // The finger moves one and a half rows down before release; after a second to settle, 31
        // must sit below 32.
        repeat(2) { list.touch(MotionEvent.ACTION_MOVE, y + row.height * 1.5f) }
        list.touch(MotionEvent.ACTION_UP, y + row.height * 1.5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("ID: 32", "ID: 31"), ids())
    }

    @Test
    fun batteryPromptOpensTheSettingsAndGoesOnceTheAppIsExempt() {
        val activity = controller.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewNotifications)
        // At launch the app is not exempt, so the battery prompt is the only card.
        val card = rows(list).single()
        assertEquals("Disable battery optimization", card.findViewById<TextView>(R.id.tvNotificationTitle).text)

        card.findViewById<View>(R.id.btnNotificationAction).performClick()
        // The card opens the settings list, not the direct request that MainActivity starts at
        // launch.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        val power = activity.getSystemService(PowerManager::class.java)
        shadowOf(power).setIgnoringBatteryOptimizations(activity.packageName, true)
        // Pausing and resuming makes the screen check the exemption again; the card must then be
        // gone.
        controller.pause().resume()
        TestWidgets.idle()
        assertEquals(0, list.adapter!!.itemCount)
    }
}
