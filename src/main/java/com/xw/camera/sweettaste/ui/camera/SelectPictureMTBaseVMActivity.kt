package com.xw.camera.sweettaste.ui.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.HzpActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.LzpxfActivity
import com.xw.camera.sweettaste.util.StatusBarUtil
import com.xw.camera.sweettaste.util.ToastUtils
import java.io.File

/**
 * Picks one picture with the system picker. Types 1 to 9 go on to the AI screen (HzpActivity for
 * the video types 5 and 9) with "homeDisplayType" and "imageUri"; other types finish with
 * "imageUri" as the result.
 */
class SelectPictureMTBaseVMActivity : MTBaseActivity() {

    private var type = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_select_picture
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_select_picture_top))
        type = intent.getIntExtra("type", 1)
        findViewById<ImageView>(R.id.iv_select_picture_back).setOnClickListener {
            finish()
        }
        // The picker is open already when the screen is recreated.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun initD() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) {
            return
        }
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            finish()
            return
        }
        val path = copyPictureToCache(this, uri)
        if (path == null) {
            ToastUtils.showLong("图片读取失败")
            finish()
            return
        }
        if (type in 1..9) {
            val next = if (type == 5 || type == 9) HzpActivity::class.java else LzpxfActivity::class.java
            startActivity(
                Intent(this, next)
                    .putExtra("homeDisplayType", type)
                    .putExtra("imageUri", path)
            )
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra("imageUri", path))
        }
        finish()
    }

    companion object {
        private const val REQUEST_PICK = 1001
    }
}

/**
 * Copies a picked picture into the cache dir and returns the copy's absolute path, or null when it
 * cannot be read.
 */
internal fun copyPictureToCache(context: Context, uri: Uri): String? {
    return try {
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.cacheDir, "picked_" + System.nanoTime() + ".jpg")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
