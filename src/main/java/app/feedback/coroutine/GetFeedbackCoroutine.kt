package app.feedback.coroutine

import com.xw.camera.sweettaste.bean.MTCommonResultData
import com.xw.camera.sweettaste.bean.MTFeedback
import com.xw.camera.sweettaste.model.FeedbackViewModelMT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import u416u444u416u43cu444u444u43cu444.u429u416u444u429u43cu416u429.u429u416u444u429u43cu416u429_2

/**
 * App反馈
 */
suspend fun getFeedbackCoroutine(feedbackViewModelMT: FeedbackViewModelMT, beanWm: MTFeedback) {
    // The repository call runs on Dispatchers.IO, and the result is handled back in the caller's
    // context. Any non-Success result is dropped without notifying the page.
    when(val data =  withContext(Dispatchers.IO){
        feedbackViewModelMT.feedbackRepository.feedback(beanWm)
    }){
        is MTCommonResultData.Success -> {
            // 只有成功时才把结果交给页面
            (feedbackViewModelMT.feedbackMessages as u429u416u444u429u43cu416u429_2<Any?>).ммЩм(data.data)
        }
        else -> {}
    }
}
