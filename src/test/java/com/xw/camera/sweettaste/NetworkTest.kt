/*
 * Checks the HTTP layer against real local servers. The first is a JDK HttpServer that records
 * request headers and returns a fixed body. The second is TestServer, which answers the feedback
 * endpoint. The first test points the sweettaste.server system property at its own server. It
 * restores TestServer's URL in finally, so later tests reach the shared server again.
 */
package com.xw.camera.sweettaste

import android.os.Build
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.xw.camera.sweettaste.api.MTRetrofitClient
import com.xw.camera.sweettaste.bean.MTCommonResultData
import com.xw.camera.sweettaste.bean.MTFeedback
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import com.xw.camera.sweettaste.util.MmkvUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    // Every request carries the common params; the response body reaches the caller unchanged.
    @Test
    fun commonParamsAndIntactBody() {
        val seen = CopyOnWriteArrayList<Headers>()
        // The body mixes non-ASCII text, escaped quotes, markup characters and 5000 x's, so any
        // truncation or re-encoding of the body changes the result.
        val body = """{"code":200,"message":"ok","data":"回复 <&>\"1.0\" ${"x".repeat(5000)}"}"""
        // Port 0 lets the OS choose a free port, which is read back from srv.address.
        val srv = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        srv.createContext("/") { ex ->
            seen.add(ex.requestHeaders)
            // The content length is the UTF-8 byte count, which differs from the character count
            // because of the multi-byte characters.
            val b = body.toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        srv.start()
        System.setProperty("sweettaste.server", "http://127.0.0.1:${srv.address.port}/")
        try {
            // The first call runs with channel huawei and the second with dst_chl cleared; the
            // second request's channel header must then be empty.
            MmkvUtil.set("dst_chl", "huawei")
            val before = System.currentTimeMillis()
            val r = runBlocking { MTRetrofitClient(2).getService().getFeedResult(MTFeedback("a", "b")) }
            MmkvUtil.set("dst_chl", null)
            runBlocking { MTRetrofitClient(2).getService().getFeedResult(MTFeedback("a", "b")) }
            // The expected data is the JSON string value unescaped: the text after data":" minus
            // the closing quote and brace, with \" turned into ".
            assertEquals(body.substringAfter("data\":\"").dropLast(2).replace("\\\"", "\""), r.data)
            val h = seen[0]
            assertEquals(listOf(Build.MANUFACTURER.lowercase(), "tqxj", "tqxj", "100", "huawei"),
                listOf("brand", "reqAppSource", "appSource", "appver", "channel").map { h.getFirst(it) })
            // reqtime is epoch milliseconds taken between before and the end of the call.
            assertTrue(h.getFirst("reqtime").toLong() in before..System.currentTimeMillis())
            assertEquals("", seen[1].getFirst("channel"))
        } finally {
            System.setProperty("sweettaste.server", TestServer.server.baseUrl())
            srv.stop(0)
        }
    }

    // FeedbackRemoteDataSource: code 200 gives Success with the reply, another code an Error with the message.
    @Test
    fun feedbackSuccessAndError() {
        TestServer.server
        val ok = runBlocking { FeedbackRemoteDataSource().requestFeedback(MTFeedback("好", "")) }
        assertEquals(MTCommonResultData.Success("感谢您的反馈：好"), ok)
        // A blank content gets a non-200 reply. The Error message is the fixed prefix with the
        // server's message appended directly, with no separator.
        val no = runBlocking { FeedbackRemoteDataSource().requestFeedback(MTFeedback(" ", "")) }
        assertEquals("Failed to get feedback反馈内容不能为空", (no as MTCommonResultData.Error).exception.message)
    }
}
