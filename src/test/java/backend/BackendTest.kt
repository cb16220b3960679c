package backend

import org.junit.AfterClass
import org.junit.BeforeClass

/** A test class run against the backend stand-in, which is started once for the whole class. */
abstract class BackendTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.start()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            Backend.stop()
        }
    }
}
