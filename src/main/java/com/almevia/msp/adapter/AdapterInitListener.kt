package com.almevia.msp.adapter

/**
 * This interface is used to notify the SDK initialization result. Mediation will call this
 * callback to notify the initialization result of SDK.
 */
interface AdapterInitListener {
  /**
   * Invoked when initialization of the adapter has completed.
   *
   * @param adNetwork The network whose adapter was initialized
   * @param status The status of this init callback
   * @param reason Description of the initialization result
   */
  fun onComplete(
    adNetwork: AdNetwork,
    status: AdapterInitStatus,
    reason: String
  )
}
