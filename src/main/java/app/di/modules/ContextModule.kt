/*
 * Koin factory that takes the Context straight from the scope, without going through ViewUtils,
 * and wraps it in a NotificationHelper.
 */
package app.di.modules

import android.content.Context
import app.notification.NotificationHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        val context = scope.get<Context>()
        return NotificationHelper(context = context)
    }
}
