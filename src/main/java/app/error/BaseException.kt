package app.error

/**
 * Base of the app's exceptions: a message or none.
 */
open class BaseException(message: String? = null) : Exception(message)
