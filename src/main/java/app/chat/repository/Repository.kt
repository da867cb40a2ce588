package app.chat.repository

/**
 * The loaders and senders of this package extend the chat repository under this name.
 */
typealias Repository = ChatRepository
