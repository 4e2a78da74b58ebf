/*
 * Launches each camera activity under Robolectric, lets the main looper run for half a second, and
 * reads StandInCameraDevice's frame counters before and after. The counters keep counting across
 * activities, so each pass snapshots them first and checks only the change.
 */
package com.xw.camera.sweettaste

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.camera.core.StandInCameraDevice
import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity
import com.xw.camera.sweettaste.ui.camera.TakeCamWMActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    // Both camera screens receive frames through their analyzer and close each one.
    @Test
    fun camerasAnalyseAndCloseFrames() {
        for (cls in listOf(HomeCameraActivity::class.java, TakeCamWMActivity::class.java)) {
            // Snapshot both counters here, because earlier passes already moved them and only the
            // change belongs to this activity.
            val delivered = StandInCameraDevice.framesDelivered
            val closed = StandInCameraDevice.framesClosed
            val c = Robolectric.buildActivity(cls as Class<Activity>, Intent(RuntimeEnvironment.getApplication(), cls)).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val n = StandInCameraDevice.framesDelivered - delivered
            assertTrue("$cls got $n frames", n >= 3)
            // Every delivered frame must also have been closed, so the closed delta has to equal
            // the delivered delta exactly.
            assertEquals(n, StandInCameraDevice.framesClosed - closed)
            c.pause().stop().destroy()
        }
    }
}
