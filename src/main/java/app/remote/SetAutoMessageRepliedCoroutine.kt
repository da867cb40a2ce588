/*
 * Reports that an auto message was replied to, passing the broadcast id to deviceApi.
 */
package app.remote

import retrofit2.Response

suspend fun RemoteRepository.setAutoMessageReplied(broadcastId: Int): Response<Unit> {
    return deviceApi.sendAutoMessageReplied(broadcastId = broadcastId)
}
