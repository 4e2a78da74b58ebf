/*
 * An MTBaseViewModel subclass taking a MainRepository that it does not store and exposing no
 * state.
 */
package com.xw.camera.sweettaste.model

import androidx.lifecycle.MutableLiveData
import com.xw.camera.sweettaste.model.base.MTBaseViewModel
import com.xw.camera.sweettaste.model.repository.MainRepository

class MainViewModelMT(maRepository: MainRepository) :
    MTBaseViewModel() {

    init {
        MutableLiveData<String>()
    }

}
