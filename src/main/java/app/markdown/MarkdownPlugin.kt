/*
 * Customises Markwon rendering: images become full-width async drawables that open a previewer on
 * tap, headings get larger text, extra spacing and a custom font, bullet items get a drawable
 * marker, and thematic breaks get a spacing span and a logging-only visitor. It also registers an
 * infobox tag handler with the HTML plugin, which must be present, and sets the code block text
 * colour. Fonts, colours and sizes are resolved from the context once, at construction.
 */
package app.markdown

import android.content.Context
import android.text.style.RelativeSizeSpan
import android.util.Log

import androidx.core.content.res.ResourcesCompat

import app.R

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.image.ImageProps


import org.commonmark.node.Node
import org.commonmark.node.ThematicBreak

/**
 * listener is public so that ImageLinkSpan can reach the article fragment through it.
 */
class MarkdownPlugin constructor(private val context: Context, val listener: LinkClickListener) :
    AbstractMarkwonPlugin() {

  /**
   * Has no members; it only types the listener passed in.
   */
  interface LinkClickListener

  private val typeface = ResourcesCompat.getFont(context, R.font.avenir_demi)
  /**
   * When no font is returned, typefaceSpan is null and headings get no custom typeface.
   */
  private val typefaceSpan = if (typeface != null) io.noties.markwon.core.spans.CustomTypefaceSpan(typeface) else null

  /**
   * Built once with a 4dp size and the warning, info, note and tip colours, and shared for every
   * infobox tag through configure.
   */
  private val blockColors = InfoboxTagHandler(
      Units.dp(context,4),
      Units.color(context, R.color.hckb_color_warning_block),
      Units.color(context,R.color.hckb_color_info_block),
      Units.color(context,R.color.hckb_color_note_block),
      Units.color(context,R.color.hckb_color_tip_block)
  )

  override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
    val spansBuilder = builder
    // images are rendered full width and open the previewer on click
    spansBuilder.setFactory(org.commonmark.node.Image::class.java, object : SpanFactory {
      override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        // require throws when the image node has no destination.
        val url: String = ImageProps.DESTINATION.require(props)
        // Two spans cover the image: the drawable, sized to 100% width with no height given, and
        // the click span that opens the previewer.
        return arrayOf(
            io.noties.markwon.image.AsyncDrawableSpan(
                configuration.theme(), io.noties.markwon.image.AsyncDrawable(
                url, configuration.asyncDrawableLoader(), configuration.imageSizeResolver(),
                io.noties.markwon.image.ImageSize(io.noties.markwon.image.ImageSize.Dimension(100f, "%"), null)
            ), 2, ImageProps.REPLACEMENT_TEXT_IS_LINK.get(props, false)
            ), ImageLinkSpan(this@MarkdownPlugin, url)
        )
      }
    })
    // Read before the ListItem factory is replaced below; fetching it afterwards would return the
    // new factory, which would then call itself for ordered items. Throws if no factory was
    // registered.
    val previousM: SpanFactory = spansBuilder.getFactory(org.commonmark.node.ListItem::class.java)
        ?: throw NullPointerException(org.commonmark.node.ListItem::class.java.name)
    spansBuilder.setFactory(org.commonmark.node.Heading::class.java, object : SpanFactory {
      override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {
        // Every heading level gets the same 1.5x size and 22dp spacing after its last line.
        return arrayOf(RelativeSizeSpan(1.5f), io.noties.markwon.core.spans.LastLineSpacingSpan(Units.dp(context, 22)), typefaceSpan)
      }
    })
    spansBuilder.setFactory(ThematicBreak::class.java, object : SpanFactory {
      override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {
        return io.noties.markwon.core.spans.LastLineSpacingSpan(Units.dp(context, 22))
      }
    })
    // bullet items get a drawable marker, other list items keep the previous factory
    spansBuilder.setFactory(org.commonmark.node.ListItem::class.java, object : SpanFactory {
      override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {
        val blockType: io.noties.markwon.core.CoreProps.ListItemType = io.noties.markwon.core.CoreProps.LIST_ITEM_TYPE.require(props)

        // Ordered items fall back to the captured default factory.
        if (blockType != io.noties.markwon.core.CoreProps.ListItemType.BULLET) {
          return previousM.getSpans(configuration, props)
        }
        val bullet =
            ResourcesCompat.getDrawable(context.resources, R.drawable.ic_hc_bullet, null)
                ?: return null
        val desiredWidth: Int = Units.dp(context, 16)
        val desiredHeight: Int = Units.dp(context, 22)
        // toInt truncates, so a fractional result such as 1.5 becomes 1.
        val padding = Units.dp(context,0.5f).toInt()
        return BulletDrawableSpan(
            configuration.theme(),
            bullet, desiredWidth, desiredHeight, padding
        )
      }
    })
  }

  override fun configure(registry: io.noties.markwon.MarkwonPlugin.Registry) {
    // the HTML plugin must be present; the infobox handler is added to its tags
    // The HTML plugin is looked up among the plugins added; if it is not there, this throws.
    val htmlPlugin = registry.require(io.noties.markwon.html.HtmlPlugin::class.java)
    // Tags must be registered before the renderer builder is built.
    // Every tag the handler reports maps to the same handler instance.
    htmlPlugin.addHandler(blockColors)
  }

  override fun configureTheme(builder: io.noties.markwon.core.MarkwonTheme.Builder) {
    builder.codeBlockTextColor(0)
  }

  override fun configureVisitor(builder: MarkwonVisitor.Builder) {
    builder.on(ThematicBreak::class.java, PlaceholderVisitor.instance)
  }

  /**
   * Its visit only writes a debug log entry; nothing is appended to the builder for the break.
   */
  internal class PlaceholderVisitor<N : Node> private constructor() : MarkwonVisitor.NodeVisitor<ThematicBreak> {
    override fun visit(
        visitor: MarkwonVisitor,
        n: ThematicBreak
    ) {
      Log.d("A", "A")
    }

    companion object {
      /**
       * The constructor is private, so this single instance is the one registered.
       */
      val instance = PlaceholderVisitor<Node>()
    }
  }
}
