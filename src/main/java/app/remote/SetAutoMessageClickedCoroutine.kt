/*
 * Reports that an auto message was clicked, passing the broadcast id to deviceApi.
 */
package app.remote

import retrofit2.Response

suspend fun RemoteRepository.setAutoMessageClicked(broadcastId: Int): Response<Unit> {
    return deviceApi.sendAutoMessageClicked(broadcastId = broadcastId)
}
