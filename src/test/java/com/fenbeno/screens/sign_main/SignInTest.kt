/*
 * Exercises signing in from the app's start and signing up from a trial, under Robolectric against
 * the stub server. Sign-in tests seed a server account with two sites and clear the device's local
 * store, then walk Splash, SignMain and SignIn by launching each intent the previous screen
 * started. The Google flow and the Facebook cancel are run by launching the provider activity with
 * the app's own request and handing its result back through answer. Each success is checked the
 * same way: MainActivity opens on the first site, and LocalDataStore keeps the token the server
 * holds for that account.
 */
package com.fenbeno.screens.sign_main

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.AppTest
import app.local.LocalDataStore
import app.model.UserSite
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.pre_trial.LandingActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.stubs.MainServer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Date

/**
 * Signing in from the app's start (Splash -> SignMain -> SignIn); signing up on
 * SignUpActivity, opened as the trial's last onboarding step opens it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    @Before
    fun noProviderAccount() {
        // Each test starts with no Google test account and no Facebook token, so a provider
        // attempt returns without an account until a test sets one.
        GoogleSignIn.setTestAccount(null)
        AccessToken.setCurrentAccessToken(null)
    }

    /** An account of the server with two sites, on a device where no one is signed in yet. */
    private fun accountWithSites(email: String, paid: Boolean = true) = signIn(email, paid).also {
        // Sites are added while the account is signed in. The local store is then cleared, so the
        // device looks signed out while the server keeps both sites.
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        repository.addSite("https://blog.example.org", "Blog").blockingFirst()
        get(LocalDataStore::class.java).clear()
    }

    private fun openSignIn(): SignInActivity {
        // With no session kept, Splash is expected to start SignMain, whose log_in tap starts
        // SignIn.
        launch(SplashActivity::class.java)
        val signMain = launch(SignMainActivity::class.java, nextScreen())
        signMain.findViewById<TextView>(R.id.log_in).performClick()
        return launch(SignInActivity::class.java, nextScreen())
    }

    /** Lets a provider's sign-in screen answer the request the app started, and hands its result back. */
    private fun <T : Activity> answer(activity: Activity, screen: Class<T>) {
        // The request the app started; the provider screen is launched with it, and it is used
        // again when the result is handed back.
        val request = nextScreen()
        val provider = launch(screen, request)
        // The provider's result code and data reach the sign-in screen only through this call,
        // which is what lets the app go on.
        shadowOf(activity).receiveResult(request, shadowOf(provider).resultCode, shadowOf(provider).resultIntent)
    }

    /** The signed-in app's first screen: MainActivity showing the first site. */
    private fun assertMainWithFirstSite(next: Intent) {
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The first added site must arrive as the parcelable site extra, and MainActivity must
        // show it.
        assertEquals("shop.example.com", next.getParcelableExtra<UserSite>("site")!!.siteName)
        val main = launch(MainActivity::class.java, next)
        assertEquals("shop.example.com", main.findViewById<TextView>(R.id.domain).text.toString())
    }

    /**
     * Fills both fields and taps the given button. Sign-up passes get_started instead of the
     * default sign_in.
     */
    private fun Activity.type(email: String, password: String, button: Int = R.id.sign_in) {
        findViewById<EditText>(R.id.email).setText(email)
        findViewById<EditText>(R.id.password).setText(password)
        findViewById<TextView>(button).performClick()
    }

    /** A trial account made as the app's trial start makes it (this device's id), with two sites. */
    private fun trialWithSites(): String {
        // The device id is the one the trial is created with. It is returned so the sign-up checks
        // can match it against the account's trialUid.
        val device = get(LocalDataStore::class.java).getDeviceId()
        get(LocalDataStore::class.java).saveAuthTokenValue(repository.createTrialAccount(device).blockingFirst().data!!.authToken!!)
        // These sites are named by their domain, unlike those added in accountWithSites.
        repository.addSite("https://shop.example.com", "shop.example.com").blockingFirst()
        repository.addSite("https://blog.example.org", "blog.example.org").blockingFirst()
        return device
    }

    /** SignUpActivity as RecommendedKeywordsActivity opens it at the end of the trial's onboarding. */
    private fun openSignUp(): SignUpActivity = launch(SignUpActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SignUpActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))

    /** The account the sign-up made of this device's trial: its email, its two sites, its token kept. */
    private fun assertTrialSignedUp(email: String, device: String): MainServer.Account {
        val account = server.account(email)!!
        // Sign-up must turn the device's trial into the named account rather than make a new one:
        // the trial uid and both sites carry over.
        assertEquals(device, account.trialUid)
        assertEquals(listOf("shop.example.com", "blog.example.org"), server.sites(email).map { it.domain })
        // The device keeps the token the server holds for this account.
        assertEquals(account.token, get(LocalDataStore::class.java).getAuthToken())
        return account
    }

    private fun toastAfterWork(): String? {
        await("a message was shown") { ShadowToast.getTextOfLatestToast() != null }
        // The recorded toast is not cleared here, so a second call returns the old message unless
        // ShadowToast.reset() runs in between.
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun emailSignInOpensFirstSiteAndStaysSignedIn() {
        val ann = accountWithSites("ann@example.com")
        val screen = openSignIn()

        // An empty e-mail is refused with its own message; the reset below stops that toast from
        // satisfying the next wait.
        screen.type("", "secret")
        assertEquals("Email is required", toastAfterWork())
        ShadowToast.reset()
        // A wrong password gets the rejection message, and the screen stays open.
        screen.type("ann@example.com", "wrong")
        assertEquals("Wrong email or password", toastAfterWork())
        assertFalse(screen.isFinishing)

        screen.type("ann@example.com", "secret")
        assertMainWithFirstSite(nextScreen())
        // The kept token is the server's own token for this account.
        assertEquals(ann.token, get(LocalDataStore::class.java).getAuthToken())
        // The next start finds the session the sign-in kept.
        launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun expiredUnpaidAccountSignsInToPaywall() {
        // The account exists but is not paid.
        accountWithSites("bob@example.com", paid = false)
        openSignIn().type("bob@example.com", "secret")
        val next = nextScreen()
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        // The user's info is stored even though the user lands on the paywall instead of
        // MainActivity.
        assertEquals("bob@example.com", get(LocalDataStore::class.java).getUserInfo().email)
        // The paywall after a trial: no "continue with limited access".
        val paywall = launch(LandingActivity::class.java, next)
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.continue_trial).visibility)
    }

    @Test
    fun googleSignInAfterCancelOpensFirstSite() {
        val cy = accountWithSites("cy@example.com")
        val screen = openSignIn()

        // No test account is set, so the Google flow returns without an account.
        screen.findViewById<TextView>(R.id.sign_in_google).performClick()
        answer(screen, SignInHubActivity::class.java)
        // Runs pending work, so any navigation after the empty result would already have started;
        // none did, and the screen stays.
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(screen.application).nextStartedActivity)
        assertFalse(screen.isFinishing)

        // With a test account whose e-mail matches the server account, the same tap signs in.
        GoogleSignIn.setTestAccount(GoogleSignInAccount("google:cy@example.com", "cy@example.com"))
        screen.findViewById<TextView>(R.id.sign_in_google).performClick()
        answer(screen, SignInHubActivity::class.java)
        assertMainWithFirstSite(nextScreen())
        assertEquals(cy.token, get(LocalDataStore::class.java).getAuthToken())
    }

    @Test
    fun facebookSignInAfterCancelOpensFirstSite() {
        val dan = accountWithSites("dan@example.com")
        val screen = openSignIn()

        screen.findViewById<TextView>(R.id.sign_in_fb).performClick()
        answer(screen, FacebookActivity::class.java)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(screen.application).nextStartedActivity)

        // A token expiring at Long.MAX_VALUE stays valid. The tap then goes on with no provider
        // screen, which is why no answer call follows.
        AccessToken.setCurrentAccessToken(AccessToken("facebook:dan@example.com", "42", Date(Long.MAX_VALUE)))
        screen.findViewById<TextView>(R.id.sign_in_fb).performClick()
        assertMainWithFirstSite(nextScreen())
        assertEquals(dan.token, get(LocalDataStore::class.java).getAuthToken())
    }

    @Test
    fun forgotPasswordOpensWebPage() {
        val screen = openSignIn()
        screen.findViewById<TextView>(R.id.forgot_pass).performClick()
        val page = nextScreen()
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://online.example/forgot.html", page.dataString)

        // On a device with no app to view it, the tap opens nothing and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        screen.findViewById<TextView>(R.id.forgot_pass).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun emailSignUpNamesTrialAndOpensFirstSite() {
        val device = trialWithSites()
        val screen = openSignUp()
        screen.type("", "pw1234", R.id.get_started)
        // The validation message quotes the input after the colon, here empty.
        assertEquals("Invalid email: ", toastAfterWork())

        // A password with a non-ASCII letter; the server's MD5 below is of its UTF-8 bytes.
        screen.type("eve@example.com", "Grüner-Tee7", R.id.get_started)
        assertMainWithFirstSite(nextScreen())
        // The server keeps the password as MD5, the form sign-in sends it in.
        val eve = assertTrialSignedUp("eve@example.com", device)
        assertEquals(md5("Grüner-Tee7"), eve.password)
        // The device keeps the token, not the password.
        assertFalse(get(SharedPreferences::class.java, named("registration")).all.containsValue("Grüner-Tee7"))
        get(LocalDataStore::class.java).clear()
        // Clearing the store first makes this a fresh sign-in with the new e-mail and password.
        openSignIn().type("eve@example.com", "Grüner-Tee7")
        assertMainWithFirstSite(nextScreen())
    }

    @Test
    fun googleSignUpNamesTrialAndOpensFirstSite() {
        val device = trialWithSites()
        val screen = openSignUp()
        // Set before the tap, so the Google flow returns this account.
        GoogleSignIn.setTestAccount(GoogleSignInAccount("google:fay@example.com", "fay@example.com"))
        screen.findViewById<TextView>(R.id.continue_google).performClick()
        answer(screen, SignInHubActivity::class.java)
        assertMainWithFirstSite(nextScreen())
        assertTrialSignedUp("fay@example.com", device)
    }

    @Test
    fun facebookSignUpNamesTrialAndOpensFirstSite() {
        val device = trialWithSites()
        val screen = openSignUp()
        screen.findViewById<TextView>(R.id.continue_fb).performClick()
        val login = nextScreen()
        // The login result is faked as RESULT_OK with an access_token extra, which the sign-up
        // screen turns into the account.
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, Intent().putExtra("access_token", "facebook:gus@example.com"))
        assertMainWithFirstSite(nextScreen())
        assertTrialSignedUp("gus@example.com", device)
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, two digits per byte.
     */
    private fun md5(text: String) = java.security.MessageDigest.getInstance("MD5")
        .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
