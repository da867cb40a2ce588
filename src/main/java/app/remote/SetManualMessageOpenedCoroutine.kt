/*
 * Reports that a manual message was opened, passing the broadcast id to deviceApi.
 */
package app.remote

import retrofit2.Response

suspend fun RemoteRepository.setManualMessageOpened(broadcastId: Int): Response<Unit> {
    return deviceApi.sendManualMessageOpened(broadcastId = broadcastId)
}
