package app.chat.viewmodel.welcome

import androidx.fragment.app.Fragment
import app.R

/**
 * Greets the customer in a new chat until the first message is sent (fragment_hc_welcome).
 */
class WelcomeFormFragment : Fragment(R.layout.fragment_hc_welcome)
