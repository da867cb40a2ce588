/*
 * Abstract type built from a TimeUnit; it nests a_3, a subclass of d.
 */
package k0.w

import java.util.concurrent.TimeUnit

abstract class a_2(unit: TimeUnit) {
    class a_3(
        reading: Long,
        startedAtTimeSource: a_2,
        plusDuration: Double
    ) : d()
}
