/*
 * Makes sure both ak and sk are stored before onDone runs, fetching and saving a key pair first
 * when either is missing or empty.
 */
package app.core.ui.common.auth

import android.app.Activity
import accountinfo.client.request.AccountInfoCallback
import accountinfo.client.request.AccountInfoTask
import com.xw.camera.sweettaste.util.MmkvUtil

/**
 * 鉴权方法
 * @receiver 当前页面
 * @param onDone 鉴权结束回调
 */
fun Activity.checkAuth(onDone: (() -> Unit)?) {
    val ak = MmkvUtil.getString("ak")
    if (ak.isNullOrEmpty() || MmkvUtil.getString("sk").isNullOrEmpty()) {
        val authListener = object : AccountInfoCallback() {
            override fun zijieInfro(accessKey: String, secretKey: String) {
                MmkvUtil.set("ak", accessKey)
                // Both keys are saved before onDone, so code it starts finds them stored.
                MmkvUtil.set("sk", secretKey)
                onDone?.invoke()
            }
        }
        // The fetch runs on a new thread, so onDone then runs off the caller's thread, and never
        // runs if the callback is never called.
        Thread(AccountInfoTask(false, "YOUR_APP_KEY", "tqxj", authListener)).start()
    } else {
        onDone?.invoke()
    }
}
