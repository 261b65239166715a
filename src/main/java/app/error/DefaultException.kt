/*
 * Declares DefaultException, which extends BaseException and passes no arguments to it.
 */
package app.error

class DefaultException : BaseException()
