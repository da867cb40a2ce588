package app.remote

/**
 * Suspends until deviceApi responds; nothing is caught or retried here.
 */
suspend fun RemoteRepository.getBroadcastChat(chatId: Int): NBroadcast {
    return deviceApi.getBroadcastChat(chatId)
}
