package app.ui.state

import android.content.Context
import app.base.BaseViewModel
import app.chat.repository.ChatRepository

/**
 * View model of a support ticket; the chat's Koin container provides it (app/di2). No screen
 * reads more than what BaseViewModel gives.
 */
class TicketViewModel(context: Context, repository: ChatRepository) : BaseViewModel(context, repository)
