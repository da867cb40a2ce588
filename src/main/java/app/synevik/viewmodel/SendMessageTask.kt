package app.synevik.viewmodel

class SendMessageTask(
    private val viewModel: SyneVikViewModel,
    private val isSilent: Boolean,
    private val message: String
) {

    suspend operator fun invoke() {
        // Creates a customer first when there is no current user, before the last chat's id is read.
        if (viewModel.repository.getCurrentUser() == null) {
            viewModel.createCustomer(null, callback = null)
        }

        val chatId: Int? = viewModel.repository.getLastChatId()
        // A silent message is sent with a null id, which starts a new chat, instead of the last chat's id.
        viewModel.repository.messagesSender.sendText(
            if (isSilent) null else chatId,
            message,
            null,
            false
        )
    }

}
