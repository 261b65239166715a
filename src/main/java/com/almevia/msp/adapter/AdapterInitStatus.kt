package com.almevia.msp.adapter

/**
 * SUCCESS is the only status, so onComplete can only report success.
 */
enum class AdapterInitStatus(val message: String) {
  SUCCESS("adapter is successfully init")
}
