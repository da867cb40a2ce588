package app.remote

/**
 * params are forwarded unchanged; this function adds no paging defaults.
 */
suspend fun RemoteRepository.getBroadcastChatMessages(chatId: Int, params: HashMap<String, Any>): NList<NMessage> {
    return deviceApi.getBroadcastMessages(chatId, params)
}
