package app.torrirex.target_audience

import i0.b.p.c

class ReloadConsumer(private val viewModel: TargetAudienceViewModel) : c<n0.e.c> {
    /**
     * The subscription argument is unused; this only shows the loading indicator.
     */
    override fun f(subscription: n0.e.c) {
        viewModel.showLoading()
    }
}
