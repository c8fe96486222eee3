package com.proxy.videowidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxy.videowidget.R;

/**
 * A view binding class for the layout defined in video_widget.xml.
 * This class provides direct access to the views within the layout.
 */
public final class VideoWidgetBinding implements ViewBinding {
    // The root view of the layout, a RelativeLayout.
    private final RelativeLayout rootView;

    // An ImageView for the video display.
    public final ImageView imageVideoView;
    // A ProgressBar for showing loading status.
    public final ProgressBar progressBar;
    // The same RelativeLayout, as the root and container are the same view.
    public final RelativeLayout widgetContainer;

    // The private constructor, called by the static inflate/bind methods.
    private VideoWidgetBinding(RelativeLayout rootView, ImageView imageVideoView,
            ProgressBar progressBar, RelativeLayout widgetContainer) {
        // Each view is held by reference and lies under rootView.
        this.rootView = rootView;
        this.imageVideoView = imageVideoView;
        this.progressBar = progressBar;
        // widgetContainer and rootView always refer to the same object.
        this.widgetContainer = widgetContainer;
    }

    /**
     * Returns the root view of the layout, which is the RelativeLayout.
     * This implements the ViewBinding interface.
     * @return The root view.
     */
    @Override
    public RelativeLayout getRoot() {
        // Narrowed to RelativeLayout by the cast in bind, which also produces widgetContainer. A
        // root of another type throws ClassCastException after both lookups.
        return rootView;
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater.
     * This is a convenience method that calls the more detailed one with no parent and false for attachment.
     * @param inflater The LayoutInflater to use for inflating.
     * @return A new view binding instance.
     */
    @NonNull
    public static VideoWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes produce no LayoutParams.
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
    public static VideoWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate the layout resource.
        View root = inflater.inflate(R.layout.video_widget, parent, false);
        // If attachToParent is true, add the root view to the parent.
        if (attachToParent) {
            // The inflater returns this layout's root only because attachment was left off there.
            // Inflating with attach true would return the parent. parent must be non-null when
            // attachToParent is true.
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
    public static VideoWidgetBinding bind(@NonNull View rootView) {

        // Only two lookups happen. widgetContainer is the root itself, which findChildViewById
        // cannot match because it searches only children, so bind passes rootView for it.
        int id;
        // Find the ImageView by its resource ID.
        id = R.id.imageVideoView;
        // Lookups run in field order, and the shared id variable makes each throw name the id that
        // was missed.
        ImageView imageVideoView = ViewBindings.findChildViewById(rootView, id);
        if (imageVideoView == null) {
            // If a view is not found, throw a NullPointerException with a descriptive message.
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the ProgressBar by its resource ID.
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Return a new VideoWidgetBinding instance with all the found views.
        // The cast to RelativeLayout is safe because the layout's root is a RelativeLayout.
        return new VideoWidgetBinding((RelativeLayout) rootView, imageVideoView, progressBar,
                /* equal to the root view */ (RelativeLayout) rootView);
    }
}
