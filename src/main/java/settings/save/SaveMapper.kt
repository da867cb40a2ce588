package settings.save

import io.reactivex.functions.Function

/**
 * The incoming Boolean is ignored; every emission resends the same three settings captured at
 * construction.
 */
class SaveMapper(
    private val viewModel: SaveViewModel,
    private val locationId: String,
    private val searchType: String,
    private val category: String
) : Function<Boolean, Any> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.repository.remoteStore.saveSettings(
            locationId,
            searchType,
            category
        )
    }
}
