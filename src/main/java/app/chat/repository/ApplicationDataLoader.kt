package app.chat.repository

import l.j.a.u.a.chat.CustomerInfo
import app.common.utils.getAvatarUrl
import app.common.utils.getInitials
import app.common.utils.retryIO

/**
 * Загрузчик настроек приложения.
 */
suspend fun Repository.loadApplicationData() {
    // Throws before any network call when no init model is saved.
    val id = secureRepository.loadInitModel()?.id ?: throw IllegalStateException("Application id not found")
    val application = retryIO {
        remoteRepository.loadApplication(id)
    }

    val agents = application.agents?.agentsData?.values
        ?.map {
            // Agents are keyed by id, and for duplicate ids the last entry wins.
            it.id to CustomerInfo().apply {
                this.id = it.id
                name = it.fullName
                initials = name.getInitials()
                avatarUrl = getAvatarUrl(0, it.avatar)
                active = it.isVisible
                hasAvatar = it.isOnline
                color = CustomerInfo.pickAvatarColor(it.id)
                visible = it.isDisabled
            }
        }?.toMap()


    val attributes = application.applicationData?.attributes

    // These default to enabled when attributes are missing.
    settingsRepository.brandingEnabled = attributes?.brandingDisabled != true
    settingsRepository.attachmentsEnabled = attributes?.allowFileAttachment ?: true
    settingsRepository.chatRatingEnabled = true

    memoryRepository.awaitAnswerMessage = attributes?.isWaitingMessageEnabled ?: true
    // A null flag hides the end-chat control. Only an explicit false shows it.
    memoryRepository.chatEndVisible = attributes?.isEndChatDisabled == false

    memoryRepository.teamOnline = application.isTeamOnline ?: true
    memoryRepository.chatVisible = application.isChatVisible ?: true
    // Stored agents are left unchanged when the response has none.
    agents?.apply {
        memoryRepository.agents = this
    }

    settingsRepository.appAttributes = attributes
    memoryRepository.companyName = attributes?.displayName ?: ""
}
