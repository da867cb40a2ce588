/*
 * Runnable that deletes the Firebase instance ID.
 */
package app.base

import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException

internal object InstanceIdResetTask : Runnable {
    override fun run() {
        try {
            // Blocking I/O call; an IOException is printed and swallowed.
            FirebaseInstanceId.getInstance()
                    .deleteInstanceId()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
