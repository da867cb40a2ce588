/*
 * Comparable type whose compareTo always returns 0; its companion offers a unit conversion on
 * doubles.
 */
package k0.w

import java.util.concurrent.TimeUnit

class b : Comparable<b> {
    companion object a_2 {
        // Converts a value in nanoseconds to milliseconds.
        @JvmStatic
        fun f(value: Double): Double {
            val targetUnit = TimeUnit.MILLISECONDS
            val sourceUnit = TimeUnit.NANOSECONDS
            val convert = targetUnit.convert(1, sourceUnit)
            // MILLISECONDS.convert(1, NANOSECONDS) truncates to 0, so this divides: 2,500,000
            // gives 2.5.
            return if (convert > 0) value * convert else value / sourceUnit.convert(1, targetUnit)
        }
    }

    override fun compareTo(other: b) = 0
}
