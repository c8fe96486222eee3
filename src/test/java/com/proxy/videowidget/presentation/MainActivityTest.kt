package com.proxy.videowidget.presentation

import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.proxy.videowidget.R
import com.proxy.videowidget.TestWidgets
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.presentation.fragments.AccountFragment
import com.proxy.videowidget.presentation.viewmodel.NotificationViewModel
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

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    @Before
    fun setUp() = TestWidgets.reset()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun launchShowsAccountFragmentStartsServiceAndPromptsForBattery() {
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is AccountFragment)
        assertNotNull(activity.getSystemService(NotificationManager::class.java).getNotificationChannel(MainActivity.CHANNEL_ID))
        assertEquals(WidgetService::class.java.name, shadowOf(activity.application).nextStartedService.component?.className)
        val notifications = ViewModelProvider(activity)[NotificationViewModel::class.java].notifications.value!!
        assertEquals(listOf("Disable battery optimization"), notifications.map { it.title })
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
    }
}
