/*
 * Sends a device payload for a user id through updateDevice and returns the parsed device
 * response.
 */
package app.remote

import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse

suspend fun RemoteRepository.updateUser(userId: Int, device: NDeviceOut): NDeviceResponse {
    return deviceApi.updateDevice(userId, device)
}
