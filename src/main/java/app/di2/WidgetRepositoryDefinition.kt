/*
 * Creates an ArticleViewModel from the scope's Android context and one more dependency that Koin
 * resolves by the constructor's parameter type.
 */
package app.di2

import app.ui.kb.article.ArticleViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object WidgetRepositoryDefinition: Function2<Scope, ParametersHolder, ArticleViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArticleViewModel {
        return ArticleViewModel(
            scope.androidContext(),
            scope.get()
        )
    }
}
