/*
 * Runs the video screen with type 9 against TestServer and waits for the video view to appear. It
 * then checks that the played file equals the first luban_ file byte for byte and that playback
 * started. Saving must copy the same bytes into the album and show the success dialog.
 */
package com.xw.camera.sweettaste

import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.xw.camera.sweettaste.dialogutils.SuccessfullySavedDialog
import com.xw.camera.sweettaste.ui.huoshan.ac.HzpActivity
import com.xw.camera.sweettaste.view.CustomerVideoView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AiVideoTest {
    // The returned video is written, shown and played; save copies it into the album.
    @Test
    fun videoEffectPlaysAndSaves() {
        TestServer.server
        val a = startAiScreen(HzpActivity::class.java, 9, madePng())
        val video = a.findViewById<CustomerVideoView>(R.id.sv_picture_hzp_video)
        // The video view becoming visible marks that the result has arrived and been shown.
        waitUntil(30_000) { video.visibility == View.VISIBLE }
        // The picture view is hidden once a video is shown.
        assertEquals(View.GONE, a.findViewById<View>(R.id.iv_picture_hzp_picture).visibility)
        val bytes = File(shadowOf(video).videoPath).readBytes()
        assertArrayEquals(lubanFiles()[0].readBytes(), bytes)
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)
        val album = ByteArrayOutputStream()
        // Robolectric's content resolver returns this stream for writes to the first row inserted
        // into the video table, so the album copy ends up in album.
        shadowOf(a.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1"), album)
        a.findViewById<View>(R.id.tv_picture_hzp_save).performClick()
        // Equal bytes show that the save copied the played file unchanged.
        assertArrayEquals(bytes, album.toByteArray())
        assertTrue(ShadowDialog.getLatestDialog().let { it is SuccessfullySavedDialog && it.isShowing })
    }
}
