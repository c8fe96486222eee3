package com.proxy.videowidget.presentation.base

import android.app.NotificationManager
import com.proxy.videowidget.domain.util.pref.MyPref
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity() {

    @Inject
    lateinit var myPref: MyPref

    @Inject
    lateinit var notificationManager: NotificationManager
}
