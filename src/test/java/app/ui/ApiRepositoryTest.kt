/*
 * Exercises the repository directly against the replacement server, without any screen. Successful
 * calls are read with blockingFirst. Failing calls go through failure(), which waits for the
 * call's single error, passes it to an ErrorHandler and returns the AppException that the handler
 * maps it to. A session exists only once an auth token has been saved in LocalDataStore, which is
 * looked up from Koin on each access.
 */
package app.ui

import app.AppTest
import app.error.AppException
import app.error.EmptyResponseException
import app.error.ErrorHandler
import app.error.UnauthorizedException
import app.local.LocalDataStore
import io.reactivex.Flowable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data layer as the app's Koin joins it (app.App), against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest : AppTest() {
    /**
     * A getter, so every access asks Koin again and always sees the instance the app currently
     * uses.
     */
    private val localStore: LocalDataStore get() = get(LocalDataStore::class.java)

    private fun <T> failure(call: Flowable<T>): AppException {
        // single() needs exactly one error, so a call that succeeds fails the test with
        // NoSuchElementException.
        val error = call.test().apply { awaitTerminalEvent() }.errors().single()
        var mapped: AppException? = null
        ErrorHandler(RuntimeEnvironment.getApplication()) { mapped = it }.accept(error)
        // Fails with a NullPointerException if the handler never reported a mapped exception.
        return mapped!!
    }

    @Test
    fun signedInSessionAddsAndListsSites() {
        server.addAccount("ann@example.com", "secret")
        // The password is sent as its MD5 hex, the same form the test server expects for "secret".
        val user = repository.signIn("ann@example.com", md5("secret")).blockingFirst().data!!
        // Saving the token is what makes the later site calls run as this user.
        localStore.saveAuthTokenValue(user.authToken)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        repository.addSite("https://blog.example.org", "Blog").blockingFirst()

        val sites = repository.getSites(true).blockingFirst().data!!
        // Sites come back named by host and in the order they were added.
        assertEquals(listOf("shop.example.com", "blog.example.org"), sites.map { it.siteName })
        assertEquals(2, server.sites("ann@example.com").size)
    }

    @Test
    fun errorReplyBecomesAppExceptionWithServerMessage() {
        server.addAccount("ann@example.com", "secret")
        val error = failure(repository.signIn("ann@example.com", md5("wrong")))
        // Compared by exact class, so a subclass such as UnauthorizedException would fail this
        // check.
        assertEquals(AppException::class.java, error.javaClass)
        assertTrue(error.message!!.isNotBlank())
    }

    @Test
    fun callWithoutSessionIsUnauthorized() {
        // No token is saved in this test, so the call has no session.
        assertTrue(failure(repository.getSites(true)) is UnauthorizedException)
    }

    @Test
    fun emptyBodyBecomesEmptyResponseException() {
        // A trial account gives a token, so the call passes authorization and reaches the broken
        // reply.
        localStore.saveAuthTokenValue(repository.createTrialAccount("device-1").blockingFirst().data!!.authToken!!)
        // The reply announces a body and the connection closes before any of it arrives.
        server.replyOnce("getUserInfo", MockResponse().setBody("").setHeader("Content-Length", "64")
            .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END))
        val error = failure(repository.getUserInfo())
        assertTrue(error.toString(), error is EmptyResponseException)
    }

    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits, 32 characters in all. "%02x"
     * formats a negative byte as its unsigned value, for example -1 as "ff".
     */
    private fun md5(text: String) = java.security.MessageDigest.getInstance("MD5")
        .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
