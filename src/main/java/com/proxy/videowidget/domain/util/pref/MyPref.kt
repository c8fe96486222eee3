/*
 * Exposes the private "Main" SharedPreferences file as four typed properties. Getters fall back to
 * an empty string, or to true for isFirstTime, and setters write one key each and apply it at
 * once.
 */
package com.proxy.videowidget.domain.util.pref

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MyPref @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private val pref: SharedPreferences =
        context.getSharedPreferences("Main", Context.MODE_PRIVATE)

    /**
     * Created once and reused by every setter; each put is followed by apply, so the value is
     * visible in memory immediately and reaches disk in the background.
     */
    private val prefEdit: SharedPreferences.Editor =
        pref.edit()

    var widgetText: String
        get() = pref.getString("widgetText", "").toString()
        set(text) = prefEdit.putString("widgetText", text).apply()

    var videoPath: String
        get() = pref.getString("videoPath", "").toString()
        set(text) = prefEdit.putString("videoPath", text).apply()

    var isFirstTime: Boolean
        get() = pref.getBoolean("isFirstTime", true)
        set(value) = prefEdit.putBoolean("isFirstTime", value).apply()

    var widgetData: String
        get() = pref.getString("widgetData", "").toString()
        set(text) = prefEdit.putString("widgetData", text).apply()

}
