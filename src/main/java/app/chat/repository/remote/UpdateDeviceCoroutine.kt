package app.chat.repository.remote

import app.remote.RemoteRepository
import app.remote.updateUser
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse

/**
 * Updates the device already registered under deviceId with the customer in model.
 */
class UpdateDeviceCoroutine(
    private val repository: RemoteRepository,
    private val deviceId: Int,
    private val model: NDeviceOut
) {
    suspend operator fun invoke(): NDeviceResponse = repository.updateUser(deviceId, model)
}
