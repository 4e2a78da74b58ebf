/*
 * Reads an effect number from the launching intent, titles the screen from it, and hands the same
 * number to the picture picker under the extra "type". The number is stored in a field during
 * initV, and the start button's handler reads that field later. Back closes the screen, and initD
 * does nothing.
 */
package com.xw.camera.sweettaste.ui.huoshan.ac

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.ui.camera.SelectPictureMTBaseVMActivity
import com.xw.camera.sweettaste.util.RxUtils
import com.xw.camera.sweettaste.util.StatusBarUtil

/**
 * Shows one AI effect, chosen by "homeDisplayType", and opens the picture picker for it.
 */
class FunctionalDisplayActivity : MTBaseActivity() {

    /**
     * Defaults to 1, so a launch without the extra is titled and forwarded as type 1.
     */
    private var homeDisplayType = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_functional_display
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_functional_display_top))
        homeDisplayType = intent.getIntExtra("homeDisplayType", 1)
        // Only 1, 2, 4 and 8 have their own titles. Any other value, such as 5 or 9, gets the
        // generic title but is still forwarded to the picker unchanged.
        findViewById<TextView>(R.id.tv_functional_display_title).text = when (homeDisplayType) {
            1 -> "人像漫画风"
            2 -> "老照片修复"
            4 -> "年龄变化"
            8 -> "百变发型"
            else -> "AI特效"
        }
        findViewById<ImageView>(R.id.iv_functional_display_back).setOnClickListener {
            finish()
        }
        // Debounced through RxUtils, so a quick double tap opens the picker only once.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_functional_display_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(this@FunctionalDisplayActivity, SelectPictureMTBaseVMActivity::class.java)
                        .putExtra("type", homeDisplayType)
                )
            }
        })
    }

    override fun initD() {
    }
}
