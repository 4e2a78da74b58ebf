/*
 * Opens StickerWatermarkActivity in its two modes, chosen by edit_more_type, and checks the grid.
 * Type 1 lists stickers, which need storage permission before going to the picker; type 2 lists
 * watermarks, which go straight to the camera. The open helper idles the looper so the adapter is
 * filled. It checks the item count and span count before returning the activity and its
 * RecyclerView.
 */
package com.xw.camera.sweettaste

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xw.camera.sweettaste.dialogutils.MTPermissionsTipDialog
import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity
import com.xw.camera.sweettaste.ui.camera.SelectPictureMTBaseVMActivity
import com.xw.camera.sweettaste.ui.edit.StickerWatermarkActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StickerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val storage = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    private fun open(type: Int, count: Int, columns: Int): Pair<StickerWatermarkActivity, RecyclerView> {
        val i = Intent(app, StickerWatermarkActivity::class.java).putExtra("edit_more_type", type)
        val a = Robolectric.buildActivity(StickerWatermarkActivity::class.java, i).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val r = a.findViewById<RecyclerView>(R.id.recycler_sticker_watermark)
        assertEquals(count, r.adapter!!.itemCount)
        assertEquals(columns, (r.layoutManager as GridLayoutManager).spanCount)
        return a to r
    }

    /**
     * Clicks the first item. findViewHolderForAdapterPosition returns null until layout has run,
     * so this depends on setup having laid out the grid.
     */
    private fun tap(r: RecyclerView) = r.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

    // 30 stickers in 4 columns; a tap asks for storage then opens the picker with type 14; without the grant later taps show the tip dialog
    @Test
    fun stickersGoThroughStorageCheckToPicker() {
        val (a, r) = open(1, 30, 4)
        tap(r)
        val q = shadowOf(a).lastRequestedPermission
        assertEquals(storage.toSet(), q.requestedPermissions.toSet())
        // The permission request appears as a started activity with the system request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).nextStartedActivity.action)
        shadowOf(app).grantPermissions(*storage)
        // 0 is PERMISSION_GRANTED for both; the activity then opens the picker with type 14.
        a.onRequestPermissionsResult(q.requestCode, q.requestedPermissions, intArrayOf(0, 0))
        val i = shadowOf(a).nextStartedActivity
        assertEquals(SelectPictureMTBaseVMActivity::class.java.name, i.component!!.className)
        assertEquals(14, i.getIntExtra("type", 0))
        // After the grant is revoked, the next tap makes no new request (lastRequestedPermission
        // is the same) and starts nothing. It shows MTPermissionsTipDialog instead.
        shadowOf(app).denyPermissions(*storage)
        tap(r)
        assertSame(q, shadowOf(a).lastRequestedPermission)
        assertTrue(ShadowDialog.getLatestDialog() is MTPermissionsTipDialog)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    // 15 watermarks in 3 columns; a tap opens the camera
    @Test
    fun watermarksOpenCamera() {
        // Type 2 gives 15 watermarks in 3 columns.
        val (a, r) = open(2, 15, 3)
        tap(r)
        assertEquals(HomeCameraActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
