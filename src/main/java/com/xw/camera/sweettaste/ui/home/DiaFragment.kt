/*
 * Shows a message dialog whose text comes from a string resource passed to show, with a fixed
 * fallback resource when none was given. show and dismiss share the isShown flag under
 * DIALOG_LOCK. show returns early while the flag is set; otherwise it removes the fragment and
 * adds it again under the tag "progressDialogFragment". dismiss clears the flag once
 * dismissAllowingStateLoss succeeds. The custom show stores messageResId, which onViewCreated
 * reads when the view is built.
 */
package com.xw.camera.sweettaste.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.xw.camera.sweettaste.R

class DiaFragment : DialogFragment() {
    private var messageResId: Int? = null
    private var isShown = false
    private val DIALOG_LOCK = Any()

    companion object {
        fun newInstance(): DiaFragment {
            return DiaFragment()
        }
    }


    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (e: Exception) {
                // If dismissAllowingStateLoss throws, the flag stays true, so later show calls
                // return without committing anything.
                isShown = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131493030, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If show was never called with a message id, messageResId is null and the fallback string
        // is used.
        view.findViewById<TextView>(R.id.tvMessage).text =
            getString(messageResId ?: 2131755056)
    }

    /**
     * 传入提示信息显示
     */
    fun show(manager: FragmentManager, messageResId: Int, cancelable: Boolean = false) {
        this.messageResId = messageResId
        this.isCancelable = cancelable
        synchronized(DIALOG_LOCK) {
            // Already shown: nothing is committed, so the dialog stays.
            if (isShown) return
            var ft = manager.beginTransaction()
            ft.remove(this@DiaFragment)
            ft.commit()
            try {
                if (isAdded) {
                    // This goes through the overridden dismiss, so isShown is reset before the add
                    // below.
                    dismiss()
                }
                if (!isAdded) {
                    ft = manager.beginTransaction()
                    ft.add(0, this@DiaFragment, "progressDialogFragment")
                    ft.commit()
                    isShown = true
                }
            } catch (e: Exception) {
                isShown = false
            }
        }
    }
}
