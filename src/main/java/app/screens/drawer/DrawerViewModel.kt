/*
 * Extends BillingViewModel without adding members, passing the context and repository straight
 * through.
 */
package app.screens.drawer

import android.content.Context
import app.base.BillingViewModel
import app.repo.SiteRepository

open class DrawerViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository)
