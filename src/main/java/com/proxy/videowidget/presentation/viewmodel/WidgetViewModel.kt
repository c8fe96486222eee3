package com.proxy.videowidget.presentation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.proxy.videowidget.presentation.widget.Widget
import com.proxy.videowidget.repository.WidgetRepository

/**
 * ViewModel that manages the UI-related data related to widget aspects.
 */
class WidgetViewModel(application: Application) : AndroidViewModel(application) {

    // Holds the list of widgets observed from the repository.
    private val _widgets: LiveData<List<Widget>> = WidgetRepository.widgets

    /**
     * Hands out the repository's LiveData itself with no copy, so observers see every repository
     * change directly.
     */
    val widgets: LiveData<List<Widget>> get() = _widgets

}
