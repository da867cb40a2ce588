/*
 * Loads the application record for the registered id with retry and spreads it over settings and
 * memory: agents become an id-to-CustomerInfo map, and attribute flags become settings, with
 * defaults where values are missing.
 */
package app.chat.repository

import l.j.a.u.a.chat.CustomerInfo
import lib.common.helpers.core.extensions.views.avatarImage as getAvatarUrl
import lib.common.base.core.extensions.strings.toInitials as getInitials
import app.util.retry as retryIO
import app.remote.LoadApplicationCoroutine

/**
 * Загрузчик настроек приложения.
 */
suspend fun Repository.loadApplicationData() {
    // Needs saved registration data; otherwise it fails with IllegalStateException before any
    // network call.
    val id = secureRepository.registrationData?.id ?: throw IllegalStateException("Application id not found")
    val application = retryIO {
        LoadApplicationCoroutine(remoteRepository, id)()
    }

    // Null when the response has no agents; the agent store is then left as it was.
    val agents = application.agents?.agentsData?.values
        ?.map {
            it.id to CustomerInfo().apply {
                this.id = it.id
                name = it.fullName
                initials = name.getInitials()
                avatarUrl = getAvatarUrl(0, it.avatar)
                active = it.isVisible
                hasAvatar = it.isOnline
                color = CustomerInfo.pickAvatarColor(it.id)
                visible = !it.isDisabled
            }
        }?.toMap()


    val attributes = application.applicationData?.attributes

    // A missing attributes object leaves branding, attachments and the waiting message on, but end
    // chat turns on only when isEndChatDisabled is explicitly false.
    settingsRepository.isBrandingEnabled = attributes?.brandingDisabled != true
    settingsRepository.isAttachmentsEnabled = attributes?.allowFileAttachment ?: true
    settingsRepository.isChatRatingEnabled = true

    memoryRepository.setWaitingMessageEnabled(attributes?.isWaitingMessageEnabled ?: true)
    memoryRepository.setEndChatEnabled(attributes?.isEndChatDisabled == false)

    memoryRepository.setAvailable(application.isTeamOnline ?: true)
    memoryRepository.setVisible(application.isChatVisible ?: true)
    agents?.apply {
        memoryRepository.putAgents(this)
    }

    settingsRepository.setAppAttributes(attributes)
    memoryRepository.setDisplayName(attributes?.displayName ?: "")
}
