/*
 * Relays chat list updates by exposing its view model to the update delegate.
 */
package app.chats.request

internal class ChatsListEventRelay(val viewModel: ChatsListViewModel) : ChatsUpdatesDelegate.UpdateListener
