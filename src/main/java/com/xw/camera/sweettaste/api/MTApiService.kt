/*
 * Retrofit declarations for the backend: a GET for the agreement list and a POST that sends the
 * feedback as the request body. Both are suspend functions called from coroutines.
 */
package com.xw.camera.sweettaste.api

import com.xw.camera.sweettaste.bean.MTAgreementConfigBean
import com.xw.camera.sweettaste.bean.MTFeedback
import com.xw.camera.sweettaste.bean.MTFeedbackResultBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MTApiService {
    /** 协议列表 */
    @GET("app/agreement/list")
    suspend fun getAgreementConfig(): MTAgreementConfigBean

    /** 意见反馈 */
    @POST("app/feedback")
    suspend fun getFeedResult(@Body feedback: MTFeedback): MTFeedbackResultBean
}
