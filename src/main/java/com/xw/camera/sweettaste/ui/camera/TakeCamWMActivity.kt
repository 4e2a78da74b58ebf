package com.xw.camera.sweettaste.ui.camera

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.camera.takecam.TakeCamProvider
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.util.StatusBarUtil

/**
 * Watermark camera screen: binds an analysis use case whose frames go to TakeCamProvider, which
 * hands each one back to [closeFrame]. Nothing is captured.
 */
class TakeCamWMActivity : MTBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_take_cam_wm
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_take_cam_wm_top))
        findViewById<ImageView>(R.id.iv_take_cam_wm_back).setOnClickListener {
            finish()
        }
        startCamera()
    }

    override fun initD() {
    }

    private fun startCamera() {
        val cameraProvider = ProcessCameraProvider.getInstance(this)
        val imageAnalysis = ImageAnalysis.Builder().build()
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), TakeCamProvider.INSTANCE)
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, imageAnalysis)
    }

    companion object {
        /** Releases an analysed frame (TakeCamProvider calls it by this JVM name). */
        @JvmStatic
        @JvmName("startCamera\$lambda_6\$lambda_5")
        fun closeFrame(image: ImageProxy) {
            image.close()
        }
    }
}
