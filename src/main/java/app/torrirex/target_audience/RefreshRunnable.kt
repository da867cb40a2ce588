package app.torrirex.target_audience

import io.reactivex.functions.Action as a_2

class RefreshRunnable(private val viewModel: TargetAudienceViewModel) : a_2 {
    override fun run() {
        // Only clears loading; ErrorHandler clears it as well on failure.
        viewModel.hideLoading()
    }
}
