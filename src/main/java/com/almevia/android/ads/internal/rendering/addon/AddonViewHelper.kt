/*
 * Each setAddon call first empties and hides the container, so an ad with no add-on, or one that
 * is not a display card, leaves it empty and gone. The card is added at once but becomes visible
 * only after its delay.
 */
package com.almevia.android.ads.internal.rendering.addon

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.almevia.android.ads.R
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.domain.DisplayCardAddon
import com.almevia.android.ads.nativead.AddonView
import com.bumptech.glide.Glide

/**
 * Puts the ad's add-on into the host's AddonView. A display card shows its image once the ad has
 * been on screen for its display time (seconds); its close button hides it again.
 */
internal class AddonViewHelper(private val addonView: AddonView) {

    fun setAddon(session: AdSession, onClick: (View) -> Unit) {
        addonView.removeAllViews()
        addonView.visibility = View.GONE
        val addon = session.ad.creative.addonItem as? DisplayCardAddon ?: return
        val card = LayoutInflater.from(addonView.context).inflate(R.layout._nova_addon_display_card, addonView, false)
        // Glide loads the add-on image into the card's image view.
        card.findViewById<ImageView>(R.id.addon_image)?.let { Glide.with(it).load(addon.imageUrl).into(it) }
        card.findViewById<View>(R.id.addon_close)?.setOnClickListener { addonView.visibility = View.GONE }
        // Card clicks go to onClick, while the close button has its own listener and only hides
        // the card.
        card.setOnClickListener(onClick)
        addonView.addView(card)
        // Negative times count as 0; a displayTime of 3 shows the card after 3000 ms.
        addonView.postDelayed({ addonView.visibility = View.VISIBLE }, addon.displayTime.coerceAtLeast(0) * 1000L)
    }
}
