/*
 * Lists widgets in a RecyclerView, each row showing the widget's id and a thumbnail decoded from
 * the first frame file in its frames directory. Rows are bound by position from a list the adapter
 * holds by reference. swapItems reorders that list in place and updateData replaces it, and each
 * then sends the matching RecyclerView notification so the views stay in step with the data.
 */
package com.proxy.videowidget.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proxy.videowidget.R
import com.proxy.videowidget.presentation.widget.Widget

class WidgetAdapter(private var widgets: MutableList<Widget>) : RecyclerView.Adapter<WidgetAdapter.WidgetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_widget, parent, false)
        return WidgetViewHolder(view)
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val widget = widgets[position]
        holder.idTextView.text = "ID: ${widget.id}"

        // Load the first frame from the frames directory
        val firstFrame =
            BitmapFactory.decodeFile("${widget.framesDirectory}/frame_0.jpeg") // Assuming 0 index is the first frame
        // decodeFile returns null when the file is missing or can't be decoded, so a widget
        // without frame_0.jpeg gets the placeholder.
        if (firstFrame != null) {
            holder.imageView.setImageBitmap(firstFrame)
        } else {
            // If no frame is found, use a placeholder
            holder.imageView.setImageResource(R.drawable.placeholder)
        }
    }

    override fun getItemCount(): Int = widgets.size

    /**
     * Removing an item and then inserting it at toPosition moves it. For example, moving from 0 to
     * 2 on [A,B,C] gives [B,C] and then [B,C,A].
     */
    fun swapItems(fromPosition: Int, toPosition: Int) {
        val widget = widgets[fromPosition]
        widgets.removeAt(fromPosition)
        widgets.add(toPosition, widget)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * The list is stored by reference and not copied, so later swaps also change the caller's
     * list.
     */
    fun updateData(newWidgetList: MutableList<Widget>) {
        widgets = newWidgetList
        notifyDataSetChanged()
    }

    class WidgetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val idTextView: TextView = view.findViewById(R.id.textViewWidgetID)
        val imageView: ImageView = view.findViewById(R.id.imageViewWidget)
    }
}
