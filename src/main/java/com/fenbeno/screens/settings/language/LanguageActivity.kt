/*
 * Shows a picker of languages and saves the chosen one when the user leaves the screen. onCreate
 * starts a chain that shares the LanguageViewModel and loads the list; each settingsState emission
 * rebuilds the list and marks the row whose key equals model.locale. Back, from the system or the
 * home button, compares model.locale with LocalizationManager's current key. An equal key sets
 * successState directly; otherwise a second chain runs two mapping steps in order. The screen
 * finishes only through the successState observer, so both routes end at the same place.
 */
package com.fenbeno.screens.settings.language

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.base.BillingViewModel
import app.error.ErrorHandler
import app.localization.LocalizationManager
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource
import app.settings.language.ConfigMapper
import app.settings.language.ErrorMessageHandler
import app.settings.language.FilterConsumer
import app.settings.language.FinishAction
import app.settings.language.LanguageSelectionListener
import app.settings.language.LanguageViewModel
import app.settings.language.LocaleMapper
import app.settings.language.LocaleUpdateMapper
import app.settings.language.RefreshAction
import app.settings.language.RefreshConsumer
import app.settings.language.SettingsConsumer
import app.settings.language.SettingsErrorHandler
import app.settings.language.SuccessConsumer
import app.ui.addVerticalDivider
import com.fenbeno.R
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_profile_language_website_picker.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.picker.ProfilePickerAdapter

class LanguageActivity : BaseActivity(R.layout.activity_profile_language_website_picker) {

    /**
     * The delegated private property gets a JVM getter named getViewModel, which would clash with
     * the overridden getViewModel() below; renaming the getter avoids that clash.
     */
    @get:JvmName("languageViewModel")
    private val viewModel by viewModel(clazz = LanguageViewModel::class)

    override fun getPrimaryColor(): Int {
        return android.R.color.white
    }

    /**
     * The load starts after super.onCreate, and its subscription is owned by the model's
     * disposables rather than by this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = viewModel
        // Loads the available languages once the connection is checked
        Flowable.create(NetworkCheckSource(model.context), BackpressureStrategy.LATEST)
            .flatMap(ConfigMapper(model))
            .doOnSubscribe(RefreshConsumer(model))
            .doAfterTerminate(RefreshAction(model))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FilterConsumer(model),
                ErrorHandler(model.context, SettingsErrorHandler(model))
            )
            .addTo(model.disposables)
    }

    override fun setupViews() {
        toolbar_title.setLocalizedText("settings.language_change")
        description.setLocalizedText("settings.language_title")
    }

    override fun setupData() {
        // The home button goes through the overridden onBackPressed, so it follows the same
        // save-or-close rule as the system back.
        home.setOnClickListener { onBackPressed() }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel.settingsState.observe(this, Observer { populateList(it) })
        viewModel.successState.observe(this, Observer { closeActivity(it) })
    }

    /**
     * super.onBackPressed is never called, so the screen closes only when successState emits and
     * closeActivity runs.
     */
    override fun onBackPressed() {
        val model = viewModel
        // An unchanged language closes the screen without saving
        if (model.locale == LocalizationManager.getLocaleKey()) {
            // This assignment triggers the successState observer at once, which finishes the
            // screen without any network work.
            model.successState.value = true
        } else {
            // The output of LocaleUpdateMapper feeds LocaleMapper, so the second step only runs
            // after the first produces a value.
            Flowable.create(NetworkCheckSource(model.context), BackpressureStrategy.LATEST)
                .flatMap(LocaleUpdateMapper(model))
                .flatMap(LocaleMapper(model))
                .doOnSubscribe(SuccessConsumer(model))
                .doAfterTerminate(FinishAction(model))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SettingsConsumer(model),
                    ErrorHandler(model.context, ErrorMessageHandler(model))
                )
                .addTo(model.disposables)
        }
    }

    private fun populateList(languages: Map<String, String>) {
        with(data_list) {
            layoutManager = WrapContentLinearLayoutManager(this@LanguageActivity)
            adapter = ProfilePickerAdapter(false, LanguageSelectionListener(this@LanguageActivity, languages)).apply {
                // The map becomes a list of (key, label) pairs in the map's iteration order, and
                // that order is the row order.
                val data = languages.toList()
                items.clear()
                items.addAll(data)
                notifyDataSetChanged()
                val key = this@LanguageActivity.viewModel.locale
                // If model.locale is "de" and the pairs are en, fr, de, this yields 2; a key that
                // is not in the list yields -1.
                val index = items.indexOfFirst { it.first == key }
                // The old selected row is notified before selectedPosition changes, so its next
                // bind can drop the highlight. The new row picks it up when it rebinds after the
                // assignment below.
                notifyItemChanged(selectedPosition)
                notifyItemChanged(index)
                this.selectedPosition = index
            }
            setHasFixedSize(true)
            addVerticalDivider(
                drawable = R.drawable.divider_horizontal_full_dark,
                endMargin = resources.getDimensionPixelSize(R.dimen.default_items_icon_margin)
            )
        }
    }

    /**
     * The Boolean is ignored; any successState emission closes the screen.
     */
    private fun closeActivity(updated: Boolean) {
        finish()
    }

    /**
     * home is the only view returned from this base-class hook.
     */
    override fun getDisableableViews(): List<View> {
        return listOf(home)
    }

    /**
     * The return type narrows BillingViewModel to LanguageViewModel, so the base class receives
     * the same instance that the chains use.
     */
    override fun getViewModel(): LanguageViewModel {
        return viewModel
    }
}
