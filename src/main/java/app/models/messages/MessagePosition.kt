package app.models.messages

/**
 * Place of a bubble in a run of messages from one author.
 */
enum class MessagePosition {
    FIRST,
    MIDDLE,
    LAST,
    SINGLE
}
