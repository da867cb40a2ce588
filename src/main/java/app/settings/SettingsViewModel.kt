/*
 * Settings view model that adds nothing to the drawer view model it extends.
 */
package app.settings

import android.content.Context
import app.repo.SiteRepository
import app.screens.drawer.DrawerViewModel

class SettingsViewModel(context: Context, repository: SiteRepository) : DrawerViewModel(context, repository)
