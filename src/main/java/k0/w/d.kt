/*
 * Empty abstract base type; a_2.a_3 extends it, and e.a() returns it.
 */
package k0.w

abstract class d
