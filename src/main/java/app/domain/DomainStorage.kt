/*
 * Declares a single nullable domain value that callers read and replace.
 */
package app.domain

interface DomainStorage {
    var domain: String?
}
