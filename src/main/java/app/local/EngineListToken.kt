/*
 * Gson runtime type for the stored list of DefaultNavItem engine entries.
 */
package app.local

import l.a.e.f.navitem.DefaultNavItem
import com.google.gson.reflect.TypeToken

class EngineListToken : TypeToken<List<DefaultNavItem>>()
