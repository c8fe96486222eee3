package com.proxy.videowidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxy.videowidget.R;

/**
 * A view binding class for the layout defined in popup_menu_layout.xml.
 * This class provides direct access to the views within the layout.
 */
public final class PopupMenuLayoutBinding implements ViewBinding {
    // The root view of the layout, a LinearLayout.
    private final LinearLayout rootView;

    // A TextView for the manage subscription action.
    public final TextView actionManageSubscription;
    // A TextView for the rate action.
    public final TextView actionRate;
    // A TextView for the settings action.
    public final TextView actionSettings;
    // A TextView for the share action.
    public final TextView actionShare;
    // A TextView used as a spacer.
    public final TextView spacer;

    // The private constructor, called by the static inflate/bind methods.
    private PopupMenuLayoutBinding(LinearLayout rootView, TextView actionManageSubscription,
                                 TextView actionRate, TextView actionSettings, TextView actionShare,
                                 TextView spacer) {
        // Every view is held by reference and lies under rootView. bind verified all five before
        // calling this.
        this.rootView = rootView;
        this.actionManageSubscription = actionManageSubscription;
        this.actionRate = actionRate;
        this.actionSettings = actionSettings;
        this.actionShare = actionShare;
        this.spacer = spacer;
    }

    /**
     * Returns the root view of the layout, which is the LinearLayout.
     * This implements the ViewBinding interface.
     * @return The root view.
     */
    @Override
    public LinearLayout getRoot() {
        // Narrowed to LinearLayout by the cast in bind, which runs only after all five lookups
        // succeed. A root of another type throws ClassCastException there.
        return rootView;
    }

    /**
     * Inflates a new view binding instance from a LayoutInflater.
     * This is a convenience method that calls the more detailed one with no parent and false for attachment.
     * @param inflater The LayoutInflater to use for inflating.
     * @return A new view binding instance.
     */
    @NonNull
    public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not converted into LayoutParams.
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
    public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate the layout resource.
        View root = inflater.inflate(R.layout.popup_menu_layout, parent, false);
        // If attachToParent is true, add the root view to the parent.
        if (attachToParent) {
            // Attachment is done here because inflating with attach true would return the parent,
            // not the root that bind casts. The parent still provided LayoutParams. parent must be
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
    public static PopupMenuLayoutBinding bind(@NonNull View rootView) {

        // One id variable serves all five lookups, so each message names the id being checked.
        // Lookups run in field order, and a layout missing several views reports only the first.
        int id;
        // Find the TextView by its resource ID.
        id = R.id.action_manage_subscription;
        // Only descendants of rootView are searched. A non-ViewGroup root makes this first lookup
        // return null.
        TextView actionManageSubscription = ViewBindings.findChildViewById(rootView, id);
        if (actionManageSubscription == null) {
            // If a view is not found, throw a NullPointerException with a descriptive message.
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the TextView by its resource ID.
        id = R.id.action_rate;
        TextView actionRate = ViewBindings.findChildViewById(rootView, id);
        if (actionRate == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the TextView by its resource ID.
        id = R.id.action_settings;
        TextView actionSettings = ViewBindings.findChildViewById(rootView, id);
        if (actionSettings == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the TextView by its resource ID.
        id = R.id.action_share;
        TextView actionShare = ViewBindings.findChildViewById(rootView, id);
        if (actionShare == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find the TextView by its resource ID.
        id = R.id.spacer;
        // spacer is required like the four actions. Removing it from the layout, or giving its id
        // to a view that is not a TextView, makes bind fail here.
        TextView spacer = ViewBindings.findChildViewById(rootView, id);
        if (spacer == null) {
            throw new NullPointerException ("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Return a new PopupMenuLayoutBinding instance with all the found views.
        // The cast to LinearLayout is safe because the layout's root is a LinearLayout.
        return new PopupMenuLayoutBinding((LinearLayout) rootView, actionManageSubscription,
                actionRate, actionSettings, actionShare, spacer);
    }
}
