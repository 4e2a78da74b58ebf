/*
 * Shows a fixed layout resource; both its data setup hook and its view setup hook are empty.
 */
package com.xw.camera.sweettaste.ui.home

import android.os.Bundle
import com.xw.camera.sweettaste.ui.base.MTBaseActivity

class ManageSpaceMTBaseActivity : MTBaseActivity() {
    override fun setLayoutId(): Int {
        return 2131493000
    }

    override fun initD() {
    }

    override fun initV(savedInstanceState: Bundle?) {
    }

}
