/*
 * Inflates the carousel layout into itself and feeds a horizontal RecyclerView from one adapter
 * created with the view. setNativeAd swaps that adapter's items and click handler, then redraws.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almevia.android.ads.R
import com.almevia.android.ads.internal.NativeAdImpl

/**
 * Shows a carousel creative's items in a horizontal list; a tap on an item is a click on the
 * ad's media.
 */
internal class MediaViewCarouselRenderer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MediaViewRenderer(context, attrs, defStyleAttr) {
    private val adapter = MediaViewCarouselAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout._nova_native_media_carousel, this)
        // If the layout has no list with this id, the adapter is never attached and nothing shows.
        findViewById<RecyclerView>(R.id.carousel_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@MediaViewCarouselRenderer.adapter
        }
    }

    override fun setNativeAd(ad: NativeAdImpl?) {
        adapter.items = ad?.creative?.carouselItems
        // A null ad clears both the items and the handler. The item view is reported as the
        // clicked view, and the other two arguments are ignored.
        adapter.onItemClick = ad?.let { { view, _, _ -> it.onAdClicked(view, "media") } }
        // A full refresh, because the whole list is replaced at once.
        adapter.notifyDataSetChanged()
    }
}
