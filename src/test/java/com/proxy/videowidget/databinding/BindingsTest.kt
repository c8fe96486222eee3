/*
 * Checks the generated view binding of each app layout. Inflating through a themed inflater must
 * find the expected views. Binding a view that lacks those views must fail. Each binder is given
 * an empty FrameLayout, so the first required view it looks up is absent, and the error must give
 * that view's full resource name.
 */
package com.proxy.videowidget.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.proxy.videowidget.R
import com.proxy.videowidget.TestWidgets.context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val themed get() = ContextThemeWrapper(context, R.style.Theme_VideoWidget)

    @Test
    fun eachBindingInflatesItsLayoutAndFindsItsViews() {
        val inflater = LayoutInflater.from(themed)

        assertEquals(R.id.fragment_container, ActivityMainBinding.inflate(inflater).fragmentContainer.id)
        assertEquals(R.id.btnNotificationAction, ItemNotificationBinding.inflate(inflater).btnNotificationAction.id)
        assertEquals(R.id.textViewWidgetID, ItemWidgetBinding.inflate(inflater).textViewWidgetID.id)
        assertEquals(R.id.spacer, PopupMenuLayoutBinding.inflate(inflater).spacer.id)
        // This layout's root is itself the widgetContainer view, so both properties must be the
        // same object.
        VideoWidgetBinding.inflate(inflater).let { assertSame(it.root, it.widgetContainer) }
        assertEquals(R.id.add_button, VideoWidgetConfigureBinding.inflate(inflater).addButton.id)
    }

    @Test
    fun aLayoutMissingAViewFailsNamingTheView() {
        // Each key is the first required view the binder checks. For ItemWidgetBinding and
        // PopupMenuLayoutBinding this is not the view the first test reads.
        val binders = mapOf<String, (View) -> ViewBinding>(
            "fragment_container" to ActivityMainBinding::bind,
            "btnNotificationAction" to ItemNotificationBinding::bind,
            "imageViewWidget" to ItemWidgetBinding::bind,
            "action_manage_subscription" to PopupMenuLayoutBinding::bind,
            "imageVideoView" to VideoWidgetBinding::bind,
            "add_button" to VideoWidgetConfigureBinding::bind,
        )

        binders.forEach { (id, bind) ->
            val error = assertThrows(NullPointerException::class.java) { bind(FrameLayout(themed)) }
            assertEquals("Missing required view with ID: com.proxy.videowidget:id/$id", error.message)
        }
    }
}
