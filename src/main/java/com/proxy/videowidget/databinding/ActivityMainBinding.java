package com.proxy.videowidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxy.videowidget.R;

/**
 * A view binding class for the layout defined in activity_main.xml.
 * This class provides direct access to the views within the layout.
 */
public final class ActivityMainBinding implements ViewBinding {
    // The root view of the layout, a ConstraintLayout.
    private final ConstraintLayout rootView;

    // The container that MainActivity loads its fragments into.
    public final FragmentContainerView fragmentContainer;

    // The private constructor, called by the static inflate/bind methods.
    private ActivityMainBinding(ConstraintLayout rootView, FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * Returns the root view of the layout, which is the ConstraintLayout.
     * This implements the ViewBinding interface.
     * @return The root view.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater.
     * This is a convenience method that calls the more detailed one with no parent and false for attachment.
     * @param inflater The LayoutInflater to use for inflating.
     * @return A new view binding instance.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater, a ViewGroup, and a boolean indicating whether to attach.
     * @param inflater  The LayoutInflater to use for inflating.
     * @param parent    The optional ViewGroup to attach the inflated hierarchy to.
     * @param attachToParent Whether to attach the inflated hierarchy to the parent.
     * @return A new view binding instance.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate the layout resource.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // If attachToParent is true, add the root view to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Bind the inflated layout to the view binding object.
        return bind(root);
    }

    /**
     * Binds the layout from a provided view to this ViewBinding instance.
     * @param rootView The root view of the layout.
     * @return A new view binding instance.
     * @throws NullPointerException if any required views are not found.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {

        int id;
        // Find the FragmentContainerView by its resource ID.
        id = R.id.fragment_container;
        FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            // If a view is not found, throw a NullPointerException with a descriptive message.
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Return a new ActivityMainBinding instance with the found view.
        // The cast to ConstraintLayout is safe because the layout's root is a ConstraintLayout.
        return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainer);
    }
}
