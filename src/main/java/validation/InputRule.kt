/*
 * Base for input rules; allowEmpty is only stored here, so a subclass's matches must apply it
 * itself.
 */
package validation

abstract class InputRule(val allowEmpty: Boolean) {
	abstract fun matches(input: String): Boolean
}
