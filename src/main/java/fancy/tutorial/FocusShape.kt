/*
 * Outline a spotlight can draw around its target: a circle or a rounded rectangle.
 */
package fancy.tutorial

enum class FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
