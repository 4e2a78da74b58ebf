package app.di.koin.module.definition

import com.xw.camera.sweettaste.app.MTMyApplication

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

/**
 * Koin start-up block: installs the Android logger, declares the application
 * as Android context and loads the app's modules.
 */
class KoinConfig(private val application: MTMyApplication) :
    (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        // ERROR logs Koin's error messages only: at INFO, Koin 2.2.3 times module loading with a
        // kotlin.time class that the Kotlin 1.9 standard library no longer has in that form.
        koinApplication.androidLogger(Level.ERROR)
        // Registers the application so module definitions can obtain it through androidContext().
        koinApplication.androidContext(application)
        koinApplication.modules(appModules)
    }
}
