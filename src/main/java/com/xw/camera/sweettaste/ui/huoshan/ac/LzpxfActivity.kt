/*
 * Shows a photo transformed by a remote rendering request and lets the user save the result. initV
 * reads the mode, target age and one or two image paths from the launching intent, displays the
 * source image and calls loadHuoShan. loadHuoShan compresses the input with Luban, Base64-encodes
 * it and passes it to HSUtils.loadHS inside checkAuth. On success, loadFinish decodes the returned
 * Base64 into the bitmap field, which the save button later writes to storage and prepends to the
 * "templates" list. A shared loading dialog is shown before each request and dismissed by
 * unLoading on every result path.
 */
package com.xw.camera.sweettaste.ui.huoshan.ac

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.dialogutils.AgeSelectDialog
import com.xw.camera.sweettaste.dialogutils.SuccessfullySavedDialog
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.ui.huoshan.HSCallBack
import com.xw.camera.sweettaste.ui.huoshan.HSUtils
import com.xw.camera.sweettaste.ui.huoshan.YJLoadingDialog
import com.xw.camera.sweettaste.util.Base64Util
import com.xw.camera.sweettaste.util.FileUtils
import com.xw.camera.sweettaste.util.RxUtils
import com.xw.camera.sweettaste.util.SharedPreUtils
import com.xw.camera.sweettaste.util.StatusBarUtil
import com.xw.camera.sweettaste.util.ToastUtils

import java.io.File

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import me.shaohui.advancedluban.OnMultiCompressListener
import app.core.ui.common.auth.checkAuth

class LzpxfActivity : MTBaseActivity() {

    /**
     * Sent to loadHS only in the single-image path, and it picks the age dialog's initial row: 5
     * selects index 0, and any other value selects index 1.
     */
    private var targetAge = 5

    /**
     * Mode from the intent: 4 shows the age label, 7 makes loadHuoShan send two images, and every
     * other value sends one image.
     */
    private var homeDisplayType = 1

    private var ageSelectDialog: AgeSelectDialog? = null

    private var yjLoadingDialog: YJLoadingDialog? = null

    private var imageUris: String? = null

    /**
     * Read only when homeDisplayType is 7, as the second input image.
     */
    private var imageUriOne: String? = null

    /**
     * Null until loadFinish runs, so tapping save before a result arrives shows the failure toast
     * instead of saving.
     */
    private var bitmap: Bitmap? = null

