package com.xw.camera.sweettaste.util

import android.view.View

object RxUtils {
    /** Taps closer together than this count once. */
    private const val INTERVAL = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    /** Passes a tap on; a second tap within [INTERVAL] ms of the last one is ignored. */
    fun doubleClick(view: View, onEvent: OnEvent) {
        var lastTime: Long? = null
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            val last = lastTime
            if (last == null || now - last >= INTERVAL) {
                lastTime = now
                onEvent.onEventClick()
            }
        }
    }
}
