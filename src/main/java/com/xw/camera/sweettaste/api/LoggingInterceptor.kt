package com.xw.camera.sweettaste.api

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        // t2 - t1 is the time in nanoseconds spent by later interceptors and the network on this
        // call.
        val t1: Long = System.nanoTime()

        val response: Response = chain.proceed(chain.request())

        val t2: Long = System.nanoTime()

        val responseBody: ResponseBody? = response.body
        val contentType: MediaType? = responseBody?.contentType()
        // Reading the full body consumes it, so the caller gets a body rebuilt from this string;
        // null stays null.
        val responseBodyBuffer: String? = responseBody?.string()

        // Copy the request body so its parameters can be read
        val buffer: Buffer = Buffer()
        request.body?.writeTo(buffer)

        // The body was consumed by string(), so it is rebuilt from the read content
        return response.newBuilder()
            .body(responseBodyBuffer?.toResponseBody(contentType))
            .build()
    }
}
