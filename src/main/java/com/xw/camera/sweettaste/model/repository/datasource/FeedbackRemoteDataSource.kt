/*
 * Sends feedback through the Retrofit service and turns the response code into a Success holding
 * the response data or an Error wrapping an IOException.
 */
package com.xw.camera.sweettaste.model.repository.datasource

import com.xw.camera.sweettaste.api.MTRetrofitClient
import com.xw.camera.sweettaste.bean.MTCommonResultData
import com.xw.camera.sweettaste.bean.MTFeedback
import java.io.IOException

class FeedbackRemoteDataSource {
    suspend fun requestFeedback(feedback: MTFeedback): MTCommonResultData<String> {
        // A new client is built on every call.
        val feedbackResult = MTRetrofitClient(
            2
        ).getService().getFeedResult(feedback)
        // Only code 200 counts as success; any other code, such as 500, becomes an Error.
        return if (feedbackResult.code == 200) {
            MTCommonResultData.Success(feedbackResult.data)
        } else {
            // The server message is appended right after the text with no separator.
            MTCommonResultData.Error(IOException("Failed to get feedback" + feedbackResult.message))
        }
    }
}
