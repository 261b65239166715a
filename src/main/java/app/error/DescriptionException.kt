/*
 * DescriptionException takes a nullable description and hands it straight to BaseException's
 * constructor.
 */
package app.error

class DescriptionException(description: String?) : BaseException(description)
