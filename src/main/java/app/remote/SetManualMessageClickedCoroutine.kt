/*
 * Reports that a manual message was clicked, passing the broadcast id to deviceApi.
 */
package app.remote

import retrofit2.Response

suspend fun RemoteRepository.setManualMessageClicked(broadcastId: Int): Response<Unit> {
    return deviceApi.sendManualMessageClicked(broadcastId = broadcastId)
}
