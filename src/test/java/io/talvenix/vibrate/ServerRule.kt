package io.talvenix.vibrate

import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.VibrateServer

/** Runs the server stand-in on the port of the app's api_base_url setting for one test. */
class ServerRule : ExternalResource() {
    lateinit var server: VibrateServer

    override fun before() {
        server = VibrateServer()
        server.start(PORT)
    }

    override fun after() = server.stop()

    /** Lets the app's background calls finish, running what they post to the main thread, until [done]. */
    fun waitFor(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    companion object {
        const val PORT = 18080
    }
}
