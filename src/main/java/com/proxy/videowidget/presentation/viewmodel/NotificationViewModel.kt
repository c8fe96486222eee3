package com.proxy.videowidget.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.proxy.videowidget.presentation.adapter.Notification

/**
 * ViewModel for managing a list of notifications.
 * This class handles LiveData for notifications to ensure UI components (like an Activity or Fragment)
 * observe changes to the notification list and are automatically updated when data changes.
 */
class NotificationViewModel : ViewModel() {

    /**
     * Starts as an empty list rather than null, so observers get a list on their first callback.
     */
    private val _notifications = MutableLiveData<List<Notification>>(emptyList())

    val notifications: LiveData<List<Notification>> get() = _notifications

    /**
     * Adds a new notification to the existing list.
     * Triggers update to observers of the LiveData
     */
    fun addNotification(notification: Notification) {
        val currentList = _notifications.value ?: emptyList()
        // A fresh copy is published instead of changing the current list, so each observer update
        // carries a distinct list instance. Setting value this way must happen on the main thread.
        _notifications.value = currentList.toMutableList().apply {
            add(notification)
        }
    }

    /**
     * Clears the entire list of notifications.
     * Resets the LiveData to an empty list, which triggers an update for any UI components observing the LiveData.
     */
    fun clearNotifications() {
        _notifications.value = emptyList()
    }
}
