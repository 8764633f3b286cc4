package com.u8.peranyo

import standin.StandInServer

/**
 * The stand-in server of the tests (stubs/server), started once per test sandbox on a free loopback
 * port. The app reads the property peranyo.api.baseUrl when it starts (PeranyoApplication), so a test
 * class calls [start] from its @BeforeClass, before Robolectric creates the application.
 */
object StandIn {
    lateinit var server: StandInServer

    @JvmStatic
    fun start(): StandInServer {
        if (!::server.isInitialized) {
            server = StandInServer.start(0)
        }
        System.setProperty("peranyo.api.baseUrl", server.baseUrl())
        return server
    }
}
