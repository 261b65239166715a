package com.almevia.msp.api

/**
 * Representable for the formats applicable within the adRequest.
 */
enum class AdFormat {
  /**
   * banner ad format
   */
  BANNER,
  /**
   * Native ad format, listed alongside banner, multi-format and interstitial.
   */
  NATIVE,
  MULTI_FORMAT,

  /**
   * interstitial ad format
   */
  INTERSTITIAL,
}
