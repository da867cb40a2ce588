/*
 * Keywords step view model with LiveData for the item list and the save result.
 */
package app.torrirex.keywords

import android.content.Context
import app.base.BillingViewModel
import l.a.e.f.navitem.ParcelableItem
import app.repo.SiteRepository
import androidx.lifecycle.MutableLiveData

class RecommendedKeywordsViewModel(context: Context, repository: SiteRepository) :
    BillingViewModel(context, repository) {

    /**
     * KeywordsResultMapper puts these in front of each fetched list and sets enabled on these same
     * objects.
     */
    val addedKeywords = mutableListOf<ParcelableItem>()

    val keywordsLiveData = MutableLiveData<MutableList<ParcelableItem>>()
    val successLiveData = MutableLiveData<Boolean>()
}
