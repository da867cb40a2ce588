package app.chat.repository

import app.common.utils.logDebug
import app.common.utils.retryIO
import b0.a.b.w

suspend fun Repository.logout() {
    socketRepository.run {
        socket?.let { i0.c.c.a.a(w(it)) }

        eventSocket?.let {
            send(it, "customer[${appId}][${customerId}].changed")
            send(it, "customer[${appId}][${customerId}].logout")
        }

        socket = null

        sessionId = 0

        isConnected = false
    }

    // Remote logout gets two attempts. The local state is still cleared if both fail.
    try {
        retryIO(2) {
            remoteRepository.logout()
        }
    } finally {
        // Обнуляем secure настройки, данные клиента и память

        val domain = domainRepository.loadDomain()
        // Without a saved domain, the organization data and session flag are kept. Memory is
        // always reset.
        if (domain != null) {
            secureRepository.clearOrganization(domain)
            customerRepository.setNewSession(false)
        }

        memoryRepository.resetState()
        logDebug("logout", "data cleared")
    }
}
