package app.base

import android.content.Context
import androidx.lifecycle.ViewModel
import app.chat.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of the chat's view models: the chat repository, the application context, and a coroutine
 * scope on the main thread that ends when the view model is cleared.
 */
open class BaseViewModel(
    val context: Context,
    val repository: ChatRepository
) : ViewModel(), CoroutineScope {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
