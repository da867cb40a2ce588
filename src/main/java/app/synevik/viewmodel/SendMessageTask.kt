package app.synevik.viewmodel

class SendMessageTask(
    private val viewModel: SyneVikViewModel,
    private val isSilent: Boolean,
    private val message: String
) {

    suspend operator fun invoke() {
        // Creates a customer first when there is no current user, before the customer id is read.
        if (viewModel.repository.getCurrentUser() == null) {
            viewModel.createCustomer(null, callback = null)
        }

        val customerId: Int? = viewModel.repository.getCustomerId()
        // A silent message is sent with a null id instead of the customer id.
        viewModel.repository.messagesSender.sendText(
            if (isSilent) null else customerId,
            message,
            null,
            false
        )
    }

}
