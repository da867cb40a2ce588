/*
 * Logs out by disconnecting the socket and dropping its subscriptions, then calling remote logout
 * with up to two retries; finally clears local data even if that call fails.
 */
package app.chat.repository

import app.util.logDebug
import app.util.retry as retryIO
import app.remote.LogoutCoroutine

suspend fun Repository.logout() {
    socketRepository.run {
        socket?.disconnect()

        eventSocket?.let {
            unsubscribe(it, "customer[${domain}][${userId}].changed")
            unsubscribe(it, "customer[${domain}][${userId}].logout")
            unsubscribeAll(it)
        }

        socket = null

        sessionId = 0

        initialized = false
    }

    try {
        retryIO(2) {
            LogoutCoroutine(remoteRepository)()
        }
    } finally {
        // Обнуляем secure настройки, данные клиента и память

        val domain = domainRepository.domain
        // User data and session are cleared only when a domain is set; memory is reset regardless.
        if (domain != null) {
            secureRepository.clearUser(domain)
            customerRepository.clearSession(false)
        }

        memoryRepository.resetState()
        logDebug("logout", "data cleared")
    }
}
