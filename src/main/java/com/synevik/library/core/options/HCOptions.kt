package com.synevik.library.core.options

import com.synevik.library.core.options.design.HCTheme

/**
 * What the app can set for the chat: its look. Stored with Gson (AppOptionsStorage), so every
 * field has a default and a Gson-made instance starts from them.
 */
class HCOptions(
    var theme: HCTheme = HCTheme()
) {

    companion object {
        @JvmStatic
        fun createDefault() = HCOptions()
    }
}
