package app.markdown

import android.content.Context
import android.text.style.RelativeSizeSpan
import android.util.Log

import androidx.core.content.res.ResourcesCompat

import app.R

import i0.a.a.a_2
import i0.a.a.g
import i0.a.a.k
import i0.a.a.l_2
import i0.a.a.m
import i0.a.a.p
import i0.a.a.s
import i0.a.a.t
import i0.a.a.u
import i0.a.a.y.h

import l.i.a.c.e.q.f

import n0.a.b.r
import n0.a.b.w

class MarkdownPlugin constructor(private val context: Context, val listener: LinkClickListener) :
    a_2() {

  interface LinkClickListener

  private val typeface = ResourcesCompat.getFont(context, R.font.avenir_demi)
  /**
   * getFont can return null; the heading array then carries a null entry.
   */
  private val typefaceSpan = if (typeface != null) i0.a.a.w.u.e(typeface) else null

  private val blockColors = InfoboxTagHandler(
      f.Z(context,4),
      f.c(context, R.color.hckb_color_warning_block),
      f.c(context,R.color.hckb_color_info_block),
      f.c(context,R.color.hckb_color_note_block),
      f.c(context,R.color.hckb_color_tip_block)
  )

  override fun b(builder: k.a_2) {
    val spansBuilder = builder as l_2.a_2
    // images are rendered full width and open the previewer on click
    spansBuilder.a.put(n0.a.b.l_2::class.java, object : u {
      override fun a(configuration: g, props: t): Any {
        val url: String = h.a.a(props) as String
        return arrayOf(
            i0.a.a.y.g(
                configuration.a, i0.a.a.y.a_2(
                url, configuration.b, configuration.f,
                i0.a.a.y.i(i0.a.a.y.i.a_2(100f, "%"), null)
            ), 2, (props.a[h.b] ?: false) as Boolean
            ), ImageLinkSpan(this@MarkdownPlugin, url)
        )
      }
    })
    // The previous list-item factory is captured before being replaced, so non-bullet items still
    // use it. Reading it after the put would return the replacement itself. If none is registered,
    // this throws NullPointerException.
    val previousM: u = spansBuilder.a[n0.a.b.q::class.java]
        ?: throw NullPointerException(n0.a.b.q::class.java.name)
    spansBuilder.a.put(n0.a.b.i::class.java, object : u {
      override fun a(g: g, props: t): Any? {
        return arrayOf(RelativeSizeSpan(1.5f), i0.a.a.w.u.h(f.Z(context, 22)), typefaceSpan)
      }
    })
    spansBuilder.a.put(w::class.java, object : u {
      override fun a(g: g, props: t): Any? {
        return i0.a.a.w.u.h(f.Z(context, 22))
      }
    })
    // bullet items get a drawable marker, other list items keep the previous factory
    spansBuilder.a.put(n0.a.b.q::class.java, object : u {
      override fun a(configuration: g, props: t): Any? {
        val blockType: i0.a.a.w.q.a_2 = i0.a.a.w.q.a.a(props)

        if (blockType != i0.a.a.w.q.a_2.BULLET) {
          return previousM.a(configuration, props)
        }
        val bullet =
            ResourcesCompat.getDrawable(context.resources, R.drawable.ic_hc_bullet, null)
                ?: return null
        val desiredWidth: Int = f.Z(context, 16)
        val desiredHeight: Int = f.Z(context, 22)
        val padding = f.a(context,0.5f).toInt()
        return BulletDrawableSpan(
            configuration.a,
            bullet, desiredWidth, desiredHeight, padding
        )
      }
    })
  }

  override fun f(registry: i0.a.a.j.a_2) {
    // the HTML plugin must be present; the infobox handler is added to its tags
    val registryImpl = registry as s
    // The HTML plugin is looked up in two places. If found only in the second, it is passed to
    // registryImpl.a before use; if found in neither, this throws.
    var plugin: i0.a.a.j? = s.b(registryImpl.b, i0.a.a.x.d::class.java)
    if (plugin == null) {
      plugin = s.b(registryImpl.a, i0.a.a.x.d::class.java)
      if (plugin == null) {
        throw IllegalStateException("Requested plugin is not added: "
            + i0.a.a.x.d::class.java.name + ", plugins: " + registryImpl.a)
      }
      registryImpl.a(plugin)
    }
    val htmlPlugin = plugin as i0.a.a.x.d
    val tagHandler: i0.a.a.x.l_2 = blockColors
    val rendererBuilder = htmlPlugin.a
    // Tags must be registered before the renderer builder is built.
    if (rendererBuilder.b) {
      throw IllegalStateException("Builder has been already built")
    }
    // Every tag the handler reports maps to the same handler instance.
    for (tag in tagHandler.b()) {
      rendererBuilder.a.put(tag, tagHandler)
    }
  }

  override fun e(builder: i0.a.a.w.r.a_2) {
    builder.j=0
  }

  override fun i(builder: m.b) {
    (builder as p.a_2).a.put(w::class.java, PlaceholderVisitor.instance)
  }

  internal class PlaceholderVisitor<N : r> private constructor() : m.c<w> {
    override fun a(
        visitor: m,
        n: w
    ) {
      Log.d("A", "A")
    }

    companion object {
      /**
       * A single shared instance, since the visitor holds no state.
       */
      val instance = PlaceholderVisitor<r>()
    }
  }
}
