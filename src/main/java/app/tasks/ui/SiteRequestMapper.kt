package app.tasks.ui

class SiteRequestMapper(
    private val viewModel: TasksViewModel
) :
    i0.b.p.d<i0.b.c<*>, Any> {
    /**
     * Hands every argument to the view model's handleErrors, whatever its element type.
     */
    override fun a(it: i0.b.c<*>) =
        viewModel.handleErrors(it)
}
