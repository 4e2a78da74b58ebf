package com.xw.camera.sweettaste.ui.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.camera.takecam.TakeCamAnalyzer

/**
 * Watermark camera screen: the camera screen with its frames going to TakeCamAnalyzer, which hands
 * each one back to [closeFrame].
 */
class TakeCamWMActivity : HomeCameraActivity() {

    override val analyzer: ImageAnalysis.Analyzer
        get() = TakeCamAnalyzer.INSTANCE

    companion object {
        /** Releases an analysed frame. */
        @JvmStatic
        fun closeFrame(image: ImageProxy) {
            image.close()
        }
    }
}
