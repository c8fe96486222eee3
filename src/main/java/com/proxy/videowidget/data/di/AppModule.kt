/*
 * Supplies app-wide dependencies to Hilt: a cached thread pool, the AppWidgetManager and
 * NotificationManager for the application context, and one prebuilt Notification. Each provider is
 * scoped to the singleton component, so it runs once on first request and every injection site
 * then shares that same instance.
 */
package com.proxy.videowidget.data.di

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.proxy.videowidget.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideExtractor(): ExecutorService {
        // Threads are created on demand and idle ones are reused, so the pool has no fixed size.
        return Executors.newCachedThreadPool()
    }

    @Provides
    @Singleton
    fun provideAppWidgetManager(@ApplicationContext context: Context): AppWidgetManager {
        return AppWidgetManager.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    @Singleton
    fun provideNotifications(@ApplicationContext context: Context): Notification {
        // This is built once and shared, so every caller gets the same Notification object, tied
        // to the channel id "running_text_channel".
        val builder =
            NotificationCompat.Builder(context, "running_text_channel")
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle("Running Video Widget")
                .setContentText("Video Widget Running")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        return builder.build()
    }
}
