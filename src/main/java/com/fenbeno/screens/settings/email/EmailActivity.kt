/*
 * Lets the user edit an email address and hands the result back to the screen that opened it. The
 * field is pre-filled from the intent's "email" extra. Done runs a reactive chain whose steps and
 * subscription all share the AccountViewModel. When that model's emailState emits, the value goes
 * back to the caller under the same "email" key with RESULT_OK and the screen finishes.
 */
package com.fenbeno.screens.settings.email

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import app.account.AccountErrorHandler
import app.account.AccountViewModel
import app.account.CompletionAction
import app.account.EmailConsumer
import app.account.EmailRequestMapper
import app.account.ResultConsumer as SubscribeConsumer
import app.base.BaseActivity
import app.base.BillingViewModel
import app.error.ErrorHandler
import app.localization.localize
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource
import com.fenbeno.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_profile_email.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailActivity : BaseActivity(R.layout.activity_profile_email) {

    private val viewModel by viewModel(clazz = AccountViewModel::class)

    override fun setupViews() {
        toolbar_title.setLocalizedText("settings.edit_profile.email_address")
        email.hint = localize("settings.edit_profile.email")
        done.setLocalizedText("done")
    }

    override fun setupData() {
        home.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        done.setOnClickListener {
            // An Editable with no text object ends the click here, so no chain is built.
            val emailAddress = email.text ?: return@setOnClickListener
            // Reading the delegated property once means every step of the chain gets the same
            // model instance, and so does the disposable container that owns the subscription.
            val model = viewModel
            // Checks the connection first, then submits the new address
            Flowable.create(NetworkCheckSource(model.context), BackpressureStrategy.LATEST)
                .flatMap(EmailRequestMapper(model, emailAddress))
                .doOnSubscribe(SubscribeConsumer(model))
                .doAfterTerminate(CompletionAction(model))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    EmailConsumer(model, emailAddress),
                    ErrorHandler(model.context, AccountErrorHandler(model))
                )
                .addTo(model.disposables)
        }
        // The extra key matches the one returnEmail writes, so a caller can pass in and read back
        // the address under a single name.
        val emailAddress = intent.getStringExtra("email")
        email.setText(emailAddress)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Any emailState emission, including a null one, closes the screen through returnEmail.
        viewModel.emailState.observe(this, Observer { returnEmail(it) })
    }

    private fun returnEmail(email: String?) {
        val result = Intent().apply {
            putExtra("email", email)
        }
        // The result is set before finish so the caller receives it when this activity goes away.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun getPrimaryColor(): Int {
        return android.R.color.white
    }

    /**
     * Returning the AccountViewModel here compiles only because it is a subtype of
     * BillingViewModel.
     */
    override fun getViewModel(): BillingViewModel {
        return viewModel
    }
}
