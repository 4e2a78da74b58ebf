/*
 * Camera screen that binds only an ImageAnalysis use case to the back camera. Subclasses such as
 * TakeCamWMActivity override analyzer to send frames to their own analyzer, which hands each frame
 * to a closeFrame.
 */
package com.xw.camera.sweettaste.ui.camera

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.camera.takecam.HomeCameraAnalyzer
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.util.StatusBarUtil

/**
 * Camera screen: binds an analysis use case whose frames go to HomeCameraAnalyzer, which hands
 * each one back to [closeFrame]. Nothing is captured.
 */
open class HomeCameraActivity : MTBaseActivity() {

    /** Where each analysed frame goes. */
    protected open val analyzer: ImageAnalysis.Analyzer
        get() = HomeCameraAnalyzer.INSTANCE

    override fun setLayoutId(): Int {
        return R.layout.activity_home_camera
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_home_camera_top))
        findViewById<ImageView>(R.id.iv_home_camera_back).setOnClickListener {
            finish()
        }
        // Runs on every creation, including after a configuration change.
        startCamera()
    }

    override fun initD() {
    }

    private fun startCamera() {
        val cameraProvider = ProcessCameraProvider.getInstance(this)
        val imageAnalysis = ImageAnalysis.Builder().build()
        // The main executor runs analyze on the UI thread, so slow work there delays the
        // interface.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), analyzer)
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, imageAnalysis)
    }

    companion object {
        /** Releases an analysed frame. */
        @JvmStatic
        fun closeFrame(image: ImageProxy) {
            // Each frame must be closed; ImageAnalysis delivers no further frames while one stays
            // open.
            image.close()
        }
    }
}
