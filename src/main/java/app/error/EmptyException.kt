/*
 * Declares EmptyException, which can only be built through BaseException's parameterless
 * constructor.
 */
package app.error

class EmptyException : BaseException()
