/*
 * Follows the picture picker. SelectPictureMTBaseVMActivity opens a GET_CONTENT chooser and
 * receives a file URI for the PNG from madePng. Then, depending on the type extra, it either
 * starts a follow-up screen or returns the picture to its caller. The pick helper plays the
 * chooser's part and asserts that the picker finishes, so the tests only check where the result
 * went.
 */
package com.xw.camera.sweettaste

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.xw.camera.sweettaste.ui.camera.SelectPictureMTBaseVMActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.FunctionalDisplayActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.HzpActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.LzpxfActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickPictureTest {
    private val pic = madePng()

    private fun pick(open: Intent, code: Int = Activity.RESULT_OK): SelectPictureMTBaseVMActivity {
        val s = Robolectric.buildActivity(SelectPictureMTBaseVMActivity::class.java, open).setup().get()
        val req = shadowOf(s).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.action)
        // Clears the chooser start so that nextStartedActivity afterwards reports only what the
        // picker does with the result.
        shadowOf(s).clearNextStartedActivities()
        shadowOf(s).receiveResult(req.intent, code, Intent().setData(Uri.fromFile(pic)))
        assertTrue(s.isFinishing)
        return s
    }

    // The effect screen opens the picker; the picked picture goes on to LzpxfActivity.
    @Test
    fun effectPickGoesToLzpxf() {
        // homeDisplayType 8 carries through: the start button passes it as type, and the picker
        // forwards it to LzpxfActivity as homeDisplayType.
        val f = Robolectric.buildActivity(FunctionalDisplayActivity::class.java, Intent().putExtra("homeDisplayType", 8)).setup().get()
        f.findViewById<View>(R.id.tv_functional_display_start).performClick()
        val open = shadowOf(f).nextStartedActivity
        assertEquals(8, open.getIntExtra("type", 0))
        val next = shadowOf(pick(open)).nextStartedActivity
        assertEquals(LzpxfActivity::class.java.name, next.component!!.className)
        assertEquals(8, next.getIntExtra("homeDisplayType", 0))
        assertArrayEquals(pic.readBytes(), File(next.getStringExtra("imageUri")!!).readBytes())
    }

    // Video types go to HzpActivity, types 10-15 return the pick, a cancelled pick goes nowhere.
    @Test
    fun pickRoutesByType() {
        // Types 5 and 9 route to HzpActivity. Types 10 and 15, the two ends of the 10 to 15 range,
        // return RESULT_OK with the image path.
        for (t in listOf(5, 9)) {
            val next = shadowOf(pick(Intent().putExtra("type", t))).nextStartedActivity
            assertEquals(HzpActivity::class.java.name, next.component!!.className)
        }
        for (t in listOf(10, 15)) {
            val s = shadowOf(pick(Intent().putExtra("type", t)))
            assertNull(s.nextStartedActivity)
            assertEquals(Activity.RESULT_OK, s.resultCode)
            assertArrayEquals(pic.readBytes(), File(s.resultIntent.getStringExtra("imageUri")!!).readBytes())
        }
        // A cancelled pick still finishes the picker, starts nothing, and passes RESULT_CANCELED
        // back.
        val s = shadowOf(pick(Intent().putExtra("type", 1), Activity.RESULT_CANCELED))
        assertNull(s.nextStartedActivity)
        assertEquals(Activity.RESULT_CANCELED, s.resultCode)
    }
}
