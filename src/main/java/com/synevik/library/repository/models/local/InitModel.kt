package com.synevik.library.repository.models.local

/**
 * What the app starts the chat with: its organization (the chat server's subdomain), the id of
 * the chat application and that application's secret.
 */
data class InitModel(
    val organization: String,
    val id: Int,
    val secret: String
)
