/*
 * Hands the given options to the repository to save, on the caller's dispatcher.
 */
package app.synevik.viewmodel

import com.synevik.library.core.options.HCOptions

class SaveOptionsTask(private val viewModel: SyneVikViewModel, private val options: HCOptions) {
    suspend operator fun invoke() {
        viewModel.repository.saveOptions(options)
    }
}
