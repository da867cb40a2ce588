/*
 * Returns the unread message count straight from the remote repository, without retry.
 */
package app.chat.repository

suspend fun Repository.getUnreadMessagesCount() = remoteRepository.getUnreadMessagesCount()
