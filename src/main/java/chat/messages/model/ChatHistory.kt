/*
 * Gson-mapped chat history: a list of MessageDto items plus notes and the last customer subject.
 * The one-argument constructor starts the list with that single message.
 */
package chat.messages.model

import com.google.gson.annotations.SerializedName

class ChatHistory {
    @SerializedName("messages")
    val messages = mutableListOf<MessageDto>()

    @SerializedName("notes")
    var notes: String? = null

    @SerializedName("lastCustomerSubject")
    var lastCustomerSubject: String? = null

    constructor()

    constructor(message: MessageDto) {
        messages.add(message)
    }

}
