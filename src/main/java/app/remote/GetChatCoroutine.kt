package app.remote

/**
 * Suspends until deviceApi responds; nothing is caught or cached here.
 */
suspend fun RemoteRepository.getChat(chatId: Int): NChatItem {
    return deviceApi.getChat(chatId)
}
