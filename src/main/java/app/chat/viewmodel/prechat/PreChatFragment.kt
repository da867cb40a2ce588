/*
 * Checks the name and the e-mail address when start is tapped. It shows an error on the first
 * field that fails, or builds an HCUser from the trimmed values. The user goes to the parent
 * fragment through ChatActionsCallback.
 */
package app.chat.viewmodel.prechat

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.R
import com.synevik.library.core.models.user.HCUser

/**
 * Asks a customer the chat doesn't know yet for a name (required) and an e-mail address (optional),
 * then hands them to the chat screen (the parent fragment).
 */
class PreChatFragment : Fragment(R.layout.fragment_hc_prechat) {

    /**
     * The parent fragment must implement this; if it does not, a valid form does nothing.
     */
    interface ChatActionsCallback {
        fun onPreChatCompleted(user: HCUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nameField = view.findViewById<EditText>(R.id.hc_prechat_name)
        val emailField = view.findViewById<EditText>(R.id.hc_prechat_email)

        view.findViewById<View>(R.id.hc_prechat_start).setOnClickListener {
            val name = nameField.text.toString().trim()
            val email = emailField.text.toString().trim()
            // The checks run in order, so at most one field shows an error per tap, and the name
            // comes first.
            when {
                name.isEmpty() -> nameField.error = getString(R.string.hc_prechat_name_required)
                email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
                    emailField.error = getString(R.string.hc_prechat_email_invalid)
                else -> {
                    // An empty e-mail address is passed as null, not as an empty string.
                    val user = HCUser.Builder()
                        .withName(name)
                        .withEmail(email.ifEmpty { null })
                        .build()
                    (parentFragment as? ChatActionsCallback)?.onPreChatCompleted(user)
                }
            }
        }
    }
}
