/*
 * Launches MainActivity under Robolectric and checks what it does at start-up: the fragment it
 * shows, its notification channel, the WidgetService starts for stored widgets, the battery
 * prompt, and the night mode taken from stored preferences. Each test resets the app's statics
 * first. launch ends any earlier activity before building a new one through the full lifecycle,
 * and tearDown runs again after each test.
 */
package com.proxy.videowidget.presentation

import android.app.NotificationManager
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Context
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.proxy.videowidget.R
import com.proxy.videowidget.TestWidgets
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.presentation.fragments.AccountFragment
import com.proxy.videowidget.presentation.viewmodel.NotificationViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Null until the first launch; the safe calls in tearDown make it a no-op until then.
     */
    private var controller: ActivityController<MainActivity>? = null

    // Each launch ends the last: destroyed, an activity stops observing the repository.
    private fun launch(): MainActivity {
        tearDown()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
    }

    @Before
    fun setUp() = TestWidgets.reset()

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun launchShowsAccountFragmentStartsServiceAndPromptsForBattery() {
        TestWidgets.storeWidget(41)
        TestWidgets.storeWidget(42)
        // 42 is marked as already playing, so the starts that follow must name only 41.
        WidgetService.activeWidgets += 42

        val activity = launch()
        TestWidgets.idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is AccountFragment)
        assertNotNull(activity.getSystemService(NotificationManager::class.java).getNotificationChannel(MainActivity.CHANNEL_ID))
        // Drains every queued service start. The first has no widget id; the rest are for 41
        // alone, perhaps more than once, hence distinct.
        val starts = generateSequence { shadowOf(activity.application).nextStartedService }.toList()
        assertTrue(starts.all { it.component?.className == WidgetService::class.java.name })
        assertEquals(-1, starts[0].getIntExtra(EXTRA_APPWIDGET_ID, -1))
        assertEquals(listOf(41), starts.drop(1).map { it.getIntExtra(EXTRA_APPWIDGET_ID, -1) }.distinct())
        // The start for 41 carries its frames directory under "framesDirectory".
        assertEquals(File(activity.filesDir, "frames_41").absolutePath, starts[1].getStringExtra("framesDirectory"))
        val notifications = ViewModelProvider(activity)[NotificationViewModel::class.java].notifications.value!!
        assertEquals(listOf("Disable battery optimization"), notifications.map { it.title })
        // Besides the notification card, launch also opens the direct exemption request.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun storedThemeSetsTheNightMode() {
        // The activity reads the "theme" key from this file when it launches.
        val prefs = TestWidgets.context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        val modes = listOf(
            "light" to AppCompatDelegate.MODE_NIGHT_NO,
            "dark" to AppCompatDelegate.MODE_NIGHT_YES,
            "auto" to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )

        for ((theme, mode) in modes) {
            // commit writes at once, so the value is stored before the next launch reads it.
            prefs.edit().putString("theme", theme).commit()
            launch()
            // The theme name is the failure message, so a failure names its case.
            assertEquals(theme, mode, AppCompatDelegate.getDefaultNightMode())
        }
    }
}
