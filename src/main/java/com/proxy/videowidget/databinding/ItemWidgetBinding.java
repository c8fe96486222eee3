package com.proxy.videowidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxy.videowidget.R;

/**
 * A view binding class for the layout defined in item_widget.xml.
 * This class provides direct access to the views within the layout.
 */
public final class ItemWidgetBinding implements ViewBinding {
    // The root view of the layout, a ConstraintLayout.
    private final ConstraintLayout rootView;

    // An ImageView for the widget image.
    public final ImageView imageViewWidget;
    // A TextView for the widget ID.
    public final TextView textViewWidgetID;

    // The private constructor, called by the static inflate/bind methods.
    private ItemWidgetBinding(ConstraintLayout rootView, ImageView imageViewWidget, TextView textViewWidgetID) {
        // Each view is held by reference and lives under rootView, which bind checked for both
        // children first.
        this.rootView = rootView;
        this.imageViewWidget = imageViewWidget;
        this.textViewWidgetID = textViewWidgetID;
    }

    /**
     * Returns the root view of the layout, which is the ConstraintLayout.
     * This implements the ViewBinding interface.
     * @return The root view.
     */
    @Override
    public ConstraintLayout getRoot() {
        // Narrowed to ConstraintLayout by the cast in bind. A root of another type fails there
        // with ClassCastException, after both child lookups.
        return rootView;
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater.
     * This is a convenience method that calls the more detailed one with no parent and false for attachment.
     * @param inflater The LayoutInflater to use for inflating.
     * @return A new view binding instance.
     */
    @NonNull
    public static ItemWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes yield no LayoutParams until it is
        // added to a container.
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
    public static ItemWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate the layout resource.
        View root = inflater.inflate(R.layout.item_widget, parent, false);
        // If attachToParent is true, add the root view to the parent.
        if (attachToParent) {
            // The inflater was told not to attach, so it returns the layout root rather than the
            // parent. The parent still supplied LayoutParams. A null parent with attachToParent
            // true cannot be attached here.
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
    public static ItemWidgetBinding bind(@NonNull View rootView) {

        // The shared id variable lets each throw report the id that was just missed. Only the
        // first missing view is reported.
        int id;
        // Find the ImageView by its resource ID.
        id = R.id.imageViewWidget;
        // findChildViewById matches descendants of rootView, not rootView itself.
        ImageView imageViewWidget = ViewBindings.findChildViewById(rootView, id);
        if (imageViewWidget == null) {
            // If a view is not found, throw a NullPointerException with a descriptive message.
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the TextView by its resource ID.
        id = R.id.textViewWidgetID;
        TextView textViewWidgetID = ViewBindings.findChildViewById(rootView, id);
        if (textViewWidgetID == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Return a new ItemWidgetBinding instance with all the found views.
        // The cast to ConstraintLayout is safe because the layout's root is a ConstraintLayout.
        return new ItemWidgetBinding((ConstraintLayout) rootView, imageViewWidget, textViewWidgetID);
    }
}
