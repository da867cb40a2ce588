/*
 * Bundles the context and site repository for notification code.
 */
package app.notification

import android.content.Context
import app.repo.SiteRepository

class NotificationDeps(
    val context: Context,
    val repository: SiteRepository
)
