/*
 * MessageException takes an optional message that defaults to null and forwards it to
 * BaseException.
 */
package app.error

class MessageException(message: String? = null) : BaseException(message)
