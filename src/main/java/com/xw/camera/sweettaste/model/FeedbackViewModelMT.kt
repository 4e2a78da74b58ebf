/*
 * A view model on MTBaseViewModel that holds a FeedbackRepository and exposes a String LiveData of
 * feedback messages.
 */
package com.xw.camera.sweettaste.model

import androidx.lifecycle.MutableLiveData
import com.xw.camera.sweettaste.model.base.MTBaseViewModel
import com.xw.camera.sweettaste.model.repository.FeedbackRepository

class FeedbackViewModelMT(val feedbackRepository: FeedbackRepository) :
    MTBaseViewModel() {

    val feedbackMessages = MutableLiveData<String>()

}
