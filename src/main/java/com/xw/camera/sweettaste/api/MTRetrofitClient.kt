/*
 * Builds the Retrofit service for one host type. The first getService() call creates a Retrofit
 * instance over a fresh OkHttpClient, and later calls return that same instance. The client's
 * interceptors run in the order they are added, starting with MTCommonInterceptor, which receives
 * the map from getCommonHeadParams().
 */
package com.xw.camera.sweettaste.api

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.xw.camera.sweettaste.util.AppUtils
import com.xw.camera.sweettaste.util.DeviceUtils
import com.xw.camera.sweettaste.util.MmkvUtil
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MTRetrofitClient(hostType: Int) {

    /**
     * Lazy, so the client and Retrofit are built only on first use. The default lazy mode
     * synchronizes that first build.
     */
    private val serviceDelegate: Lazy<MTApiService> = lazy {
        getService(MTApiService::class.java, hostType)
    }

    private val mNetworkInterceptor = NetworkInterceptor()

    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor = LoggingInterceptor()

    private fun getClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(
                MTCommonInterceptor(getCommonHeadParams())
            )
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BASIC
                }
            )
            .addInterceptor(mLoggingInterceptor)
            .apply {
                connectTimeout(10, TimeUnit.SECONDS)
                // Read and write use TIME_OUT (20 seconds), while connecting gets 10 seconds.
                readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            }
            .build()
    }

     companion object{
         const val TIME_OUT=20
     }

    fun getService(): MTApiService {
        return serviceDelegate.value
    }

    fun getCommonHeadParams(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = HashMap()

        val brand: String = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        // This is captured once, when getClient() builds the client, not once per request.
        val reqtime: Long = System.currentTimeMillis()
        val obtainVersionName: String = AppUtils.getAppVersionName()
        // Dots are stripped and the rest is parsed, so "1.2.3" becomes 123. A version name with
        // any other non-digit character makes parseInt throw NumberFormatException.
        val appver = Integer.parseInt(obtainVersionName.replace(".", ""))

        params["brand"] = brand
        params["reqtime"] = reqtime
        params["reqAppSource"] = "tqxj"
        params["appSource"] = "tqxj"
        params["appver"] = appver
        // A missing stored channel becomes an empty string, so the map never holds null.
        params["channel"]=MmkvUtil.getString("dst_chl")?:""

        return params
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit; only the lazy delegate limits this to
     * once.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        // 创建Retrofit
        val retrofit: Retrofit = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl(getHost(hostType))
            .build()
        return retrofit.create(serviceClass)
    }
}
