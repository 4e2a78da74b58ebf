/*
 * Starts whatever activity the manifest names as launcher and prints the texts each screen shows,
 * using shownTexts. It taps agree in the consent dialog, then builds the activity the splash
 * started from that intent and prints it too. Activity classes are looked up by name from the
 * intents, so the test follows the manifest, not fixed classes.
 */
package com.xw.camera.sweettaste

import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The README's start command: runs the launcher activity as the manifest declares it, against the
 * stand-in server, agrees in the consent dialog and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Stopping Koin after the run lets a later test in the same process start its own Koin
     * context.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        println("Stand-in server: " + TestServer.server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        show("Splash screen (" + splash.javaClass.simpleName + ")", splash.window.decorView)
        // The latest dialog right after setup is the consent dialog the splash opened.
        val dialog = ShadowDialog.getLatestDialog()
        show("Agreement dialog", dialog.window!!.decorView)
        println("-> tap 同意")
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        // Advances the main looper's clock by two seconds, so the splash's delayed work runs
        // before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        // Built from the intent the splash actually started, so that intent's extras reach the
        // next screen.
        val main = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
        // Runs work still queued on the main looper before the screen's texts are printed.
        shadowOf(Looper.getMainLooper()).idle()
        show("Main screen (" + main.javaClass.simpleName + ")", main.window.decorView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<Activity>

    private fun show(title: String, view: View) {
        println("== $title")
        shownTexts(view).forEach { println("   $it") }
    }
}
