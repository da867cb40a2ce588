/*
 * Splits an audit response into the view model's warning and error lists, putting one filtered
 * copy of each section into each list, then sets loaded.
 */
package app.audit.errors

import app.audit.AuditData
import app.audit.Section
import app.model.ApiResponse
import io.reactivex.functions.Consumer

internal class ErrorsGroupConsumer<T>(private val viewModel: ErrorsViewModel) : Consumer<T> {

    override fun accept(t: T) {
        val response: ApiResponse<AuditData?> = t as ApiResponse<AuditData?>
        // If data or its sections are null, nothing is cleared and loaded is not set, so earlier
        // results stay.
        val sections: MutableList<Section>? = response.data?.sections

        if (sections != null) {
            // The lists are cleared first so a repeated response replaces the old results instead
            // of appending to them. Each section adds one entry to both lists, even when no props
            // match.
            viewModel.errors.clear()
            viewModel.warnings.clear()

            sections.forEach { section ->
                section.copy().apply {
                    // filter builds a new list, so the source section's props list is not mutated.
                    // For props with statuses error, warning and ok, this copy gets one prop, the
                    // error copy gets one, and the ok prop is dropped.
                    props = section.props.filter { prop -> prop.status == "warning" }.toMutableList()
                    viewModel.warnings.add(this)
                }
                section.copy().apply {
                    props = section.props.filter { prop -> prop.status == "error" }.toMutableList()
                    viewModel.errors.add(this)
                }
            }
            viewModel.loaded.value = true
        }
    }
}
