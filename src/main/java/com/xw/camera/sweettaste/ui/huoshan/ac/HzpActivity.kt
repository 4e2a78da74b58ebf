/*
 * Compresses the image whose path arrives in the intent, Base64-encodes it and sends it through
 * HSUtils.loadHS inside checkAuth, then decodes the returned Base64 string into a video file and
 * plays it on a loop. The flow runs initV → loadVideo → the compress listener → the HSCallBack →
 * loadFinish, and a loading dialog shows from the start of loadVideo until a callback calls
 * unLoading. The videoFile field is shared state: loadFinish sets it, and saveVideo and onRestart
 * check it before copying the file to the album or replaying it.
 */
package com.xw.camera.sweettaste.ui.huoshan.ac

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.core.ui.common.auth.checkAuth
import com.bumptech.glide.Glide
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.dialogutils.SuccessfullySavedDialog
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.ui.huoshan.HSCallBack
import com.xw.camera.sweettaste.ui.huoshan.HSUtils
import com.xw.camera.sweettaste.ui.huoshan.YJLoadingDialog
import com.xw.camera.sweettaste.util.Base64Util
import com.xw.camera.sweettaste.util.FileUtils
import com.xw.camera.sweettaste.util.RxUtils
import com.xw.camera.sweettaste.util.StatusBarUtil
import com.xw.camera.sweettaste.util.ToastUtils
import com.xw.camera.sweettaste.view.CustomerVideoView
import java.io.File
import kotlinx.android.synthetic.main.activity_picture_hzp.*
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

class HzpActivity : MTBaseActivity() {

    /**
     * Stays 1 when the intent has no "homeDisplayType" extra, and is passed unchanged as the first
     * argument of loadHS.
     */
    private var homeDisplayType = 1

    /**
     * Used both as Glide's load source and as a file path for FileUtils.getFileByPath, so the
     * extra must be a readable local path.
     */
    private var imageUris: String? = null

    private var yjLoadingDialog: YJLoadingDialog? = null


    /**
     * Stays null until a synthesis result has been decoded, and both saveVideo and onRestart
     * branch on that.
     */
    private var videoFile: File? = null

    override fun initD() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_picture_hzp
    }

    override fun initV(savedInstanceState: Bundle?) {
        val rlPictureHzpAll = findViewById<RelativeLayout>(R.id.rl_picture_hzp_all)
        StatusBarUtil.setPaddingSmart(this, rlPictureHzpAll)
        intent?.let {
            homeDisplayType = it.getIntExtra("homeDisplayType", 1)
            imageUris = it.getStringExtra("imageUri")
        }
        // Starts before the preview is bound, so the loading dialog is already up while Glide
        // shows the original image underneath.
        loadVideo()
        Glide.with(this)
            .load(imageUris)
            .into(iv_picture_hzp_picture)

        RxUtils.doubleClick(tv_picture_hzp_save, object : RxUtils.OnEvent {
            override fun onEventClick() {
                saveVideo()
            }
        })
        iv_picture_hzp_close.setOnClickListener {
            finish()
        }
    }

    private fun loadVideo() {
        loading()

        // The compressed file, not the original, is what gets encoded and uploaded.
        Luban.compress(this, FileUtils.getFileByPath(imageUris)).putGear(4).launch(object : OnCompressListener {
            override fun onError(e: Throwable?) {
                // Listener callbacks are wrapped in runOnUiThread so that dialog and toast work
                // runs on the main thread.
                runOnUiThread {
                    unLoading(false)
                }

            }

            override fun onStart() {

            }

            override fun onSuccess(file: File?) {

                // The whole compressed file is read into memory and encoded as one Base64 string.
                val base64 = Base64Util.encode(FileUtils.readFileByBytes(file?.absolutePath))
                checkAuth {
                    // Apart from the display type and image data, every argument is an empty
                    // string or -1.
                    HSUtils().loadHS(
                        homeDisplayType,
                        base64,
                        "",
                        "",
                        -1,
                        "",
                        object : HSCallBack {
                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }

                            // The dialog is dismissed first, then the returned string is turned
                            // into a playable video.
                            override fun finish(result: String?) {
                                runOnUiThread {
                                    unLoading(true)
                                    loadFinish(result)
                                }
                            }
                        }

                    )
                }
            }
        })
    }


    private fun loading() {
        // The dialog is created once and reused, so a second call to loading only shows it again.
        if (yjLoadingDialog == null) {
            yjLoadingDialog = YJLoadingDialog(this)
            yjLoadingDialog?.show()
        } else {
            yjLoadingDialog?.show()
        }
    }

    fun loadFinish(result: String?) {
        // Decodes the Base64 result into bytes and writes them to a file through bytes2Video.
        videoFile = FileUtils.bytes2Video(
            Base64Util.decode(
                result
            )
        )
        // The still preview is hidden so that the video view takes its place.
        iv_picture_hzp_picture.visibility = View.GONE
        sv_picture_hzp_video.visibility = View.VISIBLE
        sv_picture_hzp_video.setVideoPath(videoFile?.absolutePath)
        sv_picture_hzp_video.start()
        // On the first completion isLooping is false, so playback restarts and looping is switched
        // on, and from then on the player repeats by itself.
        sv_picture_hzp_video.setOnCompletionListener {
            if (!it.isLooping) {
                it.start()
                it.isLooping = true
            }
        }
    }

    /**
     * false 错误 true 成功
     * */
    fun unLoading(i: Boolean) {
        // Only failure shows a toast, and both outcomes dismiss the dialog if it is showing.
        if (!i) {
            ToastUtils.showLong("合成失败")
        }
        yjLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }


    /**
     * 保存视频
     */
    private fun saveVideo() {
        // Saving is only possible after loadFinish has produced a file; before that, a "synthesis
        // failed" toast asks the user to try again.
        videoFile?.let {
            if (FileUtils.saveVideoToAlbum(this, it.absolutePath)) {
                successfullySaved()
            } else {
                ToastUtils.showLong("保存失败")
            }
        } ?: run {
            ToastUtils.showLong("图像合成失败，请重新合成")
        }
    }

    private var successfullySavedDialog: SuccessfullySavedDialog? = null

    /**
     * 成功保存 dialog
     */
    private fun successfullySaved() {
        // The dialog is created lazily on the first successful save and reused after that.
        if (successfullySavedDialog == null) {
            successfullySavedDialog = SuccessfullySavedDialog(this, true)
        }
        successfullySavedDialog?.show()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while the activity is hidden, and onRestart reloads the video.
        sv_picture_hzp_video.pause()
    }

    /**
     * Playback paused in onPause is restarted from videoFile, with the same
     * loop-on-first-completion listener as loadFinish. With no videoFile yet there is nothing to play.
     */
    override fun onRestart() {
        super.onRestart()
        if (videoFile == null) return
        sv_picture_hzp_video.setVideoPath(videoFile?.absolutePath)
        sv_picture_hzp_video.start()
        sv_picture_hzp_video.setOnCompletionListener {
            if (!it.isLooping) {
                it.start()
                it.isLooping = true
            }
        }
    }
}
