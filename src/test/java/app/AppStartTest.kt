package app

import com.fenbeno.screens.sign_main.SignMainActivity
import com.fenbeno.screens.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: the app's launcher for a new user, and where it lands. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    @Test
    fun start() {
        launch(SplashActivity::class.java)
        val screen = nextScreen().component!!.className
        println("The app started at SplashActivity and landed on $screen")
        assertEquals(SignMainActivity::class.java.name, screen)
    }
}
