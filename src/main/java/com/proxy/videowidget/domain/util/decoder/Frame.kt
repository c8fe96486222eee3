package com.proxy.videowidget.domain.util.decoder

import android.graphics.Bitmap

/** One decoded frame: its position in the video, from 0, and its picture. */
data class Frame(val index: Int, val bitmap: Bitmap)
