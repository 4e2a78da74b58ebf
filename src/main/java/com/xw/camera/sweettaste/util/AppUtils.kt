/*
 * Gets the installed version name from the package manager through the application instance, so
 * callers need no Context.
 */
package com.xw.camera.sweettaste.util

import com.xw.camera.sweettaste.app.MTMyApplication

object AppUtils {
    /** versionName from the manifest. */
    fun getAppVersionName(): String {
        val app = MTMyApplication.instance
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName
    }
}
