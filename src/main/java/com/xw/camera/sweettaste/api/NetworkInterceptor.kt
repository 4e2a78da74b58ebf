/*
 * Passes each request on unchanged, then reads the whole response body into memory as a string. It
 * returns a copy of the response with a new body of the same content type.
 */
package com.xw.camera.sweettaste.api

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)

        val responseBody: ResponseBody? = response.body
        val contentType: MediaType? = responseBody?.contentType()
        // A null body stays null, so the rebuilt response also has no body.
        val bodyString: String? = responseBody?.string()

        // The body was consumed by string(), so it is rebuilt from the read content
        val newResponseBody: ResponseBody? =
            bodyString?.toResponseBody(contentType)

        return response.newBuilder()
            .body(newResponseBody)
            .build()
    }
}
