/*
 * Passes each Flowable it receives to the view model's handleErrors and returns that result.
 */
package app.tasks.ui

class SiteRequestMapper(
    private val viewModel: TasksViewModel
) :
    io.reactivex.functions.Function<io.reactivex.Flowable<*>, Any> {
    override fun apply(it: io.reactivex.Flowable<*>) =
        viewModel.handleErrors(it)
}
