package settings.detail

import io.reactivex.functions.Function

/**
 * Ignores the incoming Boolean; each emission makes one updateDetail call with the name and value
 * fixed at construction.
 */
class PreferenceMapper(
    private val viewModel: DetailViewModel,
    private val name: String?,
    private val value: String?
) : Function<Boolean, Any> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.repository.remoteStore.updateDetail(
            name,
            value
        )
    }
}
