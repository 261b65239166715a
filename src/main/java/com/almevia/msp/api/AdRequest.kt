/*
 * Describes one ad request: format, placement, banner sizes, location, context, custom and test
 * parameters, and a cache flag. Builder gathers these through chained setters that each return the
 * same builder, and build() turns its current values into an AdRequest. setPlacement has to be
 * called before build().
 */
package com.almevia.msp.api

data class AdRequest(
    val customParams: Map<String, Any>,
    val geo: Geo?,
    val context: Any?,
    val adaptiveBannerSize: AdSize?,
    val adSize: AdSize?,
    val placementId: String,
    val adFormat: AdFormat,
    val isCacheSupported: Boolean,
    val testParams: Map<String, Any>
) {
    class Builder(val adFormat: AdFormat) {
        private var adaptiveBannerSize: AdSize? = null
        private var adSize: AdSize? = null
        private var context: Any? = null
        private var customParams: MutableMap<String, Any> = mutableMapOf()
        private var geo: Geo? = null
        /**
         * Because this is lateinit, reading it in build() throws
         * UninitializedPropertyAccessException if setPlacement was never called.
         */
        private lateinit var placementId: String
        private var testParams: Map<String, Any> = mutableMapOf()
        private var isCacheSupported:Boolean=false
        /**
         * Adds or overwrites one key. After setCustomParams it writes into that copy, so the
         * caller's map stays unchanged.
         */
        fun addCustomParam(key: String, value: Any): Builder {
            customParams[key] = value
            return this
        }
        fun build(): AdRequest {
            // customParams is handed over without copying, so later addCustomParam calls on this
            // builder also show up in a request already built.
            return AdRequest(
                customParams = customParams,
                geo = geo,
                context = context,
                adaptiveBannerSize = adaptiveBannerSize,
                adSize = adSize,
                placementId = placementId,
                adFormat = adFormat,
                isCacheSupported=isCacheSupported,
                testParams = testParams
            )
        }

        fun setAdSize(adSize: AdSize) :Builder{
            this.adSize = adSize
            return this
        }

        fun setAdaptiveBannerSize(adSize: AdSize) : Builder{
            this.adaptiveBannerSize = adSize
            return this
        }

        fun setContext(context: Any): Builder {
            this.context = context
            return this
        }

        /**
         * Replaces every custom param set so far, including ones added through addCustomParam.
         */
        fun setCustomParams(params:Map<String,Any>) : Builder{
            this.customParams=params.toMutableMap()
            return this
        }

        fun setGeoLocation(geo: Geo) : Builder {
            this.geo=geo
            return this
        }

        fun setIsCacheSupported(isCacheSupported: Boolean): Builder {
            this.isCacheSupported=isCacheSupported
            return this
        }

        fun setPlacement(placementId: String): Builder {
            this.placementId=placementId
            return this
        }

        fun setTestParams(testParams:Map<String,Any>) : Builder {
            this.testParams=testParams.toMutableMap()
            return this
        }
    }
}
