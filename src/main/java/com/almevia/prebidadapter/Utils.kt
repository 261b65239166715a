/*
 * Reflection and package lookups that return null or 0 instead of throwing on the common failures.
 */
package com.almevia.prebidadapter

import android.content.Context
import android.content.pm.PackageManager

internal fun createInstance(className: String): Any? {
	return try {
		// This uses the no-argument constructor, and a missing class, an uninstantiable type or an
		// inaccessible constructor gives null.
		Class.forName(className).newInstance()
	} catch (e: ClassNotFoundException) {
		null
	} catch (e: InstantiationException) {
		null
	} catch (e: IllegalAccessException) {
		null
	}
}

internal fun Context?.getAppInstallTime(): Long {
	return try {
		// A null context also gives 0.
		this?.packageManager?.getPackageInfo(this.packageName, 0)?.firstInstallTime ?: 0L
	} catch (e: PackageManager.NameNotFoundException) {
		0L
	}
}
