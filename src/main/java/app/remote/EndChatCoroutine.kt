package app.remote

suspend fun RemoteRepository.endChat(chatId: Int): NChatItem {
    // Only the status field is sent, as a one-entry map.
    return deviceApi.updateChat(chatId, hashMapOf("status" to 5))
}
