package app.base

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

internal object RetryDelayFunction : BiFunction<Throwable, Int, Flowable<*>> {
    @Throws(Exception::class)
    override fun apply(t1: Throwable, t2: Int): Flowable<*> {
        // A t2 below 3 is passed as seconds to Flowable.timer; otherwise t1 fails the stream.
        return if (t2 < 3) Flowable.timer(t2.toLong(), TimeUnit.SECONDS) else Flowable.error<Any>(t1)
    }
}
