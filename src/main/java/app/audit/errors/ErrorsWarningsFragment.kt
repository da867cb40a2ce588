/*
 * Shows one tab of audit sections in a list, built from the Bundle arguments that newInstance
 * sets. onCreate gives the view model its localeKey from the site id. onViewCreated then builds an
 * AuditAdapter whose mode depends on the tab position, and connects billing for non-subscribers.
 * When the paywall flag emits, every page of the hosting pager is found by tag, and its adapter is
 * switched to show all children, so all tabs change together. Row clicks come back through
 * ErrorsListener to openPropInfo or to other screens.
 */
package app.audit.errors

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.audit.Prop
import app.audit.Section
import app.base.BaseFragment
import app.base.BillingViewModel
import app.localization.LocalizationManager
import app.ui.addDivider
import audit.list.AuditAdapter
import com.fenbeno.R
import com.fenbeno.screens.main.audit_prop_info.PropInfoActivity
import com.fenbeno.screens.main.errors_n_warnings.ErrorsWarningsActivity
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class ErrorsWarningsFragment : BaseFragment(R.layout.fragment_errors_warnings) {

    companion object {

        /**
         * These argument keys must match the ones read in onCreate and onViewCreated. The list is
         * copied into an ArrayList because putParcelableArrayList only accepts that type, so
         * Section must be Parcelable.
         */
        fun newInstance(data: List<Section>, siteId: String, position: Int) = ErrorsWarningsFragment().apply {
            val args = Bundle()
            args.putString("site_id", siteId)
            args.putInt("position", position)
            args.putParcelableArrayList("data", ArrayList(data))
            arguments = args
        }
    }

    /**
     * Resolved on first access. NONE skips locking, which is only sound while every access happens
     * on the main thread.
     */
    val viewModel: ErrorsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ErrorsViewModel>()
    }

    /**
     * Hands the same instance to BaseFragment as its BillingViewModel.
     */
    override fun getViewModel(): BillingViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing site id becomes an empty string rather than null.
        val siteId: String = arguments?.getString("site_id") ?: ""
        viewModel.setLocaleKey(siteId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun observeViewModel() {
        super.observeViewModel()

        // The emitted value is ignored: any emission shows all children in every tab, not only in
        // this one.
        viewModel.getPaywallFlag().observe(viewLifecycleOwner, {
            val activity = activity as? ErrorsWarningsActivity

            if (activity != null) {
                val pager: ViewPager = activity.findViewById(R.id.pager)
                // A pager without an adapter gives zero pages, so no page is visited. Pages are
                // looked up by the tag FragmentPagerAdapter gives its fragments,
                // "android:switcher:<pager id>:<position>".
                val count: Int = pager.adapter?.count ?: 0

                (0 until count).forEach { position ->
                    val fragment = activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:${position}")

                    // Pages that are not yet created, not of this type, or lacking a view or an
                    // AuditAdapter are skipped.
                    if (fragment is ErrorsWarningsFragment) {
                        val adapter: AuditAdapter? = fragment.view
                            ?.findViewById<RecyclerView>(R.id.data_list)
                            ?.adapter as? AuditAdapter

                        if (adapter != null) {
                            adapter.showAllChildren = true
                            // Rebinds every row so the new flag shows on items that are already
                            // visible.
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a data argument no adapter is attached, but the billing check below still runs.
        val list: MutableList<Section>? = arguments?.getParcelableArrayList("data")

        if (list != null) {
            val recyclerView: RecyclerView = requireView().findViewById(R.id.data_list)

            val position: Int = arguments?.getInt("position", 0) ?: 0
            // adapter display mode for this tab
            val mode: Int = when (position) {
                // Tab 0 uses mode 2, tab 1 uses mode 1, and any later tab uses mode 0; for
                // example, newInstance with position 1 yields mode 1.
                0 -> 2
                1 -> 1
                else -> 0
            }

            // Shows all children at first only for subscribers; the paywall observer can switch
            // this on later.
            val adapter = AuditAdapter(
                listener = ErrorsListener(fragment = this),
                showAllChildren = viewModel.isSubscribed,
                mode = mode,
                warningsCount = LocalizationManager.getString("audit.warnings"),
                errorsCount = LocalizationManager.getString("audit.errors"),
                payText = LocalizationManager.getString("pretrial.payment.try_full"),
                payMessage = LocalizationManager.getString("audit.get_entire_list"),
                noErrorsMessage = LocalizationManager.getString("audit.no_errors"),
                noWarningsMessage = LocalizationManager.getString("audit.no_warnings")
            )
            // Clearing first makes items equal exactly this tab's list.
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()

            recyclerView.adapter = adapter
            recyclerView.layoutManager = WrapContentLinearLayoutManager(recyclerView.context)
            recyclerView.addDivider(R.drawable.divider_horizontal_full_dark)
        }

        // Subscribers skip connecting the billing client.
        if (!viewModel.isSubscribed) {
            viewModel.connectBillingClient()
        }
    }

    /**
     * ErrorsListener passes a prop with mode 1 or a section with mode 2; the other argument stays
     * null.
     */
    fun openPropInfo(mode: Int, prop: Prop? = null, section: Section? = null) {
        val intent: Intent = PropInfoActivity.createIntent(requireContext(), mode, prop, section)
        startActivity(intent)
    }
}
