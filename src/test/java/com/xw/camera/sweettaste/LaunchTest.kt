/*
 * Starts the app through its package launch intent and drives the splash flow. This covers the
 * MTAgreementDialog consent dialog, the delayed move to MainActivity, the agreement links, and the
 * background fetch of agreement URLs and keys. Consent is kept in the app_config SPUtils store and
 * fetched values in MmkvUtil. Both survive into a second launch in the same test, and the
 * repeat-launch checks depend on that. Agreeing starts Koin, so tearDown stops it after every
 * test.
 */
package com.xw.camera.sweettaste

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.xw.camera.sweettaste.ui.MainActivity
import com.xw.camera.sweettaste.ui.home.ManageSpaceMTBaseActivity
import com.xw.camera.sweettaste.ui.splash.MTAgreementDialog
import com.xw.camera.sweettaste.ui.webview.MTWebViewActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import com.xw.camera.sweettaste.util.SPUtils
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A back key-down event, reused for every onKeyDown call.
     */
    private val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

    @After
    fun tearDown() = stopKoin()

    /**
     * Reads the launcher class from the manifest's launch intent instead of naming it, so the
     * tests follow whatever that intent resolves to.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(): Activity {
        val i = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /**
     * The latest dialog Robolectric saw, cast to MTAgreementDialog; the cast throws if some other
     * dialog came last.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MTAgreementDialog
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * nextStartedActivity removes the entry it returns, so each call sees the next started
     * activity or null.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    /**
     * Reads false when the key was never written, which is the state a declined launch must leave
     * behind.
     */
    private fun agreed() = SPUtils.getInstance("app_config").getBoolean("agreement_status", false)

    // Consent dialog; 同意 stores consent, starts Koin, opens main after 2 s; next launch skips the dialog, back swallowed
    @Test
    fun agreeOpensMainAndIsRemembered() {
        val s = launch()
        val d = dialog()
        assertTrue(d.isShowing)
        d.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(agreed())
        assertNotNull(GlobalContext.getOrNull())
        // Main opens at 2 s: after 1900 ms nothing has started, and after another 200 ms (2100 in
        // total) MainActivity has started.
        idle(1900)
        assertNull(started(s))
        idle(200)
        assertEquals(MainActivity::class.java.name, started(s))
        assertTrue(s.isFinishing)
        val s2 = launch()
        // Getting the same dialog object back means the second launch showed no new dialog.
        assertSame(d, ShadowDialog.getLatestDialog())
        // Back on the splash screen returns true without finishing, and the 2 s timer still opens
        // main.
        assertTrue(s2.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(s2.isFinishing)
        idle(2000)
        assertEquals(MainActivity::class.java.name, started(s2))
    }

    // 不同意 finishes and stores nothing (dialog again next time); back in the dialog finishes the app
    @Test
    fun declineOrBackFinishes() {
        val s = launch()
        val d = dialog()
        d.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(s.isFinishing)
        assertFalse(agreed())
        val s2 = launch()
        // A fresh dialog appears because declining stored no consent.
        assertNotSame(d, dialog())
        // Back inside the dialog is consumed and finishes the splash activity.
        assertTrue(dialog().onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(s2.isFinishing)
    }

    // Both links open the web screen on the stored URL with its title and set agreementDialogIsClick
    @Test
    fun agreementLinksOpenWebPages() {
        val base = TestServer.server.baseUrl()
        val s = launch()
        // The link targets are agreement URLs that arrive in the background, so the test waits for
        // both before reading the spans.
        waitUntil { MmkvUtil.getString("privacy_agreement") != null && MmkvUtil.getString("user_agreement") != null }
        val tv = dialog().findViewById<TextView>(R.id.tv_agreement)
        val text = tv.text as Spanned
        // Sorting by start offset puts the privacy link first and the user link second, matching
        // the pairs in the loop.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(2, spans.size)
        assertFalse(MmkvUtil.getBoolean("agreementDialogIsClick"))
        // Each pair holds the agreement type used in the URL and the expected title. span.onClick
        // starts MTWebViewActivity, which is then built from that intent.
        for ((span, page) in spans.zip(listOf("1" to "隐私政策", "2" to "用户协议"))) {
            span.onClick(tv)
            val web = Robolectric.buildActivity(MTWebViewActivity::class.java, shadowOf(s).nextStartedActivity).setup().get()
            assertEquals(page.second, web.findViewById<TextView>(R.id.tv_web_title).text.toString())
            assertEquals("${base}agreement/${page.first}.html", shadowOf(web.findViewById<WebView>(R.id.web_view_content)).lastLoadedUrl)
        }
        assertTrue(MmkvUtil.getBoolean("agreementDialogIsClick"))
    }

    // Agreement types 1, 2, 7, 8 stored under their keys; keys fetched only when "ak" is missing
    @Test
    fun splashFetchesAgreementsAndKeys() {
        val base = TestServer.server.baseUrl()
        val keys = listOf("privacy_agreement" to 1, "user_agreement" to 2, "sdk_list_agreement" to 7, "detailed_list_agreement" to 8)
        launch()
        // Waits for the four URLs plus sk, so that the key fetch has finished as well.
        waitUntil { (keys.map { it.first } + "sk").all { MmkvUtil.getString(it) != null } }
        // Each URL is the base plus agreement/<type>.html; for example, sdk_list_agreement with
        // type 7 gives ${base}agreement/7.html.
        keys.forEach { assertEquals("${base}agreement/${it.second}.html", MmkvUtil.getString(it.first)) }
        listOf("appkey", "ak", "sk").forEach { assertFalse(MmkvUtil.getString(it).isNullOrEmpty()) }
        // Second launch with ak present but sk cleared. The agreements are fetched again, but with
        // ak set no key fetch happens, so ak stays "A" and sk stays null.
        MmkvUtil.set("ak", "A")
        MmkvUtil.set("sk", null)
        MmkvUtil.set("privacy_agreement", null)
        launch()
        waitUntil { MmkvUtil.getString("privacy_agreement") != null }
        // The sleep and idle give any late key fetch time to land before the negative checks.
        Thread.sleep(1000)
        idle(10)
        assertEquals("A", MmkvUtil.getString("ak"))
        assertNull(MmkvUtil.getString("sk"))
    }

    // The manifest's manage-space entry resolves to ManageSpaceMTBaseActivity, which shows its layout
    @Test
    fun manageSpaceEntryOpensItsScreen() {
        // manageSpaceActivityName comes from the manifest's application entry.
        val name = app.packageManager.getApplicationInfo(app.packageName, 0).manageSpaceActivityName
        assertEquals(ManageSpaceMTBaseActivity::class.java.name, name)
        val i = Intent().setClassName(app, name)
        assertNotNull(app.packageManager.resolveActivity(i, 0))
        val a = Robolectric.buildActivity(ManageSpaceMTBaseActivity::class.java, i).setup().get()
        assertTrue(shownTexts(a.window.decorView).contains("管理空间"))
    }
}
