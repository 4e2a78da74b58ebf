/*
 * Submits user feedback through FeedbackRemoteDataSource, runs the request inside safeApiCall, and
 * hands the resulting MTCommonResultData back to the caller.
 */
package com.xw.camera.sweettaste.model.repository

import com.xw.camera.sweettaste.bean.MTCommonResultData
import com.xw.camera.sweettaste.bean.MTFeedback
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import com.xw.camera.sweettaste.util.safeApiCall

/**
 * 反馈仓库类
 * @property feedbackDataSource FeedbackRemoteDataSource
 */
class FeedbackRepository(private val feedbackDataSource: FeedbackRemoteDataSource) {
    /**
     * 提交反馈
     * @param feedback MTFeedback
     * @return MTCommonResultData<String>
     */
    suspend fun feedback(feedback: MTFeedback): MTCommonResultData<String> {
         // The data source call is passed as a lambda, so safeApiCall decides when it runs and
         // produces the result kept in data.
         val data = safeApiCall { feedbackDataSource.requestFeedback(feedback) }
         if (data is MTCommonResultData.Success){
         }else{
         }
        // Success and Error results are both returned unchanged.
        return data
    }
}
