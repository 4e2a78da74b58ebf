/*
 * Checks runtime permissions and opens this app's page in the system settings, where the user can
 * grant permissions by hand.
 */
package com.xw.camera.sweettaste.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

object PermissionUtil {
    /** True when every permission is granted. */
    fun isGran(perms: Array<String>, activity: Activity): Boolean {
        // An empty array returns true, because all() holds when there are no elements.
        return perms.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** Opens this app's page in the system settings. */
    fun GoToSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme URI names this app, so the settings screen opens on its own details
        // page.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
