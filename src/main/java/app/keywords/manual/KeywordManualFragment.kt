/*
 * Screen where the user types keywords one per bulleted row and picks a group; both go to
 * SiteDataViewModel. Views are looked up through findCachedView and kept in a map, which is
 * cleared when the view is destroyed and in setupViews. onViewCreated wires the bullet watcher,
 * the picker and button listeners, and a network-status Flowable whose results and errors are
 * handled by view-model-backed consumers. observeViewModel fills the picker, shows a dialog with
 * the added count, and forwards the selected keyword to the host captured in onAttach.
 */
package app.keywords.manual

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import app.res.ViewIds
import io.reactivex.rxkotlin.addTo
import app.ui.setupStickyTitle
import app.ui.styleTitle
import app.network2.NetworkCheckSource as ConnectivityOnSubscribe
import app.error.ErrorHandler as ErrorConsumer
import app.base.BaseActivity
import app.base.BaseFragment
import app.ui.keywords.ConnectivityFilter
import app.ui.keywords.DataErrorHandler
import app.ui.keywords.ListResultConsumer
import app.ui.keywords.SimpleRefreshAction as LoadingDoneAction
import app.ui.keywords.SiteDataViewModel
import app.ui.keywords.SiteRequestMapper
import app.localization.localize
import app.localization.localize as localizeFormatted
import app.localization.setLocalizedText
import app.text.bulletedit.BulletEditWatcher
import com.fenbeno.R
import com.fenbeno.util.views.picker.PostTrialPicker
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * KeywordManual fragment
 */
class KeywordManualFragment : BaseFragment(R.layout.fragment_keyword_tools_manually) {
	
	/**
	 * Host listener, set in [onAttach]
	 * @see [OnKeywordsGroupListener.onSiteSelected]
	 */
	var listener: OnKeywordsGroupListener? = null
	
	/**
	 * Data fetcher
	 * @see [SiteDataViewModel]
	 */
	@get:JvmName("siteDataViewModel")
	val viewModel by lazy(LazyThreadSafetyMode.NONE) {
		// Created on first access; LazyThreadSafetyMode.NONE skips locking, so all access must
		// stay on one thread.
		getViewModel(clazz = SiteDataViewModel::class)
	}
	
	/**
	 * View model of this screen for the base fragment
	 */
	override fun getViewModel() = viewModel
	
	/**
	 * Views handed to the base fragment for disabling
	 */
	override fun getDisableableViews() = listOf(
		findCachedView<AppCompatButton>(ViewIds.add_keywords)
	)
	
	/**
	 * Every lookup here is forced with !!, so this must run only while a root view exists, because
	 * findCachedView returns null without one.
	 */
	override fun setupData() {
		
		findCachedView<AppCompatTextView>(ViewIds.group_title)!!.apply {
			setLocalizedText("rankings.group")
		}
		
		findCachedView<AppCompatTextView>(ViewIds.description)!!.apply {
			setLocalizedText("rankings.enter_one_keywords_per_row")
		}

		findCachedView<AppCompatButton>(ViewIds.add_keywords)!!.apply {
			setLocalizedText("rankings.add_keywords")
		}
		
		findCachedView<PostTrialPicker>(ViewIds.group_picker)!!.apply {
			// The same localized string serves as both the sheet title and the empty-picker hint.
			sheetTitle = localize("rankings.select_group")
			pickerHint = localize("rankings.select_group")
		}
		
	}
	
	/**
	 * Each observer is bound to viewLifecycleOwner, so it stops with the view and is not stacked
	 * up again when the view is recreated.
	 */
	override fun observeViewModel() {
		super.observeViewModel()
		
		viewModel.keywordItems.observe(viewLifecycleOwner) {
			findCachedView<PostTrialPicker>(ViewIds.group_picker)!!.setItems(it, true)
		}

		// The count is the single format argument of the localized success message; the dialog
		// offers only OK and is not shown when the host is not a BaseActivity.
		viewModel.resultCount.observe(viewLifecycleOwner) {
			(activity as? BaseActivity)?.showConfirmDialog(
				title = getString(R.string.app_name),
				description = localizeFormatted("rankings.keyword_added_successfully_count", arrayOf(it)),
				okButtonTitle = localize("ok"),
				noButtonTitle = null,
				okAction = {},
				noAction = {},
			)
		}

		viewModel.selectedKeyword.observe(viewLifecycleOwner) {
			// Nothing is forwarded when the host does not implement OnKeywordsGroupListener.
			listener?.onSiteSelected(it)
		}
		
	}
	
	/**
	 * View cache.
	 * @see [findCachedView]
	 */
	private var viewCache: HashMap<Int, View?>? = null
	
	/**
	 * View locator.
	 * Finds a view in the root view of the fragment and caches it, null while there is no root view
	 * @see [View.findViewById]
	 */
	@Suppress("UNCHECKED_CAST")
	fun <V: View> findCachedView(id: Int): V? {
		// The map is created on the first lookup.
		if(viewCache == null)
			viewCache = hashMapOf()
		var cached = viewCache?.get(id)
		// A miss, or a null stored by an earlier failed search, triggers a new search, so an id
		// that was not found is retried on the next call.
		if (cached == null) {
			// Without a root view nothing is searched or cached.
			val root = view ?: return null
			cached = root.findViewById<View>(id)
			viewCache?.put(id, cached)
		}
		// Unchecked cast: asking for the wrong view type fails where the caller uses the result,
		// not here.
		return cached as V?
	}
	
	/**
	 * Listener of the host activity
	 * @see [listener]
	 */
	interface OnKeywordsGroupListener {
		fun onSiteSelected(site: String)
	}
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Only a host context implementing the interface becomes the listener; otherwise listener
		// stays null.
		if(context is OnKeywordsGroupListener) {
			listener = context
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Missing arguments or a missing site_id fall back to an empty key.
		viewModel.setLocaleKey(arguments?.getString("site_id") ?: "")
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops references to the destroyed hierarchy so a recreated view is searched afresh.
		viewCache?.clear()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		findCachedView<NestedScrollView>(ViewIds.scroll_container)!!.setupStickyTitle(
			findCachedView<AppCompatTextView>(ViewIds.group_title), true,
		)
		
		findCachedView<AppCompatEditText>(ViewIds.keywords)!!.apply {
			addTextChangedListener(BulletEditWatcher("\t\u2022 ", editText = this))
		}
		
		findCachedView<PostTrialPicker>(ViewIds.group_picker)!!.apply {
			// The picked group's subtitle ends up in viewModel.regionCode.
			listener = GroupPickerListener(this@KeywordManualFragment)
		}
		
		findCachedView<AppCompatButton>(ViewIds.add_keywords)!!.apply {
			setOnClickListener(AddKeywordsClickListener(this@KeywordManualFragment))
		}
		
		// The title is styled here and again on every add-keywords click.
		context?.styleTitle(findCachedView<AppCompatTextView>(ViewIds.group_title))
		
		// Network status stream handled by the view model, kept in its disposables
		Flowable.create(ConnectivityOnSubscribe(viewModel.context), BackpressureStrategy.LATEST)
			.filter(ConnectivityFilter(viewModel))
			.flatMap(SiteRequestMapper(viewModel))
			.doAfterTerminate(LoadingDoneAction(viewModel))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				ListResultConsumer(viewModel),
				ErrorConsumer(viewModel.context, DataErrorHandler(viewModel)),
			)
			.addTo(viewModel.disposables)
		
	}
	
	override fun setupViews() {
		// Clears the cached lookups so views are found again in the current root.
		viewCache?.clear()
	}
	
}
