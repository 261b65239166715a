package com.almevia.msp.adapter

/**
 * This enum class represents the ad networks that MSP supports.
 */
enum class AdNetwork {
  /**
   * Each value identifies the network in init results and bid responses.
   */
  Google, Facebook, Prebid, Nova
}
