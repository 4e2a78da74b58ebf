package com.xw.camera.sweettaste.api

/**
 * Base URL for a host type. The system property "sweettaste.server" sets it; by default it is the
 * stand-in server on this machine (stubs/standin/server).
 */
fun getHost(hostType: Int): String {
    return System.getProperty("sweettaste.server", "http://127.0.0.1:18080/")!!
}
