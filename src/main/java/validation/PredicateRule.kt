/*
 * Rule that accepts empty input when allowEmpty is set; otherwise it returns the captured
 * no-argument lambda's result, which never sees the input.
 */
package validation

class PredicateRule(allowEmpty: Boolean, private val calculateExpression: () -> Boolean) : InputRule(allowEmpty) {
	override fun matches(input: String): Boolean {
		return if (this.allowEmpty && input.isEmpty()) true else this.calculateExpression()
	}
}
