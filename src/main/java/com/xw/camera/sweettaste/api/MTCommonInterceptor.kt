/*
 * OkHttp interceptor that copies every entry of the params map onto each outgoing request before
 * passing it down the chain.
 */
package com.xw.camera.sweettaste.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common parameters to every request as headers.
 */
class MTCommonInterceptor(private val params: MutableMap<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((key, value) in params) {
            // header() replaces any earlier value of that name; each value is sent as its
            // toString().
            builder.header(key, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
