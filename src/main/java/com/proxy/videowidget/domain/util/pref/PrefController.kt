/*
 * Saves, loads and clears the widget title through MyPref.widgetText; clearing stores an empty
 * string rather than removing the key.
 */
package com.proxy.videowidget.domain.util.pref

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrefController @Inject constructor(val myPref: MyPref) {

    fun saveTitlePref(text: String) {
        myPref.widgetText = text
    }

    fun loadTitlePref(): String = myPref.widgetText

    fun deleteTitlePref() {
        myPref.widgetText = ""
    }

}
