/*
 * Requests a Prebid bid for one placement and reports the result to a BidListener. loadBid chains
 * two asynchronous fetches: it gets the Google query info first, then it gets the Facebook bid
 * token on the main dispatcher. Only after both complete does it build the request. The request
 * takes its banner parameters, native parameters for multi-format or native ads, and a
 * custom-parameter map that addCustomTargeting turns into string sets. The response callback picks
 * an AdNetwork from the bidder key of the bid, or reports an error when no bid is present.
 */
package com.almevia.prebidadapter

import android.content.Context
import android.text.TextUtils

import ci.b_2

import com.google.gson.Gson
import com.almevia.msp.BidListener
import com.almevia.msp.BidLoader
import com.almevia.msp.MSPManager
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.FacebookBidTokenListener
import com.almevia.msp.adapter.FacebookBidTokenProvider
import com.almevia.msp.adapter.GoogleQueryInfoFetcher
import com.almevia.msp.adapter.GoogleQueryInfoListener
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.MSPConstants
import com.almevia.msp.util.Logger
import com.almevia.msp.util.UserId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import vh.a_2
import vh.d0_2
import vh.f_2
import vh.n_2
import vh.o_2
import vh.p_2
import vh.q_2
import vh.r_2
import vh.s_2
import vh.t_2
import vh.u_2

import yh.d

