/*
 * Multi-select picker screen: opening it launches the system picker once. The result handler
 * gathers the picked URIs, copies each into the cache through copyPictureToCache and returns the
 * paths that copied.
 */
package com.xw.camera.sweettaste.ui.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.util.StatusBarUtil

/**
 * Picks several pictures with the system picker (type 10, the puzzle) and finishes with their
 * copies' paths as "imageUris".
 */
class ChoosePictureMTBaseActivity : MTBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_choose_picture
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_choose_picture_top))
        findViewById<ImageView>(R.id.iv_choose_picture_back).setOnClickListener {
            finish()
        }
        // Only on first creation; after recreation the pending pick still reports to
        // onActivityResult.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            startActivityForResult(pick, REQUEST_CHOOSE)
        }
    }

    override fun initD() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CHOOSE) {
            return
        }
        // Cancelling finishes with no result set, so the caller sees RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish()
            return
        }
        // Several picks come in clipData; a single one may come only in data.
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) {
                clip.getItemAt(i).uri?.let { uris.add(it) }
            }
        } else {
            data.data?.let { uris.add(it) }
        }
        val paths = ArrayList<String>()
        for (uri in uris) {
            // Unreadable pictures return null and are dropped, so three picks with one failure
            // give two paths.
            copyPictureToCache(this, uri)?.let { paths.add(it) }
        }
        // If every copy failed, no result is set and the caller again sees RESULT_CANCELED.
        if (paths.isNotEmpty()) {
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("imageUris", paths))
        }
        finish()
    }

    companion object {
        /**
         * Distinct from the single picker's request code 1001.
         */
        private const val REQUEST_CHOOSE = 1002
    }
}
