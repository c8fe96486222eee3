package com.proxy.videowidget.presentation.adapter

/** An in-app notice shown as a card on the account screen. */
data class Notification(
    val title: String,
    val description: String
)
