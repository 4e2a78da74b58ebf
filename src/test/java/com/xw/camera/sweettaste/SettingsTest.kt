/*
 * Tests the settings screen and the Koin graph that the app builds in initSdk. Before each test,
 * stopKoin clears any context left by other tests so that initSdk starts from an empty one, and
 * Koin is stopped again afterwards. The settings test seeds the four agreement URLs in MmkvUtil
 * and checks each row's web intent. It then submits feedback to TestServer and waits for the reply
 * view.
 */
package com.xw.camera.sweettaste

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.xw.camera.sweettaste.app.MTMyApplication
import com.xw.camera.sweettaste.model.FeedbackViewModelMT
import com.xw.camera.sweettaste.model.HsAiViewModelMT
import com.xw.camera.sweettaste.model.MainViewModelMT
import com.xw.camera.sweettaste.model.SplashViewModelMT
import com.xw.camera.sweettaste.model.repository.FeedbackRepository
import com.xw.camera.sweettaste.model.repository.HsAiRepository
import com.xw.camera.sweettaste.model.repository.MainRepository
import com.xw.camera.sweettaste.model.repository.SplashRepository
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import com.xw.camera.sweettaste.ui.mine.SettingMTBaseVMActivity
import com.xw.camera.sweettaste.ui.webview.MTWebViewActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun koin() {
        stopKoin()
        (RuntimeEnvironment.getApplication() as MTMyApplication).initSdk()
    }

    @After
    fun stop() = stopKoin()

    // Rows open the agreement pages; feedback shows the reply, an empty one shows nothing.
    @Test
    fun rowsAndFeedback() {
        // Each row gives the view id, the MmkvUtil key that holds the URL, and the expected page
        // title.
        val rows = listOf(
            Triple(R.id.tv_setting_user_agreement, "user_agreement", "用户协议"),
            Triple(R.id.tv_setting_privacy_agreement, "privacy_agreement", "隐私政策"),
            Triple(R.id.tv_setting_sdk_list, "sdk_list_agreement", "第三方SDK列表"),
            Triple(R.id.tv_setting_detailed_list, "detailed_list_agreement", "个人信息收集清单"))
        // The URLs are seeded before the activity starts, so the rows read these values.
        rows.forEach { MmkvUtil.set(it.second, TestServer.server.baseUrl() + "agreement/${it.second}.html") }
        val a = Robolectric.buildActivity(SettingMTBaseVMActivity::class.java).setup().get()
        for ((id, key, title) in rows) {
            a.findViewById<View>(id).performClick()
            val open = shadowOf(a).nextStartedActivity
            assertEquals(MTWebViewActivity::class.java.name, open.component!!.className)
            // The url extra is the stored value for that key, for example the base URL plus
            // agreement/user_agreement.html.
            assertEquals(MmkvUtil.getString(key), open.getStringExtra("url"))
            assertEquals(title, open.getStringExtra("title"))
        }
        val reply = a.findViewById<TextView>(R.id.tv_setting_reply)
        val submit = a.findViewById<View>(R.id.tv_setting_submit)
        // Empty feedback: after 1.5 s of real time the reply view must still be hidden.
        submit.performClick()
        val end = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(View.GONE, reply.visibility)
        a.findViewById<EditText>(R.id.et_setting_feedback).setText("很好用")
        submit.performClick()
        // With text entered, the request goes to TestServer; this polls for up to 30 s for the
        // reply view to become visible.
        waitUntil(30_000) { reply.visibility == View.VISIBLE }
        assertEquals("感谢您的反馈：很好用", reply.text.toString())
        // Exactly one toast is shown across both submits.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    // Every Koin definition resolves.
    @Test
    fun koinGraphResolves() {
        // Each get throws if a definition or one of its dependencies is missing, so building the
        // list is the whole check.
        val k = GlobalContext.get()
        listOf(k.get<FeedbackRemoteDataSource>(), k.get<FeedbackRepository>(), k.get<HsAiRepository>(),
            k.get<MainRepository>(), k.get<SplashRepository>(), k.get<FeedbackViewModelMT>(),
            k.get<HsAiViewModelMT>(), k.get<MainViewModelMT>(), k.get<SplashViewModelMT>())
    }
}
