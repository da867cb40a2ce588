/*
 * Passes context and repository straight to BillingViewModel and adds no members.
 */
package listing.viewmodel

import android.content.Context
import app.base.BillingViewModel
import app.repo.SiteRepository

class ListingViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository)
