package com.proxy.videowidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.proxy.videowidget.R;

/**
 * A view binding class for the layout defined in item_notification.xml.
 * This class provides direct access to the views within the layout.
 */
public final class ItemNotificationBinding implements ViewBinding {
    // The root view of the layout, a CardView.
    private final CardView rootView;

    // A MaterialButton for the notification action.
    public final MaterialButton btnNotificationAction;
    // A TextView for the notification's description.
    public final TextView tvNotificationDescription;
    // A TextView for the notification's title.
    public final TextView tvNotificationTitle;

    // The private constructor, called by the static inflate/bind methods.
    private ItemNotificationBinding(CardView rootView, MaterialButton btnNotificationAction,
                                  TextView tvNotificationDescription, TextView tvNotificationTitle) {
        // Each view is held by reference, and all of them sit under rootView. bind found every one
        // of them before this constructor runs.
        this.rootView = rootView;
        this.btnNotificationAction = btnNotificationAction;
        this.tvNotificationDescription = tvNotificationDescription;
        this.tvNotificationTitle = tvNotificationTitle;
    }

    /**
     * Returns the root view of the layout, which is the CardView.
     * This implements the ViewBinding interface.
     * @return The root view.
     */
    @Override
    public CardView getRoot() {
        // Narrowed from View to CardView. bind casts rootView only after all child lookups
        // succeed, so a root of another type fails there with ClassCastException.
        return rootView;
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater.
     * This is a convenience method that calls the more detailed one with no parent and false for attachment.
     * @param inflater The LayoutInflater to use for inflating.
     * @return A new view binding instance.
     */
    @NonNull
    public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams. The
        // container it is later added to supplies them.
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
    public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate the layout resource.
        View root = inflater.inflate(R.layout.item_notification, parent, false);
        // If attachToParent is true, add the root view to the parent.
        if (attachToParent) {
            // Attached here rather than by the inflater, because inflating with attach true
            // returns the parent instead of this layout's root, which bind needs. The parent was
            // still passed so the root gets LayoutParams from it. parent must be non-null whenever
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
    public static ItemNotificationBinding bind(@NonNull View rootView) {

        // One id variable is reused so that each throw names the id just looked up. Lookups run in
        // field order, and only the first missing view is reported.
        int id;
        // Find the MaterialButton by its resource ID.
        id = R.id.btnNotificationAction;
        // findChildViewById searches only below rootView. If rootView is not a ViewGroup, it
        // returns null and this first check throws. A view with this id that is not a
        // MaterialButton fails with ClassCastException at this assignment, not at the null check.
        MaterialButton btnNotificationAction = ViewBindings.findChildViewById(rootView, id);
        // The message shows the resource name in package:type/entry form instead of the bare
        // integer id.
        if (btnNotificationAction == null) {
            // If a view is not found, throw a NullPointerException with a descriptive message.
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the tvNotificationDescription TextView by its resource ID.
        id = R.id.tvNotificationDescription;
        TextView tvNotificationDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvNotificationDescription == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the tvNotificationTitle TextView by its resource ID.
        id = R.id.tvNotificationTitle;
        TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvNotificationTitle == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Return a new ItemNotificationBinding instance with all the found views.
        // The cast to CardView is safe because the layout's root is a CardView.
        return new ItemNotificationBinding((CardView) rootView, btnNotificationAction,
                tvNotificationDescription, tvNotificationTitle);
    }
}
