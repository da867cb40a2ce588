/*
 * Empty marker interface; it declares no members, so implementers inherit no behaviour.
 */
package app.chat.events

interface ChatMarker
