package com.xw.camera.sweettaste.ui.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.camera.takecam.TakeCamProvider

/**
 * Watermark camera screen: the camera screen with its frames going to TakeCamProvider, which hands
 * each one back to [closeFrame].
 */
class TakeCamWMActivity : HomeCameraActivity() {

    override val analyzer: ImageAnalysis.Analyzer
        get() = TakeCamProvider.INSTANCE

    companion object {
        /** Releases an analysed frame (TakeCamProvider calls it by this JVM name). */
        @JvmStatic
        @JvmName("startCamera\$lambda_6\$lambda_5")
        fun closeFrame(image: ImageProxy) {
            image.close()
        }
    }
}
