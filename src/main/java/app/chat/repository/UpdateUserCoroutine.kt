/*
 * Registers or updates this device on the server from an outgoing device model and stores the
 * customer that the server returns. The invoke call first checks the model's user id against the
 * one already stored. It then picks either registration or an update of the stored device. Finally
 * it copies the customer found in the response into the customer repository and returns it.
 * Failures other than cancellation undo the stored user id and end in a generic error.
 */
package app.chat.repository

import app.remote.RegisterDeviceCoroutine
import app.chat.repository.remote.UpdateDeviceCoroutine
import app.util.retry
import kotlin.coroutines.cancellation.CancellationException
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.repository.models.remote.customer.NDeviceOut

class UpdateUserCoroutine(
    private val repository: ChatRepository,
    private val deviceOut: NDeviceOut,
    private val forceUpdate: Boolean
) {

    suspend operator fun invoke(): HCUser? {
        val user = deviceOut.data?.relationships?.customer?.data?.attributes

        val userModelId = user?.userId

        val currentId = repository.customerRepository.userModelId

        // With no stored id, the secure user data is cleared and the model's id is stored. A
        // different stored id throws, and this includes a null model id.
        if (currentId.isNullOrBlank()) {
            repository.secureRepository.clearUser()
            repository.customerRepository.userModelId = userModelId
        } else if (currentId != userModelId)
            throw IllegalStateException("Forbidden to update the user_id field. Call logout first")

        // The existing device is updated only when a session exists and no forced update is requested
        val device = try {
            if (!repository.hasCustomerSession() || forceUpdate) {
                retry(attempts = 3) {
                    RegisterDeviceCoroutine(
                        repository = repository.remoteRepository,
                        model = deviceOut
                    )()
                }
            } else {
                val deviceId = repository.customerRepository.deviceId
                retry(attempts = 3) {
                    UpdateDeviceCoroutine(
                        repository = repository.remoteRepository,
                        deviceId = deviceId,
                        model = deviceOut
                    )()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            repository.customerRepository.resetUserModelId()
            throw IllegalStateException("Something went wrong")
        }

        val customer = device.included.find { it.type == "customers" }

        val agent = customer?.attributes
        // The server id is the customer's id parsed as an Int. For example, "42" gives 42, and a
        // missing or non-numeric id gives -1.
        agent?.serverId = customer?.id?.toIntOrNull() ?: -1

        repository.customerRepository.user = agent
        repository.customerRepository.userModelId = agent?.userId
        repository.customerRepository.deviceId = device.data.id

        repository.memoryRepository.setReconnecting(agent?.blocked ?: false)

        // The userId is written only once, so a later call keeps the first value. With no
        // customers entry it stays null.
        if (repository.customerRepository.userId == null) {
            val userId = customer?.let { it.id?.toIntOrNull() ?: -1 }
            repository.customerRepository.userId = userId
        }

        return agent
    }

}
