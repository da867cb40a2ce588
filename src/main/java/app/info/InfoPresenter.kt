/*
 * Adds no members to BillingViewModel and is open, so it can be subclassed.
 */
package app.info

import android.content.Context
import app.base.BillingViewModel
import app.repo.SiteRepository

open class InfoPresenter(context:Context, siteRepository: SiteRepository):BillingViewModel(context, siteRepository){


}
