/*
 * Creates an ArticleListViewModel from the scope's Android context and one more dependency
 * resolved by its parameter type; it needs an Android context registered with Koin at startup.
 */
package app.di2

import app.chat.viewmodel.article.ArticleListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object ArticleRepositoryDefinition: Function2<Scope, ParametersHolder, ArticleListViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArticleListViewModel {
        return ArticleListViewModel(
            scope.androidContext(),
            scope.get()
        )
    }
}
