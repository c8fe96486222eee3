package com.proxy.videowidget.presentation.base

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class BaseApp : Hilt_BaseApp()
