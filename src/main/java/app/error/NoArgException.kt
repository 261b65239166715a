/*
 * Declares NoArgException, which takes no arguments and calls BaseException's parameterless
 * constructor.
 */
package app.error

class NoArgException : BaseException()
