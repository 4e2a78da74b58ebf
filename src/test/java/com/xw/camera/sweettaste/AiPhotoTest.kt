/*
 * Robolectric tests for the photo and video AI screens, driven through their layouts with the
 * server object TestServer. The helpers draw a PNG input, list the "luban_" files in the cache
 * folder, and start a screen with the "homeDisplayType" and "imageUri" extras. The photo test runs
 * a result, an age change and a save. Another test makes requests fail, and a third calls HSUtils
 * directly for every type.
 */
package com.xw.camera.sweettaste

import accountinfo.client.request.AccountInfoCallback
import accountinfo.client.request.AccountInfoTask
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.xw.camera.sweettaste.dialogutils.AgeSelectDialog
import com.xw.camera.sweettaste.dialogutils.SuccessfullySavedDialog
import com.xw.camera.sweettaste.ui.huoshan.HSCallBack
import com.xw.camera.sweettaste.ui.huoshan.HSUtils
import com.xw.camera.sweettaste.ui.huoshan.ac.HzpActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.LzpxfActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import com.xw.camera.sweettaste.util.SharedPreUtils
import com.xw.camera.sweettaste.view.CustomerVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Each pixel depends on x and y, so the image is not uniform. For example, x=3, y=2 gives alpha
 * 92, red 3, green 10 and blue 6. With the default height of 40, alpha runs from 90 to 129 and
 * green up to 195, all within a byte.
 */
fun madePng(w: Int = 120, h: Int = 40): File {
    val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    for (x in 0 until w) for (y in 0 until h) b.setPixel(x, y, Color.argb(90 + y, x % 256, y * 5, x * y % 256))
    // System.nanoTime in the name keeps files from separate calls apart within one test.
    val f = File(RuntimeEnvironment.getApplication().cacheDir, "in${System.nanoTime()}.png")
    f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return f
}

/**
 * The !! fails the test if the cache folder cannot be listed.
 */
fun lubanFiles() = RuntimeEnvironment.getApplication().cacheDir.listFiles { f -> f.name.startsWith("luban_") }!!.toList()

/**
 * setup() takes the activity through create, start, resume and visible, so its views exist when
 * this returns.
 */
fun <T : android.app.Activity> startAiScreen(c: Class<T>, type: Int, pic: File): T =
    Robolectric.buildActivity(c, Intent().putExtra("homeDisplayType", type).putExtra("imageUri", pic.path)).setup().get()

