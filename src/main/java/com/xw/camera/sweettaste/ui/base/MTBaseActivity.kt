/*
 * Template for the app's activities: onCreate sets the layout and then calls initV before initD,
 * so initD can rely on the views prepared in initV.
 */
package com.xw.camera.sweettaste.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout from [setLayoutId], then runs [initV] and [initD].
 */
abstract class MTBaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initV(savedInstanceState: Bundle?)

    abstract fun initD()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initV(savedInstanceState)
        initD()
    }
}
