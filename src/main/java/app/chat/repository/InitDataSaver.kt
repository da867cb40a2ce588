package app.chat.repository

import com.synevik.library.repository.models.local.InitModel

fun Repository.saveInitData(intModel: InitModel) {
    val old = secureRepository.loadInitModel()

    // An equal model changes nothing. A different one first wipes settings and the previous
    // organization.
    if (old == intModel) return

    if (old != intModel) {
        settingsRepository.clear()
        customerRepository.setNewSession(true)
        secureRepository.clearOrganization(old?.organization)
    }

    secureRepository.saveInitModel(intModel)
    domainRepository.saveDomain(intModel.organization)
}
