/*
 * A function object that returns true for a string equal to the wrapped message's clientId, read
 * at call time.
 */
package chat.messages.model

class ClientIdPredicate(private val clientId: ChatMessage) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it == clientId.clientId
    }
}
