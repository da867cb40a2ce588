/*
 * Reports that an auto message was opened, passing the broadcast id to deviceApi.
 */
package app.remote

import retrofit2.Response

suspend fun RemoteRepository.setAutoMessageOpened(broadcastId: Int): Response<Unit> {
    return deviceApi.sendAutoMessageOpened(broadcastId = broadcastId)
}
