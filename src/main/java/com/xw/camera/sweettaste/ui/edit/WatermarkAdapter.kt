/*
 * Binds each watermark template to its preview image, choosing the picture from the template's
 * type number. BaseQuickAdapter inflates layout_watermark_item for each row and calls convert with
 * the item at that position. Only the image view is set, so this adapter shows neither the
 * template's name nor its boolean flag.
 */
package com.xw.camera.sweettaste.ui.edit

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.bean.MTMarkMode

class WatermarkAdapter : BaseQuickAdapter<MTMarkMode, BaseViewHolder>(R.layout.layout_watermark_item) {
    /**
     * Types 1 to 15 map one-to-one to icon_model1 to icon_model15; for example, type 7, the
     * seventh template built in StickerWatermarkActivity, gets icon_model7. Any other type sets no
     * image.
     */
    override fun convert(holder: BaseViewHolder, item: MTMarkMode) {
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model1)
            }
            2 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model2)
            }
            3 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model3)
            }
            4 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model4)
            }
            5 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model5)
            }
            6 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model6)
            }
            7 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model7)
            }
            8 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model8)
            }
            9 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model9)
            }
            10 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model10)
            }
            11 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model11)
            }
            12 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model12)
            }
            13 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model13)
            }
            14 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model14)
            }
            15 -> {
                holder.setImageResource(R.id.iv_watermark_item, R.mipmap.icon_model15)
            }
        }
    }

}
