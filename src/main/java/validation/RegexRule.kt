/*
 * Rule that accepts empty input when allowEmpty is set; otherwise Regex.matches requires the whole
 * input to match, not just a substring.
 */
package validation

class RegexRule(private val regex: kotlin.text.Regex, allowEmpty: Boolean) : InputRule(allowEmpty) {
	override fun matches(input: String): Boolean {
		return if (this.allowEmpty && input.isEmpty()) true else this.regex.matches(input)
	}
}
