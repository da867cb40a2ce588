/*
 * Lets the user type a website address and keeps the start button enabled only while the text
 * looks like a URL. Clicking the button opens the scanning screen with the trimmed text, and a
 * separate link opens sign-in. setupViews sets the localized labels, and setupData wires the text
 * watcher and both click listeners.
 */
package com.fenbeno.screens.scanning

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.localization.setLocalizedText
import app.res.ViewIds
import com.fenbeno.R
import com.fenbeno.screens.sign_main.SignInActivity

class DomainScanningActivity : BaseActivity(R.layout.activity_scanning_domain) {

    override fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.logo_subtitle).setLocalizedText("pretrial.enter_your_website")
        findViewById<AppCompatButton>(ViewIds.get_started).setLocalizedText("pretrial.get_started")
        findViewById<AppCompatTextView>(ViewIds.log_in).setLocalizedText("pretrial.log_in")
    }

    override fun setupData() {
        val btnGetStarted = findViewById<AppCompatButton>(ViewIds.get_started)
        val editTextField = findViewById<AppCompatEditText>(ViewIds.company_field)

        // The button stays disabled until the watcher below sees matching text, because the field
        // starts empty.
        btnGetStarted.isEnabled = false

        editTextField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                val hasWords = !s.isNullOrBlank()
                btnGetStarted.isEnabled = hasWords && text.matches(Regex("((?i)(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/))?((?i)[a-z0-9])+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?"))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        btnGetStarted.setOnClickListener {
            startActivity(Intent(this, ScanningProcessActivity::class.java).apply {
                // The text is trimmed before it is passed on, and next_activity 0 makes the
                // scanning screen go to InfoActivity when it finishes.
                putExtra("company_name", editTextField.text?.trim().toString())
                putExtra("next_activity", 0)
            })
        }

        findViewById<AppCompatTextView>(ViewIds.log_in).setOnClickListener {
            startActivity(Intent(this, SignInActivity::class.java))
        }
    }

    override fun getPrimaryColor(): Int = android.R.color.white
}