@RunWith(RobolectricTestRunner::class)
class AiPhotoTest {
    // Keys fetched, result shown, age re-run, save recorded first in "templates".
    @Test
    fun ageEffectShowsResultRerunsAndSaves() {
        // Touching TestServer.server initialises it before the screen sends any request.
        TestServer.server
        // Seeds one earlier entry, so the final checks can show where the new save is placed.
        SharedPreUtils.getInstance().setDataList("templates", listOf("earlier.jpg"))
        val dm = RuntimeEnvironment.getApplication().resources.displayMetrics
        // Type 4 is the age effect. The width is the screen width minus 32 dp, worked out from the
        // display density.
        val a = startAiScreen(LzpxfActivity::class.java, 4, madePng(dm.widthPixels - (32 * dm.density).toInt(), 40))
        // This is the dialog shown while the screen starts. The same object is checked again after
        // the age change.
        val loading = ShadowDialog.getLatestDialog()
        waitUntil(30_000) { !loading.isShowing }
        val iv = a.findViewById<ImageView>(R.id.iv_picture_lzpxf_picture)
        // Passes once the shown bitmap equals, pixel by pixel, the first luban_ file decoded from
        // disk.
        waitUntil(30_000) { (iv.drawable as? BitmapDrawable)?.bitmap?.sameAs(BitmapFactory.decodeFile(lubanFiles()[0].path)) == true }
        // A non-empty "sk" shows the keys were fetched during the run.
        assertTrue(MmkvUtil.getString("sk")!!.isNotEmpty())
        val age = a.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select)
        assertEquals("5岁的你", age.text.toString())
        age.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AgeSelectDialog
        dialog.setSelection(1)
        dialog.findViewById<TextView>(R.id.tv_age_select_sure).performClick()
        assertEquals("60岁的你", age.text.toString())
        // The loading dialog showing again proves that changing the age started a new request.
        assertTrue(loading.isShowing)
        waitUntil(30_000) { !loading.isShowing }
        // A second luban_ file exists after the re-run.
        assertEquals(2, lubanFiles().size)
        a.findViewById<TextView>(R.id.tv_picture_lzpxf_save).performClick()
        val list = SharedPreUtils.getInstance().getDataList<String>("templates")
        // The seeded entry has moved to index 1, so the saved path was inserted in front of it.
        assertEquals("earlier.jpg", list[1])
        // The new first entry names a file on disk that is not empty.
        assertTrue(File(list[0]).length() > 0)
        assertTrue(ShadowDialog.getLatestDialog().let { it is SuccessfullySavedDialog && it.isShowing })
        // No toast at all was raised, so neither the request nor the save reported an error.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    // An unreachable image API toasts on both screens; saving with no result says so; leaving the
    // video screen and coming back then starts no empty player.
    @Test
    fun failedRequestsToast() {
        TestServer.server
        // Points the "sweettaste.visual" property at an address with nothing behind it, so every
        // image request from both screens fails.
        System.setProperty("sweettaste.visual", "http://127.0.0.1:1/")
        try {
            val a = startAiScreen(LzpxfActivity::class.java, 1, madePng())
            waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "合成失败" }
            a.findViewById<TextView>(R.id.tv_picture_lzpxf_save).performClick()
            // Saving with no result shows this message instead of the success dialog.
            assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())
            // Type 5 on the video screen sends a request that fails the same way.
            val c = Robolectric.buildActivity(HzpActivity::class.java, Intent().putExtra("homeDisplayType", 5).putExtra("imageUri", madePng().path)).setup()
            waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "合成失败" }
            // After a full pause, stop, restart and resume cycle, the video view must not be in
            // START state, because there is nothing to play.
            c.pause().stop().restart().resume()
            assertNotEquals(ShadowVideoView.START, shadowOf(c.get().findViewById<CustomerVideoView>(R.id.sv_picture_hzp_video)).currentVideoState)
        } finally {
            // Restored in finally, so later tests in the same process reach the server even when
            // an assertion here fails.
            System.setProperty("sweettaste.visual", TestServer.server.baseUrl())
        }
    }

    // HSUtils: each type's signed request is accepted and its result key read; another code calls error().
    @Test
    fun hsUtilsEveryTypeAndRefusedCode() {
        TestServer.server
        // Stores "ak" and "sk" first, because loadHS signs its requests with them.
        AccountInfoTask(false, "k", "tqxj", object : AccountInfoCallback() {
            override fun zijieInfro(ak: String, sk: String) { MmkvUtil.set("ak", ak); MmkvUtil.set("sk", sk) }
        }).run()
        // A concurrent map, so callbacks can write results from any thread.
        val got = ConcurrentHashMap<Int, String>()
        fun cb(t: Int) = object : HSCallBack {
            override fun error() { got[t] = "error" }
            override fun finish(r: String?) { got[t] = r!! }
        }
        // Each image string contains '+', '/' and '=' plus the type number. A type's expected
        // result is its own string, returned unchanged.
        for (t in 1..9) HSUtils().loadHS(t, "i+/=$t", "t+/=", "", 60, "0", cb(t))
        // With a wrong "sk", the next request's signature is refused, which should reach error().
        MmkvUtil.set("sk", "wrong")
        HSUtils().loadHS(2, "x", "", "", 5, "", cb(0))
        // Ten results are expected: one for each of the nine types, and the refused call stored
        // under key 0.
        waitUntil(30_000) { got.size == 10 }
        // For example, type 3 must give "i+/=3", and key 0 must hold "error".
        assertEquals((1..9).map { "i+/=$it" } + "error", (1..9).map { got[it] } + got[0])
    }
}
