/*
 * Registers a device through productApi; RegisterDeviceCoroutine binds a repository and the device
 * data so a caller can run the same request later by invoking it with no arguments.
 */
package app.remote

import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse

suspend fun RemoteRepository.registerDevice(deviceData: NDeviceOut): NDeviceResponse {
    return productApi.registerDevice(deviceData)
}

class RegisterDeviceCoroutine(
    private val repository: RemoteRepository,
    private val model: NDeviceOut
) {
    suspend operator fun invoke(): NDeviceResponse = repository.registerDevice(model)
}
