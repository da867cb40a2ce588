/*
 * Inflated linear layout with a title that shows one of three looks. In PROGRESS a progress bar is
 * visible, while QUEUE and DONE each show their own icon. Every state also tints the container's
 * background and the title's text color. setState stores the new state and then sets the
 * visibility of all five views again, so each branch must hide whatever the other branches show.
 * The field starts as PROGRESS, but nothing is applied until setState is first called, so until
 * then the inflated layout's defaults are what appears.
 */
package fake.progress

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.getColor as getColorCompat
import app.ui.hide as hideView
import app.ui.setColorTint
import app.ui.show as showView
import com.fenbeno.R

class FakeProgressView(context: Context): LinearLayout(context) {

    enum class FakeProgressState {
        DONE, QUEUE, PROGRESS
    }

    private var state: FakeProgressState = FakeProgressState.PROGRESS

    init {
        // Inflates the layout into this view, so the ids that setState and setText look up are
        // children of this layout.
        View.inflate(context, R.layout.layout_fake_progress, this)
    }

    fun getState(): FakeProgressState = state

    fun setState(state: FakeProgressState) {
        this.state = state

        when(state) {
            FakeProgressState.DONE -> {
                findViewById<LinearLayout>(R.id.container).run {
                    // background.current is the drawable being drawn right now; for a state-list
                    // background that is the one for the present state. If there is no background,
                    // the tint is skipped.
                    background?.current?.let { drawable ->
                        drawable.setColorTint(this@FakeProgressView.context, R.color.colorFakeProgressDone)
                    }
                }

                findViewById<TextView>(R.id.title_text).run {
                    setTextColor(this@FakeProgressView.getColorCompat(R.color.colorFakeProgressDoneText))
                }

                findViewById<ProgressBar>(R.id.progress_placeholder).run {
                    hideView()
                }

                // Both icons get an explicit visibility on every call, because an earlier QUEUE
                // call may have left the queue icon shown.
                findViewById<AppCompatImageView>(R.id.done).run {
                    showView()
                }

                findViewById<AppCompatImageView>(R.id.queue).run {
                    hideView()
                }
            }
            FakeProgressState.QUEUE -> {
                findViewById<LinearLayout>(R.id.container).run {
                    background?.current?.let { drawable ->
                        drawable.setColorTint(this@FakeProgressView.context, R.color.colorFakeProgressQueue)
                    }
                }

                findViewById<TextView>(R.id.title_text).run {
                    setTextColor(this@FakeProgressView.getColorCompat(R.color.colorFakeProgressQueueText))
                }

                findViewById<ProgressBar>(R.id.progress_placeholder).run {
                    hideView()
                }

                findViewById<AppCompatImageView>(R.id.queue).run {
                    showView()
                }

                findViewById<AppCompatImageView>(R.id.done).run {
                    hideView()
                }
            }
            FakeProgressState.PROGRESS -> {
                findViewById<LinearLayout>(R.id.container).run {
                    background?.current?.setColorTint(this@FakeProgressView.context, R.color.colorFakeProgressProgress)
                }

                findViewById<TextView>(R.id.title_text).run {
                    setTextColor(this@FakeProgressView.getColorCompat(R.color.colorFakeProgressProgressText))
                }

                findViewById<ProgressBar>(R.id.progress_placeholder).showView()

                findViewById<AppCompatImageView>(R.id.done).run {
                    hideView()
                }

                findViewById<AppCompatImageView>(R.id.queue).run {
                    hideView()
                }
            }
        }
    }

    /**
     * Replaces the title text; passing null leaves the title empty.
     */
    fun setText(text: String?) = findViewById<TextView>(R.id.title_text).run { this.text = text }
}
