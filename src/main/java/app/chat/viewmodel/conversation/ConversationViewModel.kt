package app.chat.viewmodel.conversation

import android.content.Context
import app.base.BaseViewModel
import app.chat.repository.ChatRepository

/**
 * View model of a conversation; the chat's Koin container provides it
 * (app/di2). No screen reads more than what BaseViewModel gives.
 */
class ConversationViewModel(context: Context, repository: ChatRepository) : BaseViewModel(context, repository)
