package common.ext

import android.view.View
import com.xw.camera.sweettaste.util.RxUtils

/** A click listener that ignores repeated taps (see RxUtils.doubleClick). */
fun View.clickWith(block: () -> Unit) {
    RxUtils.doubleClick(this, object : RxUtils.OnEvent {
        override fun onEventClick() {
            block()
        }
    })
}
