/*
 * Shows a grid of either stickers or watermark templates, chosen by the "edit_more_type" extra,
 * and routes a tap onward. Both lists are filled once in the init block. initV then attaches one
 * of them to the shared RecyclerView as a 4-column or 3-column grid. A sticker tap first passes a
 * storage-permission check and then opens the picture selector, while a watermark tap opens the
 * camera screen with no check. The check keeps one MMKV flag, so the system prompt is requested
 * only on the first tap; later taps without the grant show a dialog that leads to settings.
 */
package com.xw.camera.sweettaste.ui.edit

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.bean.MTMarkMode
import com.xw.camera.sweettaste.dialogutils.MTPermissionsTipDialog
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity
import com.xw.camera.sweettaste.ui.camera.SelectPictureMTBaseVMActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import com.xw.camera.sweettaste.util.PermissionUtil
import com.xw.camera.sweettaste.util.StatusBarUtil

class StickerWatermarkActivity : MTBaseActivity() {

    private var wmPermissionsDialog: MTPermissionsTipDialog? = null
    // 1 贴纸  2 水印
    private var editMoreType = 1
    private var stickerDatas: MutableList<Int> = mutableListOf()
    private var watermarkDatas: MutableList<MTMarkMode> = mutableListOf()
    private var stickerAdapter: EditStickerAdapter = EditStickerAdapter()
    private var watermarkAdapter: WatermarkAdapter = WatermarkAdapter()

    /**
     * Storage permissions spread into the RxPermissions request on the first tap and passed to
     * PermissionUtil.isGran on later taps.
     */
    val ss = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    /**
     * Runs at construction, before any lifecycle callback, so both lists are full when initV binds
     * them; list order is the grid order.
     */
    init {
        stickerDatas.add(R.mipmap.iv_sticker_2)
        stickerDatas.add(R.mipmap.iv_sticker_14)
        stickerDatas.add(R.mipmap.iv_sticker_26)
        stickerDatas.add(R.mipmap.iv_sticker_29)
        stickerDatas.add(R.mipmap.iv_sticker_31)
        stickerDatas.add(R.mipmap.iv_sticker_32)
        stickerDatas.add(R.mipmap.iv_sticker_33)
        stickerDatas.add(R.mipmap.iv_sticker_34)
        stickerDatas.add(R.mipmap.iv_sticker_35)

        stickerDatas.add(R.mipmap.iv_sticker_3)
        stickerDatas.add(R.mipmap.iv_sticker_4)
        stickerDatas.add(R.mipmap.iv_sticker_5)
        stickerDatas.add(R.mipmap.iv_sticker_6)
        stickerDatas.add(R.mipmap.iv_sticker_7)
        stickerDatas.add(R.mipmap.iv_sticker_8)
        stickerDatas.add(R.mipmap.iv_sticker_9)
        stickerDatas.add(R.mipmap.iv_sticker_10)
        stickerDatas.add(R.mipmap.iv_sticker_11)
        stickerDatas.add(R.mipmap.iv_sticker_12)
        stickerDatas.add(R.mipmap.iv_sticker_15)
        stickerDatas.add(R.mipmap.iv_sticker_16)
        stickerDatas.add(R.mipmap.iv_sticker_17)
        stickerDatas.add(R.mipmap.iv_sticker_18)
        stickerDatas.add(R.mipmap.iv_sticker_19)
        stickerDatas.add(R.mipmap.iv_sticker_20)
        stickerDatas.add(R.mipmap.iv_sticker_21)
        stickerDatas.add(R.mipmap.iv_sticker_22)
        stickerDatas.add(R.mipmap.iv_sticker_23)
        stickerDatas.add(R.mipmap.iv_sticker_24)
        stickerDatas.add(R.mipmap.iv_sticker_27)


        // The first value is the type that WatermarkAdapter maps to icon_model1 to icon_model15,
        // so it must stay within 1 to 15 for a picture to show; every template starts with false.
        watermarkDatas.add(MTMarkMode(1, false, "经典时间地点"))
        watermarkDatas.add(MTMarkMode(2, false, "电子时钟"))
        watermarkDatas.add(MTMarkMode(3, false, "考勤打卡"))
        watermarkDatas.add(MTMarkMode(4, false, "会议记录"))
        watermarkDatas.add(MTMarkMode(5, false, "假日生活"))
        watermarkDatas.add(MTMarkMode(6, false, "时间水印"))
        watermarkDatas.add(MTMarkMode(7, false, "专属日历"))
        watermarkDatas.add(MTMarkMode(8, false, "爱心地点"))
        watermarkDatas.add(MTMarkMode(9, false, "新闻风"))
        watermarkDatas.add(MTMarkMode(10, false, "地点水印"))
        watermarkDatas.add(MTMarkMode(11, false, "经纬度水印"))
        watermarkDatas.add(MTMarkMode(12, false, "平安喜乐"))
        watermarkDatas.add(MTMarkMode(13, false, "杂志风"))
        watermarkDatas.add(MTMarkMode(14, false, "日记本"))
        watermarkDatas.add(MTMarkMode(15, false, "会议时钟"))
    }

