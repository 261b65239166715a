/*
 * Declares BasicException, a BaseException subclass built through its no-argument constructor.
 */
package app.error

class BasicException : BaseException()
