package com.xw.camera.sweettaste.util

import accountinfo.client.request.AccountInfoCallback
import accountinfo.client.request.AccountInfoTask

object AuthService {
    /** Fetches the keys from the key service when "ak" or "sk" is missing; run it off the main thread. */
    fun getAuth() {
        if (!MmkvUtil.getString("ak").isNullOrEmpty() && !MmkvUtil.getString("sk").isNullOrEmpty()) {
            return
        }
        AccountInfoTask(false, "sample_user", "tqxj", object : AccountInfoCallback() {
            override fun jishuInfro(key: String?) {
                MmkvUtil.set("appkey", key)
            }

            override fun zijieInfro(ak: String?, sk: String?) {
                MmkvUtil.set("ak", ak)
                MmkvUtil.set("sk", sk)
            }
        }).run()
    }
}
