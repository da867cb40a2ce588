/*
 * Fills a progress bar in steps of 25 on the main thread.
 */
package app.base

import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar

internal class ProgressAnimator(private val activity: BaseActivity, private val progressBar: ProgressBar?) : Runnable {
    override fun run() {
        // Example: from 0, runs set 25, 50, 75 and 100 at 0, 450, 900 and 1350 ms, and the run at
        // 1800 ms sees 100 and stops; a null bar does nothing.
        if (progressBar != null && progressBar!!.getProgress() < 100) {
            Handler(Looper.getMainLooper()).postDelayed(ProgressAnimator(activity, progressBar), 450)
            progressBar!!.setProgress(progressBar!!.getProgress() + 25)
        }
    }
}
