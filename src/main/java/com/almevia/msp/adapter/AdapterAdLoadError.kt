package com.almevia.msp.adapter

/**
 * Each constant carries a readable message for logs or error callbacks.
 */
enum class AdapterAdLoadError(val message: String) {
  /**
   * The mediation SDK did not receive a winning bid and hence the ad loading did fail.
   */
  NO_FILL("No winning bid received from MSP server")
}
