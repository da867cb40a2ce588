/*
 * Edit-profile screen bound to SaveViewModel: it fills the form from the view model's selected
 * site, opens the email and password editors, offers a bottom-sheet photo menu and saves the name
 * and phone fields. Data arrives through siteEvent, which onCreate seeds, and bindProfile copies
 * it into the views. A changed email comes back through onActivityResult under request code 111.
 * Saving runs the same kind of Rx chain as the password screen, from NetworkCheckSource through
 * SaveMapper, and the view model's doneEvent closes the screen.
 */
package com.fenbeno.screens.settings.profile

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.UserInfo
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo
import app.ui.disallowParentTouchEvent
import app.ui.hideKeyboard
import app.ui.loadImage as loadAvatar
import app.ui.setHideShowKeyboardOnClick
import app.base.BaseActivity
import settings.save.SaveErrorHandler
import settings.save.SaveFlagConsumer
import settings.save.SaveMapper
import settings.save.SaveRefreshAction
import settings.save.SaveReloadConsumer
import settings.save.SaveViewModel
import app.localization.localize
import app.localization.setLocalizedText
import app.menu.DismissClickListener
import app.menu.DismissDialogAction
import app.menu.DismissingMenuListener
import app.menu.MenuItem2
import app.menu.MenuSection
import app.menu.adapter.MenuAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenbeno.R
import com.fenbeno.screens.settings.email.EmailActivity
import com.fenbeno.screens.settings.password.PasswordActivity
import app.network2.NetworkCheckSource
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_profile.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileActivity : BaseActivity(R.layout.activity_profile) {

    /**
     * The JVM getter is renamed so the delegated property's accessor does not clash with the
     * getViewModel() override.
     */
    @get:JvmName("saveViewModel")
    private val viewModel: SaveViewModel by viewModel()

    override fun getViewModel() = viewModel

    override fun setupData() {
        home.setOnClickListener { onBackPressed() }
        password_container.setOnClickListener { openPasswordEditor() }
        email_container.setOnClickListener { openEmailEditor() }
        data_container.setHideShowKeyboardOnClick(hideOnClick = true)
        change_profile_photo.setOnClickListener { showPhotoMenu() }
        done.setOnClickListener { saveProfile() }
    }

    override fun setupViews() {
        done.setLocalizedText("done")
        change_profile_photo.text = "Change profile photo"
        toolbar_title.setLocalizedText("settings.edit_profile.edit_profile")
        first_name.hint = localize("settings.edit_profile.first_name")
        last_name.hint = localize("settings.edit_profile.last_name")
        phone.hint = localize("settings.edit_profile.phone")
        email_container.hint = localize("settings.edit_profile.email")
        password_container.hint = localize("settings.edit_profile.password")
    }

    override fun getPrimaryColor() = android.R.color.white

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.siteEvent.observe(this, Observer(this::bindProfile))
        viewModel.doneEvent.observe(this, Observer(this::finishOnSuccess))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeding the LiveData here makes bindProfile fill the form; LiveData hands its latest
        // value to an observer when that observer becomes active, so the value still arrives if
        // the observer is registered after this line.
        viewModel.siteEvent.value = viewModel.selectedSite
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying data is handled, and only for request 111 from
        // openEmailEditor; the returned email replaces the field text but is not written to the
        // view model here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                111 -> {
                    email_container.text = data.getStringExtra("email")
                }
            }
        }
    }

    private fun bindProfile(userInfo: UserInfo) {
        // A blank avatar leaves the current image in place; the password row always gets the same
        // dot mask, never the real password.
        if (userInfo.avatar.isNotBlank()) avatar.loadAvatar(userInfo.avatar)
        first_name.text = userInfo.firstName
        last_name.text = userInfo.lastName
        phone.text = userInfo.phone
        email_container.text = userInfo.email
        password_container.text = "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7"
    }

    private fun openEmailEditor() {
        // selectedSite may be null, in which case a null email extra is sent; 111 must match the
        // code checked in onActivityResult.
        val email = viewModel.selectedSite?.email
        val emailScreen = Intent(this, EmailActivity::class.java)
        emailScreen.putExtra("email", email)
        startActivityForResult(emailScreen, 111)
    }

    private fun openPasswordEditor() {
        // Started without a result; PasswordActivity finishes itself when its doneEvent fires.
        val emailScreen = Intent(this, PasswordActivity::class.java)
        startActivity(emailScreen)
    }

    private fun showPhotoMenu() {
        val menu = MenuSection()
        menu.title = "Change Profile Photo"
        menu.items.add(MenuItem2().apply {
            icon = R.drawable.ic_not_interested
            text = "Remove Current Photo"
            textColor = R.color.colorImportantButton
        })
        menu.items.add(MenuItem2().apply {
            icon = R.drawable.ic_camera
            text = "Tahe Photo"
        })
        menu.items.add(MenuItem2().apply {
            icon = R.drawable.ic_insert_drive_file
            text = "Choose from Library"
        })
        hideKeyboard()
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val dismissAction = DismissDialogAction(dialog)
        // Inflated with a null root because the dialog supplies the container through
        // setContentView.
        val sheet = LayoutInflater.from(this).inflate(R.layout.layout_editor_menu_sheet_list, null)
        sheet.findViewById<TextView>(R.id.title).text = menu.title
        val closeButton = sheet.findViewById<TextView>(R.id.btn_close)
        closeButton.text = localize("cancel")
        closeButton.setOnClickListener(DismissClickListener(menu, dismissAction))
        val menuList = sheet.findViewById<RecyclerView>(R.id.menu_list)
        menuList.layoutManager = LinearLayoutManager(menuList.context)
        // The close button and the list listener share one DismissDialogAction wrapping this
        // dialog.
        val adapter = MenuAdapter(DismissingMenuListener(menu, dismissAction))
        // The adapter's list is replaced with the three menu items and refreshed before the
        // adapter is attached.
        adapter.items.clear()
        adapter.items.addAll(menu.items)
        adapter.notifyDataSetChanged()
        menuList.adapter = adapter
        menuList.disallowParentTouchEvent(menuList, true)
        dialog.setContentView(sheet)
        // Translucent status bar from Lollipop on
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * No validation is done here: the three field texts go straight to SaveMapper, and the chain
     * reports through the view model's reload, refresh, flag and error handlers in the same order
     * as on the password screen.
     */
    private fun saveProfile() {
        val firstName = first_name.text
        val lastName = last_name.text
        val phone = phone.text
        val context = viewModel.context
        val disposable = Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
            .flatMap(SaveMapper(viewModel, firstName, lastName, phone))
            .doOnSubscribe(SaveReloadConsumer(viewModel))
            .doAfterTerminate(SaveRefreshAction(viewModel))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveFlagConsumer(viewModel), ErrorHandler(viewModel.context, SaveErrorHandler(viewModel)))
        // The subscription is kept in the view model's disposables, not tied to the activity.
        disposable.addTo(viewModel.disposables)
    }

    private fun finishOnSuccess(success: Boolean) {
        finish()
    }

}
