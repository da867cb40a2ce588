package app.markdown

/**
 * The markdown renderer's factory side: a Source is what a renderer is made from (ContextFactory
 * carries the Context).
 */
class MarkdownFactory {
    interface Source
}
