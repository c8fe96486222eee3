/*
 * Hosts the app's fragment container and runs startup in order. It installs the splash screen,
 * applies the saved theme, styles the system bars and shows AccountFragment on a fresh start. It
 * then initializes ads, the notification channel, WidgetService, the battery-optimization check
 * and the widget repository. The splash stays up until a 200 ms timer sets isThemeApplied. One
 * service start is sent for each widget in WidgetRepository's LiveData, and the battery warning
 * goes into NotificationViewModel.
 */
package com.proxy.videowidget.presentation

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.WindowInsetsController
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.MobileAds
import com.proxy.videowidget.R
import com.proxy.videowidget.databinding.ActivityMainBinding
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.presentation.adapter.Notification
import com.proxy.videowidget.presentation.fragments.AccountFragment
import com.proxy.videowidget.presentation.viewmodel.NotificationViewModel
import com.proxy.videowidget.repository.WidgetRepository
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : AppCompatActivity() {
	private lateinit var binding: ActivityMainBinding
	/**
	 * Read by the splash keep-on-screen condition; it only turns true 200 ms after applyAppTheme,
	 * so the splash stays over any recreate done during that time.
	 */
	private var isThemeApplied: Boolean = false
	private val notificationViewModel: NotificationViewModel by viewModels()



	override fun onCreate(savedInstanceState: Bundle?) {

		// Must run before super.onCreate, as the splash screen library requires.
		val screen = installSplashScreen()

		// Runs before super.onCreate so that setTheme and the night mode are in place before any
		// view is inflated.
		applyAppTheme()

		screen.setKeepOnScreenCondition {
			!isThemeApplied
		}

		super.onCreate(savedInstanceState)

		adjustSystemBarsAppearance()

		binding = ActivityMainBinding.inflate(layoutInflater)
		setContentView(binding.root)
		Log.d("MainActivity", "Content view set")

		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

		// Only on a fresh start; after recreation the fragment manager restores its fragment, and
		// loading here would replace it with a new instance.
		if (savedInstanceState == null) {
			Log.d("MainActivity", "Loading AccountFragment")
			loadFragment(AccountFragment(), TAG_ACCOUNT_FRAGMENT)
		}

		initializeComponents()
	}

	private fun applyAppTheme() {
		val sharedPrefs = getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
		// Expected values are "light", "dark" and "auto"; any other value matches no branch and
		// leaves the night mode as it is.
		val themePreference = sharedPrefs.getString("theme", "auto") // "auto" as default

		when (themePreference) {
			"light" -> {
				// Each branch acts only when the mode differs, so recreate runs once per change.
				// For example, a stored "dark" with mode FOLLOW_SYSTEM sets YES and recreates; the
				// next onCreate sees YES and skips.
				if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
					setTheme(R.style.Theme_VideoWidget_Light)
					Log.d("MainActivity", "Light mode applied")
					Log.d("MainActivity", "Recreating activity due to theme change")
					recreate()
				}
			}

			"dark" -> {
				if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
					setTheme(R.style.Theme_VideoWidget_Dark)
					Log.d("MainActivity", "Dark mode applied")
					Log.d("MainActivity", "Recreating activity due to theme change")
					recreate()
				}
			}

			"auto" -> {
				if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
					Log.d("MainActivity", "Auto mode applied")
					Log.d("MainActivity", "Recreating activity due to theme change")
					recreate()
				}
			}
		}

		// The delay is counted from this call, not from when drawing finishes; it ends the splash
		// condition set in onCreate.
		Handler(Looper.getMainLooper()).postDelayed({
			isThemeApplied = true
		}, 200)
	}

	private fun adjustSystemBarsAppearance() {
		val windowInsetsController = window.insetsController

		// When the night bits read NIGHT_NO the theme is light, so both LIGHT_* flags are set to
		// get dark bar icons; otherwise the same mask is applied with 0, which clears them.
		if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {

			windowInsetsController?.setSystemBarsAppearance(
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
			)
		} else {

			windowInsetsController?.setSystemBarsAppearance(
				0,
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
			)
		}

		window.navigationBarColor = ContextCompat.getColor(this, R.color.background)
		window.statusBarColor = ContextCompat.getColor(this, R.color.background)
	}

	/**
	 * The channel is created before the service is started, and the repository is initialized
	 * before startWidgets observes its widgets.
	 */
	private fun initializeComponents() {
		MobileAds.initialize(this) {}
		createNotificationChannel()
		startForegroundService()
		checkBatteryOptimizationStatus()
		WidgetRepository.initialize(this)
		startWidgets()
	}

	private fun createNotificationChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val serviceChannel = NotificationChannel(
				CHANNEL_ID,
				"Foreground Service Channel",
				NotificationManager.IMPORTANCE_DEFAULT
			)
			getSystemService(NotificationManager::class.java).createNotificationChannel(
				serviceChannel
			)
		}
	}

	/**
	 * Sends an intent with no extras, unlike the per-widget intents in startWidgets.
	 */
	private fun startForegroundService() {
		val serviceIntent = Intent(this, WidgetService::class.java)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent)
		} else {
			startService(serviceIntent)
		}
	}

	private fun checkBatteryOptimizationStatus() {
		val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
		// Both branches clear the existing notifications first, so repeated checks do not keep
		// adding copies of the warning.
		if (!pm.isIgnoringBatteryOptimizations(packageName)) {
			notificationViewModel.clearNotifications()
			notificationViewModel.addNotification(
				Notification(
					"Disable battery optimization",
					"Disable battery optimization to prevent the video widgets from abruptly stopping."
				)
			)
			// isFirstLaunch clears its flag on the first read, so the settings screen opens at
			// most once per install, and only if optimization was still on at that point.
			if (isFirstLaunch()) {
				val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
				intent.data = Uri.parse("package:$packageName")
				startActivity(intent)
			}
		} else {
			notificationViewModel.clearNotifications()
		}
	}

	/**
	 * Public so code outside this activity can run the check again, for example after the user
	 * comes back from settings.
	 */
	fun recheckBatteryOptimizationStatus() {
		checkBatteryOptimizationStatus()
	}

	private fun startWidgets() {
		// The observer runs on each emission while the activity is at least started. Widgets whose
		// service is already active are skipped, and every other widget gets a start intent with
		// its id and frames directory.
		WidgetRepository.widgets.observe(this) { widgets ->
			widgets.forEach { videoWidget ->
				if (!WidgetService.isWidgetActive(videoWidget.id)) {
					val intent = Intent(this, WidgetService::class.java).apply {
						putExtra("appWidgetId", videoWidget.id)
						putExtra("framesDirectory", videoWidget.framesDirectory)
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						startForegroundService(intent)
					} else {
						startService(intent)
					}
				}
			}
		}
	}

	private fun isFirstLaunch(): Boolean {
		// getPreferences uses a file private to this activity, separate from "app_preferences" and
		// MyPref's "Main" file.
		val sharedPreferences = getPreferences(Context.MODE_PRIVATE)
		val isFirstLaunch = sharedPreferences.getBoolean("KEY_FIRST_LAUNCH", true)
		if (isFirstLaunch) {
			sharedPreferences.edit().putBoolean("KEY_FIRST_LAUNCH", false).apply()
		}
		return isFirstLaunch
	}

	/**
	 * commitAllowingStateLoss lets the replace go through even after state has been saved, but
	 * then the change can be lost on restore.
	 */
	fun loadFragment(fragment: Fragment, tag: String) {
		supportFragmentManager.beginTransaction()
			.replace(R.id.fragment_container, fragment, tag)
			.commitAllowingStateLoss()
	}

	companion object {
		/**
		 * The same id is used to create the channel in createNotificationChannel.
		 */
		const val CHANNEL_ID = "ForegroundServiceChannel"
		const val TAG_ACCOUNT_FRAGMENT = "AccountFragment"
	}
}
