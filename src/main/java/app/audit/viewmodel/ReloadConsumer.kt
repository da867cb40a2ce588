package app.audit.viewmodel

import i0.b.p.c

@Suppress("UNCHECKED_CAST")
class ReloadConsumer<T : n0.e.c>(private val viewModel: AuditViewModel) : c<T> {
    /**
     * Every emitted value shows the purchase success state; the value itself is unused.
     */
    override fun f(t: T) {
        viewModel.showPurchaseSuccess()
    }

}
