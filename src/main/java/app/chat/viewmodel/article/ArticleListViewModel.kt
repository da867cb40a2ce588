package app.chat.viewmodel.article

import android.content.Context
import app.base.BaseViewModel
import app.chat.repository.ChatRepository

/**
 * View model of the knowledge-base articles; the chat's Koin container provides it
 * (app/di2). No screen reads more than what BaseViewModel gives.
 */
class ArticleListViewModel(context: Context, repository: ChatRepository) : BaseViewModel(context, repository)
