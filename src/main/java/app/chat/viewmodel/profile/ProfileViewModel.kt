package app.chat.viewmodel.profile

import android.content.Context
import app.base.BaseViewModel
import app.chat.repository.ChatRepository

/**
 * View model of the customer's profile; the chat's Koin container provides it
 * (app/di2). No screen reads more than what BaseViewModel gives.
 */
class ProfileViewModel(context: Context, repository: ChatRepository) : BaseViewModel(context, repository)
