/*
 * Sends a named customer event with its parameters, tagged with the stored device id.
 */
package app.chat.repository

suspend fun Repository.sendCustomerEvent(event: String, params: Map<String, Any?>) =
    remoteRepository.sendCustomerEvent(
        customerRepository.deviceId,
        event,
        params
    )
