package com.synevik.library.ui.chat.base

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.synevik.library.core.SyneVik
import org.koin.core.KoinComponent

/**
 * Base of the chat's activities: the layout is set on create, and view models and other
 * dependencies come from the chat's own Koin container.
 */
abstract class BaseChatActivity(@LayoutRes layoutRes: Int) : AppCompatActivity(layoutRes), KoinComponent {
    override fun getKoin() = SyneVik.koinApp.koin
}
