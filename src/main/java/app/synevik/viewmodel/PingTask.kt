/*
 * Runs until its coroutine is cancelled, checking every 30 seconds whether to ping online on the
 * IO dispatcher.
 */
package app.synevik.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.IOException

class PingTask(private val viewModel: SyneVikViewModel) {

    suspend operator fun invoke() {
        while (true) {
            // Pings only while the socket is disconnected and a customer session exists; an
            // IOException is ignored so the loop continues.
            if (!viewModel.repository.socketRepository.isConnected() && viewModel.repository.hasCustomerSession()) {
                try {
                    withContext(Dispatchers.IO) {
                        viewModel.repository.pingOnline()
                    }
                } catch (e: IOException) {
                }
            }
            delay(30000L)
        }
    }
}
