/*
 * Runs the feedback repository call on the IO dispatcher, then posts only a Success result's data
 * to feedbackMessages; any other result is dropped.
 */
package app.feedback.coroutine

import com.xw.camera.sweettaste.bean.MTCommonResultData
import com.xw.camera.sweettaste.bean.MTFeedback
import com.xw.camera.sweettaste.model.FeedbackViewModelMT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * App反馈
 */
suspend fun getFeedbackCoroutine(feedbackViewModelMT: FeedbackViewModelMT, beanWm: MTFeedback) {
    // The calling coroutine suspends here until the repository call returns.
    when(val data =  withContext(Dispatchers.IO){
        feedbackViewModelMT.feedbackRepository.feedback(beanWm)
    }){
        is MTCommonResultData.Success -> {
            // 只有成功时才把结果交给页面
            feedbackViewModelMT.feedbackMessages.postValue(data.data)
        }
        else -> {}
    }
}
