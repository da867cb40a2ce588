package app.chat.viewmodel.states

/**
 * What the chat screen shows besides its messages.
 */
sealed class ViewState {
    /** The team is offline: the offline card is shown. */
    object ShowOffline : ViewState()
    object HideOffline : ViewState()

    /** The rating widget under the messages. */
    object ShowToolbarButtons : ViewState()
    object HideToolbarButtons : ViewState()

    object Close : ViewState()

    /** An error the screen tells the customer of, e.g. "error_file_size". */
    class Error(val code: String) : ViewState()

    /** A chat exists: its toolbar buttons and the attachments button are shown. */
    object ShowAttachments : ViewState()

    object ShowPreChat : ViewState()
    object ShowWelcome : ViewState()
    object HideWelcome : ViewState()
}
