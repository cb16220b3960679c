package video.url

import akamai.token.AkamaiTokenClient
import akamai.token.AkamaiTokenService
import app.playback.AkamaiTokenRepository
import app.player2.AppCheckTokenProvider
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenRequest
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenResponse
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Signing a secured video URL: the app-check token goes to the token service through the
 * repository, and the token it returns is appended to the URL.
 */
class AkamaiUrlSignerTest {

    /**
     * Every request the in-memory service received, in order. All signers made within one test
     * method append to this same list, which is what lets the request count be checked across
     * calls.
     */
    private val requests = mutableListOf<AkamaiTokenRequest>()

    /**
     * Builds the signer on a service that records each request and always returns `answer`, and on
     * an app-check provider that always gives "app-check".
     */
    private fun signer(answer: AkamaiResult<AkamaiTokenResponse>): AkamaiUrlSigner {
        val service = object : AkamaiTokenService {
            override suspend fun createToken(request: AkamaiTokenRequest): AkamaiResult<AkamaiTokenResponse> {
                requests += request
                return answer
            }
        }
        val appCheck = object : AppCheckTokenProvider {
            override suspend fun getToken(): String? = "app-check"
        }
        return AkamaiUrlSigner(AkamaiTokenUseCase(AkamaiTokenRepository(service), appCheck))
    }

    @Test
    fun aSecuredUrlGetsTheTokenAfterItsQuery() = runBlocking {
        val sign = signer(Success(AkamaiTokenResponse("tok")))

        // The URL already has a query, so the token is joined after it with "&".
        assertEquals(
            AkamaiUrlSigner.AkamaiUrlResult.Success("https://video.example/a.m3u8?x=1&hdnts=tok"),
            sign("https://video.example/a.m3u8?x=1", 3, 7, true)
        )
        // A URL ending in "?" gets "hdnts=tok" right after the "?", with no extra "&".
        assertEquals(
            AkamaiUrlSigner.AkamaiUrlResult.Success("https://video.example/a.m3u8?hdnts=tok"),
            sign("https://video.example/a.m3u8?", 3, 7, true)
        )
        // The app-check token is sent as the request's data, and "android" as its source.
        assertEquals("app-check", requests.first().data)
        assertEquals("android", requests.first().source)

        // An unsecured URL is returned as it is, without asking for a token.
        assertEquals(
            AkamaiUrlSigner.AkamaiUrlResult.Success("https://video.example/b.m3u8"),
            sign("https://video.example/b.m3u8", 3, 7, false)
        )
        // Two requests, one for each secured call; the unsecured call added none.
        assertEquals(2, requests.size)
    }

    @Test
    fun aRefusedOrBlankTokenGivesAnError() = runBlocking {
        // A Failure answer from the service comes back as an Error result rather than an
        // exception, and its message is asserted in full.
        val refused = signer(Failure(ErrorResponse(null, 403, "")))("https://video.example/a.m3u8", 3, 7, true)
        assertEquals(
            AkamaiUrlSigner.AkamaiUrlResult.Error("Failed to create Akamai token: Failed to create Akamai token"),
            refused
        )

        // A token made only of whitespace counts as invalid, so the result is an Error even though
        // the service answered with Success.
        val blank = signer(Success(AkamaiTokenResponse(" ")))("https://video.example/a.m3u8", 3, 7, true)
        assertTrue(blank is AkamaiUrlSigner.AkamaiUrlResult.Error)
        assertTrue((blank as AkamaiUrlSigner.AkamaiUrlResult.Error).message.contains("Invalid Akamai token"))
    }

    @Test
    fun theTokenServiceSignsTheUrl() = runBlocking {
        backend.Backend.start()
        try {
            val appCheck = object : AppCheckTokenProvider {
                override suspend fun getToken(): String? = "app-check"
            }
            val repository = AkamaiTokenRepository(AkamaiTokenClient(OkHttpClient()))
            val signed = AkamaiUrlSigner(AkamaiTokenUseCase(repository, appCheck))("https://video.example/a.m3u8", 3, 60, true)
            // Passing signed.toString() as the assertion message shows an Error's text if signing
            // failed. The URL has no query, so the token follows "?" directly.
            assertTrue(signed.toString(), (signed as AkamaiUrlSigner.AkamaiUrlResult.Success).url.contains("?hdnts=st="))
        } finally {
            backend.Backend.stop()
        }
    }
}
