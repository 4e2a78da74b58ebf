/*
 * Drives the app's dialogs on a ManageSpaceMTBaseActivity host. The open helper shows a dialog,
 * text reads a view's text, and tap clicks a button. Callbacks append to the shared log list, and
 * each test compares that list at the end, so the entries keep the order of the taps. Every tap
 * also asserts that the dialog closed.
 */
package com.xw.camera.sweettaste

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.xw.camera.sweettaste.dialogutils.*
import com.xw.camera.sweettaste.ui.home.DiaFragment
import com.xw.camera.sweettaste.ui.home.ManageSpaceMTBaseActivity
import com.xw.camera.sweettaste.ui.huoshan.YJLoadingDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host activity and an
     * empty log.
     */
    private val act = Robolectric.buildActivity(ManageSpaceMTBaseActivity::class.java).setup().get()
    private val log = mutableListOf<String>()

    /**
     * Idles the main looper after show so that work posted while showing has run before the caller
     * reads views.
     */
    private fun <D : Dialog> D.open(): D = also { show(); shadowOf(Looper.getMainLooper()).idle() }
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Clicks the view and then asserts the dialog is no longer showing, so every use is also a
     * dismissal check.
     */
    private fun Dialog.tap(id: Int) { findViewById<View>(id).performClick(); assertFalse(isShowing) }

    // PuzzleDialog's text by step; each button reports to the listener while still shown, then closes.
    @Test
    fun puzzleDialog() {
        // Step 1 expects the unsaved long-image text and taps sure. Step 0 expects the other text
        // and taps cancel, which gives the two log entries in that order.
        for (step in listOf(1, 0)) {
            val d = PuzzleDialog(act, step).open()
            // The listener records isShowing at the moment of the callback, so "true" in the log
            // shows the callback runs before the dialog closes.
            d.setOnSureListener(object : PuzzleDialog.OnClickListener {
                override fun onClickAgree() { log += "agree ${d.isShowing}" }
                override fun onClickCancel() { log += "cancel ${d.isShowing}" }
            })
            assertEquals(if (step == 1) "拼接的长图还未保存，是否看视频保存？" else "是否观看视频保存至本地？", d.text(R.id.dialog_puzzle_content))
            d.tap(if (step == 1) R.id.dialog_puzzle_sure else R.id.dialog_puzzle_cancel)
        }
        assertEquals(listOf("agree true", "cancel true"), log)
    }

    // Button dialogs: each button reports its callback and closes; the saved dialog finishes its host.
    @Test
    fun buttonDialogs() {
        RxrhTipDialog(act).open().tap(R.id.tv_rxrh_tip_sure)
        MTPermissionsTipDialog(act, 2).open().apply {
            setOnSelectButtonListener(object : MTPermissionsTipDialog.OnSelectQuitListener { override fun sure() { log += "sure" } })
        }.tap(R.id.tv_permissions_tip_sure)
        VipTrySuccessDialog(act, "24").open().apply {
            setOnClickEvent(object : VipTrySuccessDialog.OnClickEvent { override fun onVipTrial() { log += "vip" } })
            assertEquals("恭喜您获得24小时免费试用会员的权限！", text(R.id.tv_try_time))
        }.tap(R.id.tv_open_sure)
        // Row 0 keeps the default selection and row 1 calls setSelection(1); these produce the
        // logged ages 5 and 60.
        for (row in 0..1) AgeSelectDialog(act).open().apply {
            setOnSelectButtonListener(object : AgeSelectDialog.OnSelectQuitListener { override fun sure(age: Int) { log += "age $age" } })
            if (row > 0) { setSelection(row); shadowOf(Looper.getMainLooper()).idle() }
        }.tap(R.id.tv_age_select_sure)
        assertEquals(listOf("sure", "vip", "age 5", "age 60"), log)
        // Without the flag the saved dialog hides ll_successfully_saved; with true it shows it,
        // and its sure button finishes the host activity.
        assertEquals(View.GONE, SuccessfullySavedDialog(act).open().findViewById<View>(R.id.ll_successfully_saved).visibility)
        val saved = SuccessfullySavedDialog(act, true).open()
        assertEquals(View.VISIBLE, saved.findViewById<View>(R.id.ll_successfully_saved).visibility)
        assertFalse(act.isFinishing)
        saved.tap(R.id.tv_successfully_saved_sure)
        assertTrue(act.isFinishing)
    }

    // DiaFragment shows the given message or its default string, stays on a second show and goes away on dismiss;
    // YJLoadingDialog shows and hides.
    @Test
    fun loadingDialogs() {
        val fm = act.supportFragmentManager
        // The first fragment is shown twice with an idle in between and must still be showing
        // afterwards with the app_name text. The second is given "t" but is expected to show the
        // loading text.
        for ((frag, want) in listOf(DiaFragment.newInstance().apply {
                    show(fm, R.string.app_name); shadowOf(Looper.getMainLooper()).idle(); show(fm, R.string.app_name) } to "相机",
                DiaFragment.newInstance().apply { show(fm, "t") } to "加载中...")) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(frag.dialog!!.isShowing)
            assertEquals(want, frag.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
            // The dismiss is a fragment transaction, so the looper must run before isAdded turns
            // false.
            frag.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(frag.isAdded)
        }
        val y = YJLoadingDialog(act).open()
        // The check searches texts gathered from the whole window, so the label may sit anywhere
        // in the dialog's layout.
        assertTrue(y.isShowing && "处理中..." in shownTexts(y.window!!.decorView))
        y.dismiss()
        assertFalse(y.isShowing)
    }
}
