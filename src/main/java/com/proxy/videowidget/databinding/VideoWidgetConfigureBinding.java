package com.proxy.videowidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxy.videowidget.R;

/**
 * A view binding class for the layout defined in video_widget_configure.xml.
 * This class provides direct access to the views within the layout.
 */
public final class VideoWidgetConfigureBinding implements ViewBinding {
    // The root view of the layout, a LinearLayout.
    private final LinearLayout rootView;

    // The add Button.
    public final Button addButton;
    // An ImageView for the thumbnail.
    public final ImageView thumbnail;
    // A TextView for the widget settings.
    public final TextView tvWidgetSettings;
    // A Button to upload the video.
    public final Button uploadVideo;

    // The private constructor, called by the static inflate/bind methods.
    private VideoWidgetConfigureBinding(LinearLayout rootView, Button addButton,
            ImageView thumbnail, TextView tvWidgetSettings, Button uploadVideo) {
        // Each view is held by reference and lies under rootView. bind verified all four first.
        this.rootView = rootView;
        this.addButton = addButton;
        this.thumbnail = thumbnail;
        this.tvWidgetSettings = tvWidgetSettings;
        this.uploadVideo = uploadVideo;
    }

    /**
     * Returns the root view of the layout, which is the LinearLayout.
     * This implements the ViewBinding interface.
     * @return The root view.
     */
    @Override
    public LinearLayout getRoot() {
        // Narrowed to LinearLayout by the cast in bind. A root of another type throws
        // ClassCastException there, after the four child lookups.
        return rootView;
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater.
     * This is a convenience method that calls the more detailed one with no parent and false for attachment.
     * @param inflater The LayoutInflater to use for inflating.
     * @return A new view binding instance.
     */
    @NonNull
    public static VideoWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into LayoutParams until
        // it is added to a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater, a ViewGroup, and a boolean indicating whether to attach.
     * This method is more flexible for placing the view in a specific hierarchy.
     * @param inflater  The LayoutInflater to use for inflating.
     * @param parent    The optional ViewGroup to attach the inflated hierarchy to.
     * @param attachToParent Whether to attach the inflated hierarchy to the parent.
     * @return A new view binding instance.
     */
    @NonNull
    public static VideoWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate the layout resource.
        View root = inflater.inflate(R.layout.video_widget_configure, parent, false);
        // If attachToParent is true, add the root view to the parent.
        if (attachToParent) {
            // Attached here because inflating with attach true returns the parent, while bind
            // needs the layout's own root. The parent still supplied LayoutParams. parent must be
            // non-null when attachToParent is true.
            parent.addView(root);
        }
        // Bind the inflated layout to the view binding object.
        return bind(root);
    }

    /**
     * Binds the layout from a provided view to this ViewBinding instance.
     * This method is useful if you already have the inflated view.
     * @param rootView The root view of the layout.
     * @return A new view binding instance.
     * @throws NullPointerException if any required views are not found.
     */
    @NonNull
    public static VideoWidgetConfigureBinding bind(@NonNull View rootView) {

        // One id variable is reused so each message names the id just looked up. Only the first
        // missing view in field order is reported.
        int id;
        // Find the Button by its resource ID.
        id = R.id.add_button;
        // Field names are camelCase while some ids, such as add_button, are snake_case. The error
        // message shows the id as written in the layout.
        Button addButton = ViewBindings.findChildViewById(rootView, id);
        if (addButton == null) {
            // If a view is not found, throw a NullPointerException with a descriptive message.
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the ImageView by its resource ID.
        id = R.id.thumbnail;
        // Only descendants of rootView are searched. A view with this id that is not an ImageView
        // fails with ClassCastException at this assignment, not at the null check.
        ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
        if (thumbnail == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the TextView by its resource ID.
        id = R.id.tv_widget_settings;
        TextView tvWidgetSettings = ViewBindings.findChildViewById(rootView, id);
        if (tvWidgetSettings == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the Button by its resource ID.
        id = R.id.uploadVideo;
        Button uploadVideo = ViewBindings.findChildViewById(rootView, id);
        if (uploadVideo == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Return a new VideoWidgetConfigureBinding instance with all the found views.
        // The cast to LinearLayout is safe because the layout's root is a LinearLayout.
        return new VideoWidgetConfigureBinding((LinearLayout) rootView, addButton, thumbnail,
                tvWidgetSettings, uploadVideo);
    }
}
