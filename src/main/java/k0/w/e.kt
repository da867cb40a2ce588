/*
 * Singleton exposing c as field a; a() wraps a fresh System.nanoTime() reading in a_2.a_3.
 */
package k0.w

object e {
    @JvmField
    val a = c

    fun a(): d = a_2.a_3(System.nanoTime(), a, 0.0)

    override fun toString(): String = a.toString()
}
