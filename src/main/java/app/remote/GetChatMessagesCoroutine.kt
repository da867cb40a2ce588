package app.remote

/**
 * Unlike getBroadcastChatMessages, this reads regular chat messages; params are forwarded
 * unchanged.
 */
suspend fun RemoteRepository.getChatMessages(chatId: Int, params: HashMap<String, Any>): NList<NMessage> {
    return deviceApi.getChatMessages(chatId, params)
}
