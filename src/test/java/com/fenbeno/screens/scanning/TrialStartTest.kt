/*
 * Follows a new user with no account from the splash screen through account creation to domain
 * scanning. There, a valid URL opens the scanning screen, which creates a trial account for the
 * device with that site and moves on to the onboarding pages. The first test also checks that a
 * later start goes straight to the main hub. The second test builds the same trial session
 * directly through the repository and the local store, then steps through the four onboarding
 * pages to the paywall, which keeps its limited-access option visible.
 */
package com.fenbeno.screens.scanning

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.AppTest
import app.local.LocalDataStore
import com.fenbeno.R
import com.fenbeno.screens.info.InfoActivity
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.pre_trial.LandingActivity
import com.fenbeno.screens.sign_main.SignMainActivity
import com.fenbeno.screens.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A new user's website starts the trial, then the onboarding pages. */
@RunWith(RobolectricTestRunner::class)
class TrialStartTest : AppTest() {
    /**
     * The getter asks Koin each time it is read, so every use sees the store instance currently
     * registered.
     */
    private val localStore: LocalDataStore get() = get(LocalDataStore::class.java)

    @Test
    fun websiteStartsTrialWithThatSite() {
        launch(SplashActivity::class.java)
        launch(SignMainActivity::class.java, nextScreen()).findViewById<View>(R.id.create_account).performClick()
        val screen = launch(DomainScanningActivity::class.java, nextScreen())
        val field = screen.findViewById<EditText>(R.id.company_field)
        val start = screen.findViewById<View>(R.id.get_started)
        // Text with a space and no dot keeps Get started disabled.
        field.setText("my shop")
        assertFalse(start.isEnabled)
        // A mixed-case address with www and a path is accepted. The scanning screen shows it
        // exactly as typed, while the server keeps the lowercase bare domain "shop.example.com".
        field.setText("https://www.Shop.example.com/home")
        assertTrue(start.isEnabled)
        start.performClick()

        val scan = nextScreen()
        val scanning = launch(ScanningProcessActivity::class.java, scan)
        assertEquals("https://www.Shop.example.com/home", scanning.findViewById<TextView>(R.id.logo_subtitle).text.toString())
        // The scanning screen started InfoActivity during its launch, without any click, so the
        // trial setup had already finished by the time launch returned.
        assertEquals(InfoActivity::class.java.name, nextScreen().component!!.className)
        // The server made a trial account for this device, with the site; the app keeps both.
        val trial = server.sites(localStore.getAuthToken())
        assertEquals(listOf("shop.example.com"), trial.map { it.domain })
        assertEquals(trial[0].id, localStore.getSiteIdValue())
        // A non-empty activeUntil shows that the stored user info carries the trial's end.
        assertTrue(localStore.getUserInfo().activeUntil.isNotEmpty())
        // The next start agrees: the running trial opens the site.
        launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun onboardingPagesLeadToPaywall() {
        // The trial session the scanning screen leaves.
        localStore.saveAuthTokenValue(repository.createTrialAccount(localStore.getDeviceId()).blockingFirst().data!!.authToken!!)
        localStore.saveUserInfo(repository.getUserInfo().blockingFirst().data!!)
        val info = launch(InfoActivity::class.java, Intent(RuntimeEnvironment.getApplication(), InfoActivity::class.java))
        val pager = info.findViewById<ViewPager>(R.id.info_pager)
        // The expected image for each onboarding page, in page order. Its length also fixes the
        // page count at four.
        val images = listOf(R.drawable.security, R.drawable.customer_service, R.drawable.trading, R.drawable.chart)
        assertEquals(images.size, pager.adapter!!.count)
        images.forEachIndexed { page, image ->
            assertEquals(page, pager.currentItem)
            // Each page's fragment is found by the tag FragmentPagerAdapter gives it. The images
            // are GradientDrawables, so they are compared by fill colour, because getDrawable
            // returns a new instance each time.
            val shown = info.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.info_pager}:$page")!!
                .requireView().findViewById<ImageView>(R.id.icon).drawable as GradientDrawable
            assertEquals((ContextCompat.getDrawable(info, image) as GradientDrawable).color!!.defaultColor, shown.color!!.defaultColor)
            // Next advances one page, and idling the main looper applies the change before the
            // next iteration checks currentItem. After the fourth page, Next opens the paywall.
            info.findViewById<View>(R.id.next).performClick()
            ShadowLooper.idleMainLooper()
        }
        val next = nextScreen()
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        // The trial's paywall keeps "continue with limited access".
        val paywall = launch(LandingActivity::class.java, next)
        // This paywall, opened straight from the onboarding pages, shows "continue with limited
        // access".
        assertEquals(View.VISIBLE, paywall.findViewById<View>(R.id.continue_trial).visibility)
    }
}
