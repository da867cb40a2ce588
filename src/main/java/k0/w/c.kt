/*
 * Singleton a_2 in nanoseconds; toString names System.nanoTime() as its source.
 */
package k0.w

import java.util.concurrent.TimeUnit

object c : a_2(TimeUnit.NANOSECONDS) {
    override fun toString(): String = "TimeSource(System.nanoTime())"
}
