package com.synevik.library.repository.models

/**
 * State of a load: its status, the key of what is loaded ("chats", "messages", ...) and an error
 * message when it failed.
 */
class LoadingState(
    val status: Status,
    val key: String? = null,
    val message: String? = null
) {

    val tag: String?
        get() = key

    enum class Status {
        LOADING,
        SUCCESS,
        ERROR;

        companion object {
            @JvmField
            val RUNNING = LOADING

            @JvmField
            val FAILED = ERROR
        }
    }

    companion object {
        @JvmStatic
        fun success(key: String? = null) = LoadingState(Status.SUCCESS, key)
    }
}
