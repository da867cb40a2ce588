package com.synevik.library.core

/**
 * Answer of a chat call: onSuccess with its result, or onError with an error id.
 */
open class Callback<T> {

    open fun onSuccess(result: T?) {
    }

    open fun onError(message: String) {
    }
}
