/*
 * Exercises MainActivity: tab selection and highlighting, the centre camera button, double-back
 * exit, the key fetch, and the screen and extras each home entry opens. It also covers the
 * storage-permission gate in front of the picture entries. Robolectric records started activities
 * and permission requests on the activity shadow. next() removes one entry per call, so the order
 * of the next calls follows the order of the starts. Real-time sleeps separate back presses and
 * taps where the screen's timing matters.
 */
package com.xw.camera.sweettaste

import android.app.Activity
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.xw.camera.sweettaste.dialogutils.MTPermissionsTipDialog
import com.xw.camera.sweettaste.ui.MainActivity
import com.xw.camera.sweettaste.ui.camera.ChoosePictureMTBaseActivity
import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity
import com.xw.camera.sweettaste.ui.camera.SelectPictureMTBaseVMActivity
import com.xw.camera.sweettaste.ui.edit.StickerWatermarkActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.FunctionalDisplayActivity
import com.xw.camera.sweettaste.ui.mine.SettingMTBaseVMActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both storage permissions, which the screen requests together.
     */
    private val storage = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The action of the system permission-request intent, which Robolectric records as a started
     * activity.
     */
    private val ask = "android.content.pm.action.REQUEST_PERMISSIONS"
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    // One highlighted tab, current tab inert, centre opens the camera, two backs within 2 s exit, keys fetched
    @Test
    fun tabsCameraBackAndAuth() {
        TestServer.server
        val m = main()
        val tabs = listOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four).map { m.findViewById<View>(it) }
        val texts = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four).map { m.findViewById<TextView>(it) }
        // The selected tab's text uses blue47, so matching this color identifies the highlighted
        // text.
        val blue = m.getColor(R.color.blue47)
        assertEquals(listOf(0), tabs.indices.filter { tabs[it].isSelected })
        // After each click, exactly one tab is selected and exactly one text is blue, both at the
        // clicked index.
        for (i in listOf(2, 1, 3, 0, 3)) {
            tabs[i].performClick()
            assertEquals(listOf(i), tabs.indices.filter { tabs[it].isSelected })
            assertEquals(listOf(i), texts.indices.filter { texts[it].currentTextColor == blue })
        }
        // Tab 3 is already current. Its text is painted red and stays red after the click, which
        // shows that clicking the current tab does nothing.
        texts[0].setTextColor(Color.RED)
        tabs[3].performClick()
        assertEquals(Color.RED, texts[0].currentTextColor)
        tap(m, R.id.ll_center)
        assertEquals(HomeCameraActivity::class.java.name, next(m).component!!.className)
        // The first back shows the toast. After 2.1 s the next back counts as a first press again,
        // giving a second toast and no finish. A third back right away finishes.
        m.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100)
        m.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(m.isFinishing)
        m.onBackPressed()
        assertTrue(m.isFinishing)
        // MainActivity also fetches keys; this waits until all three are non-empty.
        waitUntil { listOf("appkey", "ak", "sk").none { MmkvUtil.getString(it).isNullOrEmpty() } }
    }

    // Every home entry opens its screen with its number
    @Test
    fun homeEntriesOpenTheirScreens() {
        // Granting storage up front lets the picture entries start their screens directly instead
        // of asking first.
        shadowOf(app).grantPermissions(*storage)
        val m = main()
        val fd = FunctionalDisplayActivity::class.java
        val sp = SelectPictureMTBaseVMActivity::class.java
        // Each case gives a view id, the expected target class, and an optional int extra name and
        // value; null means no extra is checked.
        val cases = listOf<Triple<Int, Class<*>, Pair<String, Int>?>>(
            Triple(R.id.home_setting, SettingMTBaseVMActivity::class.java, null),
            Triple(R.id.home_photograph, HomeCameraActivity::class.java, null),
            Triple(R.id.im_carme, HomeCameraActivity::class.java, null),
            Triple(R.id.rl_home_rxmhf, fd, "homeDisplayType" to 1), Triple(R.id.rl_home_bbfx, fd, "homeDisplayType" to 8),
            Triple(R.id.rl_home_nlbh, fd, "homeDisplayType" to 4), Triple(R.id.rl_home_lzpxf, fd, "homeDisplayType" to 2),
            Triple(R.id.tv_jq, sp, "type" to 11), Triple(R.id.tv_tjwz, sp, "type" to 13), Triple(R.id.tv_tjbh, sp, "type" to 15),
            Triple(R.id.tv_tppj, ChoosePictureMTBaseActivity::class.java, null), Triple(R.id.tv_jgg, sp, "type" to 12),
            Triple(R.id.tv_tjbz, StickerWatermarkActivity::class.java, "edit_more_type" to 1))
        for ((id, cls, extra) in cases) {
            tap(m, id)
            val i = next(m)
            assertEquals(cls.name, i.component!!.className)
            // The -1 default makes a missing extra fail the comparison.
            extra?.let { assertEquals(it.second, i.getIntExtra(it.first, -1)) }
        }
    }

    // First time the system is asked and a grant goes on
    @Test
    fun storageFirstRequestGranted() {
        val m = main()
        tap(m, R.id.tv_tjwz)
        val r = shadowOf(m).lastRequestedPermission
        assertEquals(storage.toSet(), r.requestedPermissions.toSet())
        // The request shows up as a started activity with the permission action, and no target
        // screen has started yet.
        assertEquals(ask, next(m).action)
        assertNull(next(m))
        shadowOf(app).grantPermissions(*storage)
        // 0 is PERMISSION_GRANTED for both; the screen then opens the picker with type 13 for
        // tv_tjwz.
        m.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, intArrayOf(0, 0))
        assertEquals(13, next(m).getIntExtra("type", 0))
    }

    // A denial shows the tip dialog opening the app's settings; later taps check the grant without asking
    @Test
    fun storageDeniedThenCheckedWithoutAsking() {
        val m = main()
        tap(m, R.id.tv_jq)
        val r = shadowOf(m).lastRequestedPermission
        assertEquals(ask, next(m).action)
        // -1 is PERMISSION_DENIED for both, which brings up MTPermissionsTipDialog.
        m.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, intArrayOf(-1, -1))
        val d = ShadowDialog.getLatestDialog() as MTPermissionsTipDialog
        d.findViewById<View>(R.id.tv_permissions_tip_sure).performClick()
        val s = next(m)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.action)
        // The settings intent points at this package through a package: URI.
        assertEquals("package:" + app.packageName, s.dataString)
        Thread.sleep(1100)
        tap(m, R.id.tv_jq)
        // Still denied: this tap shows a new tip dialog and starts nothing.
        assertNotSame(d, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(next(m))
        shadowOf(app).grantPermissions(*storage)
        Thread.sleep(1100)
        tap(m, R.id.tv_jq)
        assertEquals(11, next(m).getIntExtra("type", 0))
        // The last request is still the first one, so once granted, the tap went straight to the
        // picker without asking again.
        assertSame(r, shadowOf(m).lastRequestedPermission)
    }
}
