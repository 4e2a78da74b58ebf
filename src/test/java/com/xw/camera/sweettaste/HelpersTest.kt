/*
 * Checks three helpers. The first is the ServiceLoaders lists that kotlinx.coroutines uses to find
 * its main dispatcher and exception handler. The second is fullNameCache, which sits behind
 * getFullName. The third is checkAuth, which depends on the ak and sk values in MmkvUtil and
 * fetches missing ones from TestServer.
 */
package com.xw.camera.sweettaste

import android.os.Looper
import app.core.ui.common.auth.checkAuth
import app.naming.cache.fullNameCache
import app.naming.cache.getFullName
import com.xw.camera.sweettaste.ui.home.ManageSpaceMTBaseActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceLoaders
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /**
     * An empty nested class, used only for its generated name.
     */
    class Inner

    // The fixed service lists give coroutines a working Android main dispatcher and the pre-handler.
    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun serviceLoaders() {
        // single() fails unless exactly one factory is listed.
        val f = ServiceLoaders.mainDispatcherFactories().asSequence().single() as MainDispatcherFactory
        var ran = false
        // dispatch only posts the runnable to the main looper, so ran can be true only after
        // idle().
        f.createDispatcher(emptyList()).dispatch(EmptyCoroutineContext, Runnable { ran = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
        val h = ServiceLoaders.exceptionHandlers().asSequence().single()
        assertTrue(h is CoroutineExceptionHandler)
        assertEquals("kotlinx.coroutines.android.AndroidExceptionPreHandler", h!!.javaClass.name)
    }

    // Nested classes are named Outer$Inner, and the name is served from fullNameCache.
    @Test
    fun fullNameCache() {
        assertEquals("com.xw.camera.sweettaste.HelpersTest\$Inner", Inner::class.getFullName())
        assertEquals("com.xw.camera.sweettaste.HelpersTest\$Inner", fullNameCache[Inner::class])
        // Overwriting the cache entry changes what getFullName returns, which shows that it reads
        // the cache instead of recomputing the name.
        fullNameCache[Inner::class] = "cached"
        assertEquals("cached", Inner::class.getFullName())
    }

    // checkAuth runs at once with both keys; with none, or ak without sk, it fetches them from the key service first.
    @Test
    fun checkAuth() {
        val act = Robolectric.buildActivity(ManageSpaceMTBaseActivity::class.java).setup().get()
        // Referenced only so that the server exists before checkAuth needs to fetch keys.
        TestServer.server
        MmkvUtil.set("ak", "a"); MmkvUtil.set("sk", "s")
        var on: Thread? = null
        // With both keys present, the callback runs synchronously on the calling thread.
        act.checkAuth { on = Thread.currentThread() }
        assertSame(Thread.currentThread(), on)
        // The first pass clears both keys; the second keeps ak as "a" and sets sk to empty. In
        // both cases a fetch must replace ak and fill sk. ak is then reset to "a" for the next
        // pass.
        for (sk in listOf(null, "")) {
            MmkvUtil.set("sk", sk)
            if (sk == null) MmkvUtil.set("ak", null)
            on = null
            act.checkAuth { on = Thread.currentThread() }
            waitUntil { on != null }
            assertNotEquals("a", MmkvUtil.getString("ak"))
            assertFalse(MmkvUtil.getString("sk").isNullOrEmpty())
            MmkvUtil.set("ak", "a")
        }
    }
}
