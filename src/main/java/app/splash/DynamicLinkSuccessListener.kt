/*
 * Success callback for Firebase Dynamic Links on the splash screen. It reads the pending link,
 * lowercases the last path segment, and stores that segment as the activity's page.
 */
package app.splash

import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.fenbeno.screens.splash.SplashActivity

class DynamicLinkSuccessListener<TResult>(val activity: SplashActivity) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        var deepLink: Uri? = null

        // The cast to a nullable type turns a null result into a null link, but a result of any
        // other type throws ClassCastException.
        val dynamicLink = result as PendingDynamicLinkData?
        deepLink = dynamicLink?.link

        Log.d("Firebase Splash", deepLink.toString())

        var path: String? = null
        if (deepLink != null) {
            path = deepLink.pathSegments?.lastOrNull()?.lowercase()
        }

        // A last segment of "app" becomes "dashboard", and a missing link or path leaves page
        // null. For example, the path /x/Reports yields "reports".
        activity.page = if (path == "app") "dashboard" else path
    }
}
