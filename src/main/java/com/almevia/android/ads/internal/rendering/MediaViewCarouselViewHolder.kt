package com.almevia.android.ads.internal.rendering

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almevia.android.ads.R

/**
 * Finds a carousel cell's image, text and button views once, when the cell is created, so binding
 * reuses them.
 */
class MediaViewCarouselViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.image)
    val textView: TextView = view.findViewById(R.id.text)
    val button: TextView = view.findViewById(R.id.button)
}
