/*
 * Shows the details of one audit entry, either a section or a single issue, chosen by the type
 * extra that createIntent writes. createIntent packs the type and an optional Prop or Section into
 * the Intent. setupData reads them back as Parcelables, fills the title, colour and text blocks,
 * and hides the description block when there is nothing to show. HTML text goes through
 * setLinkedText so its links are tinted and tappable.
 */
package com.fenbeno.screens.main.audit_prop_info

import android.content.Context
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.audit.Prop
import app.audit.Section
import app.base.BaseActivity
import app.localization.localize
import app.localization.setLocalizedText
import app.res.ViewIds
import app.ui.getColorCompat
import app.ui.hide
import app.ui.toSpanned as parseHtml
import app.ui.setTint
import app.ui.show
import app.ui.toDisplayText
import com.fenbeno.R

class PropInfoActivity : BaseActivity(R.layout.activity_prop_info) {

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_PROP = "prop"
        const val KEY_SECTION = "section"

        const val TYPE_ISSUE = 0x01
        const val TYPE_SECTION = 0x02

        /**
         * A null prop or section adds no extra; setupData then finds nothing under that key and
         * leaves that part of the screen unfilled.
         */
        fun createIntent(context: Context, type: Int, prop: Prop? = null, section: Section? = null): Intent {
            val intent = Intent(context, PropInfoActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            prop?.let {
                intent.putExtra(KEY_PROP, it)
            }
            section?.let {
                intent.putExtra(KEY_SECTION, it)
            }

            return intent
        }
    }

    override fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.toolbar_title).setLocalizedText("audit.info")
        findViewById<TextView>(ViewIds.resolve_title).setLocalizedText("audit.how_to_resolve")
    }

    override fun getPrimaryColor() = android.R.color.white

    override fun setupData() {
        // The description block starts visible and is hidden below only when the chosen entry has
        // no description; a missing type is read as 0, matches neither branch and leaves the block
        // shown with nothing filled in.
        findViewById<LinearLayout>(ViewIds.description_block).show()

        val type = intent.getIntExtra(KEY_TYPE, 0)
        val isIssueType = type == TYPE_ISSUE
        val isSectionType = type == TYPE_SECTION

        if (isSectionType) {
            intent.getParcelableExtra<Section>(KEY_SECTION)?.let { section ->
                val sectionName = section.name.toDisplayText()
                findViewById<TextView>(ViewIds.section_title).show().text = sectionName
                // Only an empty string hides the block here, so a whitespace-only section
                // description is still shown, while the issue branch tests isBlank.
                if (section.description.isEmpty()) {
                    findViewById<LinearLayout>(ViewIds.description_block).hide()
                } else {
                    setLinkedText(findViewById(ViewIds.description_summary), section.description)

                    // With 3 errors and 5 warnings this reads "<errors label>: 3, <warnings
                    // label>: 5", both labels localized.
                    val issuesInfo = "${localize("audit.errors").toDisplayText()}: ${section.totalErrors}, " +
                            "${localize("audit.warnings").toDisplayText()}: ${section.totalWarnings}"
                    findViewById<TextView>(ViewIds.description_all_issues).text = issuesInfo
                }
            }
        }

        if (isIssueType) {
            findViewById<LinearLayout>(ViewIds.issue_block).show()

            // Status "error" picks the critical colour, "warning" the semi colour, and any other
            // value the passed colour.
            intent.getParcelableExtra<Prop>(KEY_PROP)?.let { issue ->
                val color = when (issue.status) {
                    "error" -> R.color.colorCriticalErrors
                    "warning" -> R.color.colorSemiErrors
                    else -> R.color.colorPassed
                }
                findViewById<AppCompatImageView>(ViewIds.issue_indicator).setTint(color)

                findViewById<AppCompatTextView>(ViewIds.issue_title).text = issue.name.replace("_", " ")
                if (issue.description.isBlank()) {
                    findViewById<LinearLayout>(ViewIds.description_block).hide()
                } else {
                    setLinkedText(findViewById(ViewIds.description_summary), issue.description)
                    // The resolve block appears only when there is both a non-blank description
                    // and non-blank fix text.
                    if (issue.howToFix.isNotBlank()) {
                        findViewById<LinearLayout>(ViewIds.resolve_block).show()
                        setLinkedText(findViewById(ViewIds.resolve_summary), issue.howToFix)
                    }
                }
            }
        }

        findViewById<AppCompatImageButton>(ViewIds.home).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun setLinkedText(textView: TextView, text: String) {
        // When the HTML conversion returns null, the view keeps its current text and no link
        // styling is applied.
        val decodedText = text.parseHtml(this) ?: return

        val linkTitleColor = R.color.colorSplashStatusBar
        textView.setLinkTextColor(getColorCompat(linkTitleColor))
        // The link spans respond to taps only through LinkMovementMethod; without it they are
        // drawn but inert.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.linksClickable = true
        textView.text = decodedText
    }
}
