package app.util

import java.io.IOException
import kotlinx.coroutines.delay

/**
 * Runs block up to attempts times while it fails for want of a network (IOException), waiting a
 * little longer before each new attempt; any other failure, or the last one, is thrown.
 */
suspend fun <T> retry(attempts: Int = 3, block: suspend () -> T): T {
    var wait = 500L
    repeat(attempts - 1) {
        try {
            return block()
        } catch (e: IOException) {
            delay(wait)
            wait *= 2
        }
    }
    return block()
}
