/*
 * Application entry point: it keeps the process-wide instance and starts MMKV on every launch. It
 * builds the Koin graph only when the stored agreement flag is true, or later through initSdk().
 */
package com.xw.camera.sweettaste.app

import android.app.Application
import app.di.koin.module.definition.KoinConfig
import com.tencent.mmkv.MMKV
import com.xw.camera.sweettaste.util.SPUtils
import org.koin.core.context.startKoin

class MTMyApplication : Application() {

    companion object {
        lateinit var instance: MTMyApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, since reading the lateinit instance before this line throws.
        instance = this
        MMKV.initialize(this)
        // Before consent only MMKV is ready; SplashActivityZs calls initSdk() once the user agrees.
        if (SPUtils.getInstance("app_config").getBoolean("agreement_status", false)) {
            initSdk()
        }
    }

    /**
     * 同意隐私协议后初始化
     */
    fun initSdk() {
        startKoin { KoinConfig(this@MTMyApplication)(this) }
    }
}
