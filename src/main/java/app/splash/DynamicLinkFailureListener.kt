package app.splash

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * Only logs; page keeps whatever value it already had.
 */
object DynamicLinkFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.w("Firebase", "getDynamicLink:onFailure", e)
    }
}
