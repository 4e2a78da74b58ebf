package com.xw.camera.sweettaste

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The stand-in server, started once per sandbox, with the app's settings pointed at it. */
object TestServer {
    val server: StandInServer by lazy {
        StandInServer.start(0).also {
            System.setProperty("sweettaste.server", it.baseUrl())
            System.setProperty("sweettaste.visual", it.baseUrl())
        }
    }
}

/** Runs main-looper tasks until the condition holds; background threads post their results there. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The texts of the shown TextViews under the view, in layout order. */
fun shownTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
