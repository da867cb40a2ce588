package app.chat.list

import android.content.Context
import app.base.BaseViewModel
import app.chat.repository.ChatRepository

/**
 * View model of the list of chats; the chat's Koin container provides it
 * (app/di2). No screen reads more than what BaseViewModel gives.
 */
class ChatListViewModel(context: Context, repository: ChatRepository) : BaseViewModel(context, repository)
