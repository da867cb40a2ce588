/*
 * Saves new registration data and points the domain at its organization.
 */
package app.chat.repository

import com.synevik.library.repository.models.local.InitModel

fun Repository.saveInitData(intModel: InitModel) {
    val old = secureRepository.registrationData

    // Equal data changes nothing; different data first clears settings, the session and the
    // previous organization's user data.
    if (old == intModel) return

    if (old != intModel) {
        settingsRepository.clear()
        customerRepository.clearSession(true)
        secureRepository.clearUser(old?.organization)
    }

    secureRepository.registrationData = intModel
    domainRepository.domain = intModel.organization
}
