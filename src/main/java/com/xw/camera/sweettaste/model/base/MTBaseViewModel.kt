/*
 * Base view model that is also a lifecycle observer, for other view models to extend.
 */
package com.xw.camera.sweettaste.model.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel

open class MTBaseViewModel : ViewModel(), LifecycleObserver {
}