    private var successfullySavedDialog: SuccessfullySavedDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_lzpxf
    }

    override fun initD() {
    }

    /**
     * The dialog is created once and reused, so a rerun after an age change shows the same
     * instance again.
     */
    private fun loading() {
        if (yjLoadingDialog == null) {
            yjLoadingDialog = YJLoadingDialog(this)
            yjLoadingDialog!!.show()
        } else {
            yjLoadingDialog!!.show()
        }
    }

    /**
     * Dismissal is guarded, so calling this when the dialog was never created or is already hidden
     * only shows the toast (if the call failed).
     */
    fun unLoading(isSuccess :Boolean) {
        if (!isSuccess) {
            ToastUtils.showLong("合成失败")
        }
        if (yjLoadingDialog != null && yjLoadingDialog!!.isShowing) {
            yjLoadingDialog!!.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initV(savedInstanceState: Bundle?) {
        val rlPictureLzpxf: RelativeLayout = findViewById(R.id.rl_picture_lzpxf_all)
        StatusBarUtil.setPaddingSmart(this, rlPictureLzpxf)
        val intent = this.intent
        if (intent != null) {
            homeDisplayType = intent.getIntExtra("homeDisplayType", 1)
            targetAge = intent.getIntExtra("target_age", 5)
            imageUris = intent.getStringExtra("imageUri")
            imageUriOne = intent.getStringExtra("imageUri_one")
        }
        // Branches 7 and else both hide the age label; only mode 4 shows it, with the current age.
        if (homeDisplayType == 4) {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).text = targetAge.toString() + "岁的你"
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.VISIBLE
        }else if (homeDisplayType == 7){
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.GONE
        }else {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.GONE
        }

        loadHuoShan()
        Glide.with(this)
                .load(imageUris)
                .into(findViewById<ImageView>(R.id.iv_picture_lzpxf_picture))

        // Each click builds a new AgeSelectDialog. Confirming an age stores it, updates the label
        // and reruns loadHuoShan, so the request is sent again with the new age.
        RxUtils.doubleClick(findViewById(R.id.tv_picture_lzpxf_age_select),object :RxUtils.OnEvent{
            override fun onEventClick() {
                ageSelectDialog = AgeSelectDialog(this@LzpxfActivity)
                ageSelectDialog!!.setOnSelectButtonListener(object :AgeSelectDialog.OnSelectQuitListener{
                    override fun sure(age: Int) {
                        targetAge = age
                        findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).text = targetAge.toString() + "岁的你"
                        findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.VISIBLE
                        loadHuoShan()
                    }

                })
                ageSelectDialog!!.show()
                if (targetAge == 5){
                    ageSelectDialog!!.setSelection(0)
                }else {
                    ageSelectDialog!!.setSelection(1)
                }
            }

        })

        RxUtils.doubleClick(findViewById(R.id.tv_picture_lzpxf_save),object :RxUtils.OnEvent{
            override fun onEventClick() {
                savePicture(bitmap)
            }

        })

        findViewById<ImageView>(R.id.iv_picture_lzpxf_close).setOnClickListener {
            finish()
        }
    }

    private fun savePicture(bitmaps: Bitmap? = null) {
        try {
            if (bitmaps != null) {
                val saveFile = FileUtils.saveBitmap(bitmaps, this)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, saveFile)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.parse("file://$saveFile")
                intent.data = uri
                sendBroadcast(intent)

                // The empty ArrayList is replaced at once by the stored list. The new path goes to
                // the front, so a stored [a, b] becomes [new, a, b]; an empty stored list is
                // swapped for a fresh one-element list.
                var dataList: MutableList<String> = ArrayList()
                dataList = SharedPreUtils.getInstance()
                    .getDataList<String>("templates")
                if (dataList.size > 0) {
                    dataList.add(0,saveFile!!)
                } else {
                    dataList = java.util.ArrayList<String>()
                    dataList.add(saveFile!!)
                }
                SharedPreUtils.getInstance().setDataList("templates", dataList)

                successfullySaved()
            } else {
                ToastUtils.showLong("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showLong("保存失败")
        }
    }

    /**
     * Created lazily and reused on later saves.
     */
    private fun successfullySaved() {

        if (successfullySavedDialog == null) {
            successfullySavedDialog = SuccessfullySavedDialog(this)
        }
        successfullySavedDialog?.show()
    }

    /**
     * Cleared at the start of each two-image request, so repeated runs always send exactly the two
     * current files.
     */
    private val mFileList :MutableList<File> = ArrayList()
    private  fun loadHuoShan(){
        loading()
        if (homeDisplayType == 7){
            mFileList.clear()
            mFileList.add(FileUtils.getFileByPath(imageUris))
            mFileList.add(FileUtils.getFileByPath(imageUriOne))
            //多种图片压缩
            Luban.compress(this, mFileList)
                .putGear(4)
                .launch(object : OnMultiCompressListener {
                    //设置回调
                    override fun onStart() {
                    }

                    // The file at index 1 is encoded as path2 and passed to loadHS before path1
                    // (index 0). This mode sends -1 instead of targetAge.
                    override fun onSuccess(fileList: MutableList<File?>? ) {
                        //压缩成功后调用，返回压缩后的图片文件
                        val path1 = Base64Util.encode(FileUtils.readFileByBytes(fileList?.get(0)?.absolutePath))
                        val path2 = Base64Util.encode(FileUtils.readFileByBytes(fileList?.get(1)?.absolutePath))
                        checkAuth {

                            // The callbacks hop to runOnUiThread before touching the dialog or
                            // views, so they are safe to deliver on any thread.
                            HSUtils().loadHS(homeDisplayType,path2,path1,"",-1,"", object : HSCallBack{
                                override fun error() {
                                    runOnUiThread { unLoading(false) }
                                }

                                override fun finish(renderImgs: String?) {
                                    runOnUiThread {
                                        unLoading(true)
                                        loadFinish(renderImgs)
                                    }
                                }
                            })

                        }
                    }

                    // A compression failure takes the same exit as a failed request: dismiss the
                    // loading dialog and show the failure toast.
                    override fun onError(e: Throwable?) {
                        // 当压缩过程出现问题时调用
                        runOnUiThread { unLoading(false) }
                    }
                });    //启动压缩
        }else {
            //单张图片压缩
            Luban.compress(this, FileUtils.getFileByPath(imageUris))
                .putGear(4)
                .launch(object : OnCompressListener {  //设置回调
                    override fun onStart() {

                    }
                    // This path encodes with Android Base64 NO_WRAP, so the string has no line
                    // breaks; the two-image path uses Base64Util instead.
                    override fun onSuccess(file: File?) {
                        val path = Base64.encodeToString(FileUtils.readFileByBytes(file?.absolutePath), Base64.NO_WRAP)
                        checkAuth {
                            // The single image goes in the first image slot, with the current
                            // targetAge as the age argument.
                            HSUtils().loadHS(homeDisplayType,path,"","",targetAge,"", object : HSCallBack{
                                override fun error() {
                                    runOnUiThread { unLoading(false) }
                                }

                                override fun finish(renderImgs: String?) {
                                    runOnUiThread {
                                        unLoading(true)
                                        loadFinish(renderImgs)
                                    }
                                }
                            })
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // 当压缩过程出现问题时调用
                        runOnUiThread { unLoading(false) }
                    }
                });    //启动压缩
        }
    }

    /**
     * Runs on the UI thread from the finish callbacks. It keeps the decoded result in bitmap for
     * savePicture and replaces the displayed source image with it.
     */
    fun loadFinish(renderImgs: String?){
        bitmap = FileUtils.bytes2Bitmap(Base64Util.decode(renderImgs))
        Glide.with(this)
            .load(bitmap)
            .into(findViewById<ImageView>(R.id.iv_picture_lzpxf_picture))
    }

}