internal class PrebidBidLoader(
	val context: Context?,
	googleQueryInfoFetcher: GoogleQueryInfoFetcher?,
	facebookBidTokenProvider: FacebookBidTokenProvider
) : BidLoader(
	googleQueryInfoFetcher!!,
	facebookBidTokenProvider
) {

	companion object {
		/**
		 * A non-empty list becomes a set of its elements' strings, and any other non-null value
		 * becomes a one-element set. Empty lists and nulls are dropped, and duplicates collapse,
		 * so {"a": [1, 1, 2], "b": "x", "c": []} gives {"a": {"1", "2"}, "b": {"x"}}.
		 */
		fun addCustomTargeting(prebidRequest: yh.e_2, params: Map<String, Any>) {
			val customTargeting = HashMap<String, HashSet<String>>()
			for (entry in params) {
				if (entry.value is List<*>) {
					if ((entry.value as List<*>).isNotEmpty()) {
						customTargeting[entry.key] = HashSet((entry.value as List<*>).map { it.toString() })
					}
				} else if (entry.value != null) {
					customTargeting[entry.key] = hashSetOf(entry.value.toString())
				}
			}
			prebidRequest.j(customTargeting)
		}
	}

	override fun loadBid(
		placementId: String,
		adParams: Map<String, Any>,
		bidListener: BidListener,
		adRequest: AdRequest
	) {
		googleQueryInfoFetcher.fetch(object : GoogleQueryInfoListener {
			override fun onComplete(queryInfo: String) {
				Logger.info("PrebidBidLoader. google queryInfo received: $queryInfo")
				// The token fetch is nested inside the query-info callback, so the request is
				// built only after both values arrive.
				CoroutineScope(Dispatchers.Main).launch {
					facebookBidTokenProvider.fetch(object : FacebookBidTokenListener{
						override fun onComplete(bidToken: String) {
							d0_2.q(bidToken)
							val prebid = d(placementId)

							val request = yh.e_2()
							request.i(createBannerParameters(adRequest))

							if (adRequest.adFormat == AdFormat.MULTI_FORMAT || adRequest.adFormat == AdFormat.NATIVE) {
								request.l(createNativeParameters())
							}
							if (adRequest.adFormat == AdFormat.INTERSTITIAL) {
								request.k(true)
							}

							// Copying keeps the caller's adRequest.customParams unchanged while
							// keys are added below.
							val customParams = adRequest.customParams.toMutableMap()
							// An empty query info is left out rather than sent as a blank value.
							if (!TextUtils.isEmpty(queryInfo)) {
								customParams["query_info"] = queryInfo
							}

							// A user id supplied by the caller wins, and the cached id only fills
							// the gap; if nothing is cached, no key is added.
							if (!customParams.containsKey(MSPConstants.CUSTOM_PARAM_KEY_USER_ID)) {
								UserId.getCachedUserId()?.let {
									customParams[MSPConstants.CUSTOM_PARAM_KEY_USER_ID] = it
								}
							}
							val gson = Gson()
							// Lowercased network names map to their SDK versions and are sent as
							// one JSON string; the key is skipped when the metadata map is null.
							MSPManager.adapterMetadataMap
								?.map { it.key.name.lowercase() to it.value.sdkVersion }
								?.toMap()
								?.let { customParams["adn_sdk_versions"] = gson.toJson(it) }

							customParams["test"] = gson.toJson(adRequest.testParams)

							// This yields 0 when the request context is not a Context or the
							// package lookup fails.
							customParams["app_install_timestamp"] = (adRequest.context as? Context).getAppInstallTime()

							addCustomTargeting(request, customParams)

							Logger.info("PrebidBidLoader. send bid request $request with custom params: $customParams")

							// With no bid in bidInfo, the error text joins bidInfo.d() and the
							// callback message with ". ".
							prebid.b(request) { bidInfo, message ->
								Logger.info("PrebidBidLoader. Bid response received. price: ${bidInfo.b()?.g()?.w()}")
								bidInfo.b()?.let { bidResponse ->
									bidListener.onBidResponse(bidResponse, getAdNetwork(bidResponse))
								} ?: run {
									bidListener.onError(bidInfo.d() + ". " + message)
								}
							}
						}
					}, adRequest.context as Context)
				}
			}
		}, adRequest)
	}

	/**
	 * Later rules override earlier ones. The base size is 320x50 for a banner and 300x250
	 * otherwise, an interstitial takes the screen size in dp, and an explicit adRequest.adSize
	 * beats both, so an interstitial asking for 728x90 gets 728x90. The interstitial branch
	 * requires a non-null context.
	 */
	fun createBannerParameters(adRequest: AdRequest): f_2 {
		var adSize =
			if (adRequest.adFormat == AdFormat.BANNER) a_2(320, 50) else a_2(300, 250)
		if (adRequest.adFormat == AdFormat.INTERSTITIAL) {
			val r = context!!.resources.configuration
			adSize = a_2(r.screenWidthDp, r.screenHeightDp)
		}
		val requestedSize = adRequest.adSize
		if (requestedSize != null) {
			adSize = a_2(requestedSize.width, requestedSize.height)
		}
		val param = f_2()
		val set = HashSet<a_2>()
		set.add(adSize)
		param.e(set)
		return param
	}

	/**
	 * Six assets are added in fixed order: title, icon, main image, sponsored, description and CTA
	 * text, each passed true through c.
	 */
	fun createNativeParameters(): t_2 {
		val helperList: MutableList<p_2> = ArrayList()

		val titleHelper = u_2()
		titleHelper.b(90)
		titleHelper.c(true)
		helperList.add(titleHelper)

		//iconHelper
		val iconHelper = s_2(50, 50, 50, 50)
		iconHelper.b(s_2.a_2.ICON)
		iconHelper.c(true)
		helperList.add(iconHelper)

		//mainImageHelper
		val mainImageHelper = s_2(382, 200, 382, 200)
		mainImageHelper.b(s_2.a_2.MAIN)
		mainImageHelper.c(true)
		helperList.add(mainImageHelper)

		//sponsoredHelper
		val sponsoredHelper = q_2()
		sponsoredHelper.b(q_2.a_2.SPONSORED)
		sponsoredHelper.c(true)
		helperList.add(sponsoredHelper)

		//descriptionHelper
		val descriptionHelper = q_2()
		descriptionHelper.c(true)
		descriptionHelper.b(q_2.a_2.DESC)
		helperList.add(descriptionHelper)

		//ctaTextHelper
		val ctaTextHelper = q_2()
		ctaTextHelper.c(true)
		ctaTextHelper.b(q_2.a_2.CTATEXT)
		helperList.add(ctaTextHelper)

		val param = t_2(helperList)

		val event: MutableList<r_2.a_2> = ArrayList()
		event.add(r_2.a_2.IMAGE)
		event.add(r_2.a_2.JS)
		// If building the impression tracker throws, the parameters are still returned without it.
		try {
			param.a(r_2(r_2.b_2.IMPRESSION, event))
		} catch (e: Exception) {
		}
		param.c(n_2.CONTENT_CENTRIC)
		param.d(o_2.CONTENT_FEED)
		return param
	}

	fun getAdNetwork(bidResponse: b_2): AdNetwork {
		// A null anywhere in the chain, or an unknown bidder, falls back to AdNetwork.Prebid.
		return when (bidResponse.g()?.v()?.j()?.get("hb_bidder")) {
			"audienceNetwork" -> AdNetwork.Facebook
			"msp_google" -> AdNetwork.Google
			"msp_nova" -> AdNetwork.Nova
			else -> AdNetwork.Prebid
		}
	}

}
