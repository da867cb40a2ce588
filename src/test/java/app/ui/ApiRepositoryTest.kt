package app.ui

import android.content.SharedPreferences
import org.robolectric.RuntimeEnvironment
import app.di.modules.ApiModule
import app.di.modules.GsonModule
import app.di.modules.HttpCacheModule
import app.di.modules.OkHttpModule
import app.di.modules.PreferencesDefinition
import app.error.AppException
import app.error.EmptyResponseException
import app.error.ErrorHandler
import app.error.UnauthorizedException
import app.local.LocalDataStore
import com.fenbeno.repository.remote.Api
import com.fenbeno.stubs.MainServer
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import unnamed.ApiServiceFactory
import unnamed.SharedPreferencesFactory

/** The data layer as the app's Koin definitions join it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    private val server = MainServer()
    private lateinit var repository: Repository
    private lateinit var localStore: LocalDataStore

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ViewUtils.SERVER_URL_PROPERTY, server.url())
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ViewUtils.createModule {
                single<Cache>(definition = HttpCacheModule)
                single<OkHttpClient>(definition = OkHttpModule)
                single<Gson>(definition = GsonModule)
                single<Api>(named("localization"), definition = ApiServiceFactory.retrofitApi)
                single<Api>(named("api"), definition = ApiServiceFactory.retrofitApiAlt)
                single<Repository>(definition = ApiModule)
                single<SharedPreferences>(named("local"), definition = SharedPreferencesFactory.localFilePrefs)
                single<SharedPreferences>(named("registration"), definition = SharedPreferencesFactory.registrationPrefs)
                single<LocalDataStore>(definition = PreferencesDefinition)
            })
        }
        repository = get(Repository::class.java)
        localStore = get(LocalDataStore::class.java)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun <T> failure(call: Flowable<T>): AppException {
        val error = call.test().apply { awaitTerminalEvent() }.errors().single()
        var mapped: AppException? = null
        ErrorHandler(RuntimeEnvironment.getApplication()) { mapped = it }.accept(error)
        return mapped!!
    }

    @Test
    fun signedInSessionAddsAndListsSites() {
        server.addAccount("ann@example.com", "secret")
        val user = repository.signIn("ann@example.com", md5("secret")).blockingFirst().data!!
        localStore.saveAuthTokenValue(user.authToken)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        repository.addSite("https://blog.example.org", "Blog").blockingFirst()

        val sites = repository.getSites(true).blockingFirst().data!!
        assertEquals(listOf("shop.example.com", "blog.example.org"), sites.map { it.siteName })
        assertEquals(2, server.sites("ann@example.com").size)
    }

    @Test
    fun errorReplyBecomesAppExceptionWithServerMessage() {
        server.addAccount("ann@example.com", "secret")
        val error = failure(repository.signIn("ann@example.com", md5("wrong")))
        assertEquals(AppException::class.java, error.javaClass)
        assertTrue(error.message!!.isNotBlank())
    }

    @Test
    fun callWithoutSessionIsUnauthorized() {
        assertTrue(failure(repository.getSites(true)) is UnauthorizedException)
    }

    @Test
    fun emptyBodyBecomesEmptyResponseException() {
        localStore.saveAuthTokenValue(repository.createTrialAccount("device-1").blockingFirst().data!!.authToken!!)
        // The reply announces a body and the connection closes before any of it arrives.
        server.replyOnce("getUserInfo", MockResponse().setBody("").setHeader("Content-Length", "64")
            .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END))
        val error = failure(repository.getUserInfo())
        assertTrue(error.toString(), error is EmptyResponseException)
    }

    private fun md5(text: String) = java.security.MessageDigest.getInstance("MD5")
        .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
