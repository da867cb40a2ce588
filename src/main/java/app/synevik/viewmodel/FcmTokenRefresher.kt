package app.synevik.viewmodel

import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.synevik.library.core.Callback

/**
 * After a logout the push token is made anew, so that the next customer on this device gets none
 * of the last one's pushes. Runs on its own thread, as it waits for the token.
 */
internal class FcmTokenRefresher(
    private val viewModel: SyneVikViewModel,
    private val callback: Callback<Any>?
) : Runnable {

    override fun run() {
        try {
            val instanceId = FirebaseInstanceId.getInstance()
            instanceId.deleteInstanceId()
            val result = Tasks.await(instanceId.instanceId)
            viewModel.repository.secureRepository.saveFirebaseKeyToken(result.token)
            callback?.onSuccess(null)
        } catch (e: Exception) {
            callback?.onError(e.localizedMessage ?: "Can't refresh the push token")
        }
    }
}
