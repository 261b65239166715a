/*
 * A singleton object whose getVersion returns the same fixed version string on every call.
 */
package app.error

object VersionInfo {
    fun getVersion(): String {
        return "1.2.0"
    }
}
