/*
 * Base for the app's dialogs: onCreate asks the subclass for its layout and width and then calls
 * init(), so subclasses find their views there. onStart plays the enter set, and dismiss plays the
 * exit set before closing.
 */
package com.xw.camera.sweettaste.dialogutils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

/**
 * Dialog with a layout from [getContentViewId], a width of the screen width times [setWidthScale],
 * and optional enter and exit animations.
 */
abstract class MTBaseDialog(context: Context) : Dialog(context) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    /** An AnimatorSet to run on show, or null. */
    abstract fun setEnterAnim(): Any?

    /** An AnimatorSet to run before dismiss, or null. */
    abstract fun setExitAnim(): Any?

    abstract fun setWidthScale(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android refuses window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is the screen width scaled; for example, 1080 px times 0.8 gives 864 px. The
        // height follows the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        init()
    }

    override fun onStart() {
        super.onStart()
        (setEnterAnim() as? AnimatorSet)?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val exit = setExitAnim() as? AnimatorSet
        if (exit == null) {
            super.dismiss()
            return
        }
        exit.setTarget(window?.decorView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Goes straight to Dialog.dismiss; calling the overridden dismiss here would start
                // the exit set again.
                dismissNow()
            }
        })
        exit.start()
    }

    private fun dismissNow() {
        super.dismiss()
    }
}
