/*
 * Starts WidgetService once the device has finished booting. onReceive ignores every other action
 * and does nothing but log when the context is null. Otherwise startServiceCompat uses
 * startForegroundService on API 26 and later, and plain startService before that. Any exception
 * from the start call is logged and not rethrown.
 */
package com.proxy.videowidget.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.proxy.videowidget.domain.service.WidgetService

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            if (context != null) {
                Log.d("BootReceiver", "Boot completed, starting WidgetService")
                startServiceCompat(context)
            } else {
                Log.e("BootReceiver", "Context is null, cannot start WidgetService")
            }
        }
    }

    private fun startServiceCompat(context: Context) {
        val serviceIntent = Intent(context, WidgetService::class.java)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started this way on API 26+ must call startForeground soon after
                // starting, or the system stops it.
                context.startForegroundService(serviceIntent)
                Log.d("BootReceiver", "Started WidgetService as a foreground service")
            } else {
                context.startService(serviceIntent)
                Log.d("BootReceiver", "Started WidgetService as a background service")
            }
        } catch (e: Exception) {
            Log.e("BootReceiver", "Failed to start WidgetService: ${e.message}", e)
        }
    }
}
