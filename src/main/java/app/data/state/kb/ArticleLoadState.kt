package app.data.state.kb

/** Where loading a knowledge-base article stands. */
enum class ArticleLoadState {
    Loading, Loaded, Error
}
