/*
 * Singleton RxJava Consumer<Throwable> that can be passed as an error handler.
 */
package fake.progress

import io.reactivex.functions.Consumer

object ErrorLogConsumer: Consumer<Throwable> {

    // Errors are ignored.
    override fun accept(t: Throwable?) {
    }
}