    /**
     * The Disposable returned by subscribe is discarded, so the lint check for an unused result is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The flag is written before the request finishes, so only the first tap ever shows the
        // system prompt; for example, tap one requests, and tap two takes the else branch even if
        // tap one was denied.
        if (!MmkvUtil.getBoolean("isHomeFragmentReqPer")) {
            MmkvUtil.set("isHomeFragmentReqPer", true)
            val permissionsObservable = RxPermissions(this).request(*ss)
            permissionsObservable.subscribe {
                // 用户已经同意该权限
                if (it.granted) {
                    toEditType()
                    return@subscribe
                }
                // Either kind of denial shows the same settings dialog, since this method never
                // requests the system prompt again.
                if (it.shouldShowRequestPermissionRationale) {
                    //用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    showPermissionDialog()
                } else {
                    //用户拒绝了该权限，并且选中『不再询问』
                    showPermissionDialog()
                }
            }
            // Returning here leaves toEditType to the callback, so on this path the selector opens
            // only once the permission is granted.
            return
        } else {
            // Later taps only ask PermissionUtil.isGran; when it reports the permissions granted,
            // control falls through to toEditType.
            if (!PermissionUtil.isGran(ss, this)) {
                showPermissionDialog()
                return
            }
        }
        toEditType()
    }

    private fun showPermissionDialog() {
        wmPermissionsDialog = MTPermissionsTipDialog(this, 2)
        wmPermissionsDialog?.setOnSelectButtonListener(object : MTPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                PermissionUtil.GoToSetting(this@StickerWatermarkActivity)
            }
        })
        wmPermissionsDialog?.show()
    }

    private fun toEditType() {
        val intent = Intent(this, SelectPictureMTBaseVMActivity::class.java)
        // The selector reads "type" from the intent; this screen always sends 14.
        intent.putExtra("type", 14)
        startActivity(intent)
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_sticker_watermark_top))
        StatusBarUtil.darkMode(this)

        // A missing extra falls back to 1, the sticker list; a value other than 1 or 2 matches no
        // branch, so the title, layout manager and adapter stay unset.
        editMoreType = intent.getIntExtra("edit_more_type", 1)
        findViewById<ImageView>(R.id.iv_sticker_watermark_back).setOnClickListener {
            finish()
        }
        when (editMoreType) {
            1 -> {
                findViewById<TextView>(R.id.tv_sticker_watermark_title).text = "精美贴纸"
                // Four columns for stickers; the vertical orientation set next is also
                // GridLayoutManager's default.
                val gridLayoutManager = GridLayoutManager(this, 4)
                gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
                findViewById<RecyclerView>(R.id.recycler_sticker_watermark).layoutManager = gridLayoutManager
                findViewById<RecyclerView>(R.id.recycler_sticker_watermark).adapter = stickerAdapter
                // The position is ignored: every sticker leads to the same permission check and
                // the same selector screen.
                stickerAdapter.setOnItemClickListener { adapter, view, position ->
                    checkAndRequestPermission()
                }
                // Hands the 30 sticker ids to the adapter as its data.
                stickerAdapter.setNewInstance(stickerDatas)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_sticker_watermark_title).text = "炫酷水印"
                val gridLayoutManager = GridLayoutManager(this, 3)
                gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
                findViewById<RecyclerView>(R.id.recycler_sticker_watermark).layoutManager = gridLayoutManager
                findViewById<RecyclerView>(R.id.recycler_sticker_watermark).adapter = watermarkAdapter
                // The chosen template is not passed on; any tap opens the same camera screen, with
                // no permission check.
                watermarkAdapter.setOnItemClickListener { adapter, view, position ->
                    startActivity(Intent(this@StickerWatermarkActivity, HomeCameraActivity::class.java))
                }
                // Hands the 15 templates to WatermarkAdapter, which picks each preview image by
                // type.
                watermarkAdapter.setNewInstance(watermarkDatas)
            }
        }

    }

    override fun initD() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sticker_watermark
    }
}
