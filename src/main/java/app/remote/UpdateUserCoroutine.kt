package app.remote

import com.synevik.library.repository.models.remote.customer.NDeviceOut

/**
 * Delegates straight to deviceApi.updateDevice; exceptions propagate to the caller.
 */
suspend fun RemoteRepository.updateUser(userId: Int, device: NDeviceOut): NDeviceIn {
    return deviceApi.updateDevice(userId, device)
}
