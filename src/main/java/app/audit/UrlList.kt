/*
 * Holds a list of Url values, which stays empty until assigned.
 */
package app.audit

class UrlList {
    var urls: List<Url> = listOf()
}
