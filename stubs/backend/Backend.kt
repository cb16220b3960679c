/*
 * Stand-in for the app's servers (content API, account API, video token service): one local HTTP
 * server on 127.0.0.1 and a free port, started by the launcher and the tests.
 */
package backend

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Starts the local server and points the app's base URLs at it. The content API answers under
 * /wr_api3/ (ContentBackend), the episodes' and mixtapes' files under /media/ (MediaBackend).
 * The account API (backend.AccountBackend, under /api/{idSite}/ and /wr_api/) and the video token
 * service (backend.TokenBackend, POST /api/token/create) answer the other paths.
 */
object Backend {

    /** The running server, for the other stand-ins to add their contexts to. */
    var server: HttpServer? = null
        private set

    /**
     * Starts the server (once) and returns its base URL, such as "http://127.0.0.1:41234/". The
     * app's settings are pointed here: webradio.baseUrl (content), account.baseUrl (account SDK)
     * and akamai.baseUrl (video token).
     */
    @Synchronized
    fun start(dataDir: File = findDataDir()): String {
        // Running already (in this class loader): the settings are pointed at it again, as a
        // test of another Robolectric sandbox may have stopped its own server and cleared them.
        server?.let { return baseUrl(it).also { base -> pointSettings(base) } }
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val data = ContentData.load(dataDir, baseUrl(httpServer))
        httpServer.createContext(ContentBackend.PATH, ContentBackend(data))
        httpServer.createContext(MediaBackend.PATH, MediaBackend(data))
        val account = AccountBackend(dataDir, baseUrl(httpServer))
        val token = TokenBackend()
        httpServer.createContext("/") { exchange ->
            if (!account.handle(exchange) && !token.handle(exchange)) exchange.sendResponseHeaders(404, -1).also { exchange.close() }
        }
        httpServer.start()
        server = httpServer
        val base = baseUrl(httpServer)
        pointSettings(base)
        return base
    }

    private fun pointSettings(base: String) {
        System.setProperty("webradio.baseUrl", base + ContentBackend.PATH.removePrefix("/"))
        System.setProperty("account.baseUrl", base)
        System.setProperty("akamai.baseUrl", base)
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty("webradio.baseUrl")
        System.clearProperty("account.baseUrl")
        System.clearProperty("akamai.baseUrl")
    }

    private fun baseUrl(httpServer: HttpServer) = "http://127.0.0.1:${httpServer.address.port}/"

    /**
     * stubs/backend/data, looked up from the working directory upwards (a run or test starts in
     * the project or below it), or the directory the system property backend.data names.
     */
    private fun findDataDir(): File {
        System.getProperty("backend.data")?.let { return File(it) }
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            val candidate = File(dir, "stubs/backend/data")
            if (candidate.isDirectory) return candidate
            dir = dir.parentFile
        }
        throw IllegalStateException("stubs/backend/data not found")
    }
}
