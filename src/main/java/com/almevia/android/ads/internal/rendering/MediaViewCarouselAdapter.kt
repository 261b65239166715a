/*
 * Binds carousel items into a fixed item layout: Glide loads each item's image, the body and
 * call-to-action text fill the text views, and a tap passes the view, item and position to
 * onItemClick. items and onItemClick are plain mutable properties, and setting items does not
 * notify the adapter, so the caller must do that.
 */
package com.almevia.android.ads.internal.rendering

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.almevia.android.ads.R
import com.almevia.android.ads.internal.domain.CarouselItem

class MediaViewCarouselAdapter : RecyclerView.Adapter<MediaViewCarouselViewHolder>() {
    var items: List<CarouselItem>? = null
    var onItemClick: ((view: View, item: CarouselItem, position: Int) -> Unit)? = null

    /**
     * Returns null for a null list or an out-of-range position, for example position 3 of a
     * two-item list.
     */
    private fun getItem(position: Int): CarouselItem? {
        return items?.let {
            if (position >= 0 && position < it.size) {
                it[position]
            } else {
                null
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewCarouselViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout._nova_native_media_carousel_item, parent, false)
        return MediaViewCarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewCarouselViewHolder, position: Int) {
        val item = getItem(position)
        Glide.with(holder.imageView).load(item?.image?.url).into(holder.imageView)
        holder.textView.text = item?.body
        holder.button.text = item?.callToAction
        // The listener keeps the item and position from bind time, and a null item makes the tap
        // do nothing.
        holder.itemView.setOnClickListener { view ->
            item?.also {
                onItemClick?.invoke(view, it, position)
            }
        }
    }
}
