/*
 * StatusException keeps a private integer status code and passes its optional message on to
 * BaseException.
 */
package app.error

class StatusException(private val statusCode: Int, message: String? = null) : BaseException(message) {
}
