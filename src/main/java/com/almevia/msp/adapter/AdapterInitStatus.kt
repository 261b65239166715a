package com.almevia.msp.adapter

/**
 * SUCCESS or FAILURE, as onComplete reports an adapter's init; each value carries its own message.
 */
enum class AdapterInitStatus(val message: String) {
  SUCCESS("adapter is successfully init"),
  FAILURE("adapter failed to init")
}
