/*
 * BaseQuickAdapter whose items are drawable resource ids; convert sets each id as the image of the
 * row's sticker view.
 */
package com.xw.camera.sweettaste.ui.edit

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xw.camera.sweettaste.R

/**
 * Shows each sticker drawable id as an image.
 */
class EditStickerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_edit_sticker) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_edit_sticker_item, item)
    }
}
