/*
 * Click handler for a PostTrialSearch view: kind 0 undoes the search and kind 1 handles the home
 * control. For kind 1, when the home behaviour is the first enum constant, it hides the keyboard.
 * It then restores the last query text into the edit field, or undoes the search if no text was
 * kept. Whatever the behaviour, it then calls the listener's onSecondClick if a listener is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.ViewIds;
import app.ui.ViewUtils;

import com.fenbeno.util.views.search.PostTrialSearch;

public final class PostTrialSearchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((PostTrialSearch) this.target).undoSearch(true);
                return;
            case 1:
                PostTrialSearch postTrialSearch = (PostTrialSearch) this.target;
                if (postTrialSearch.getHomeBehaviour().ordinal() == 0) {
                    Context context = ((PostTrialSearch) this.target).getContext();
                    ViewUtils.hideKeyboard(context, (PostTrialSearch) this.target);
                    String lastText = ((PostTrialSearch) this.target).getLastText();
                    // A null last text means there is nothing to restore, so the search is undone
                    // instead of filling the query field.
                    if (lastText != null) {
                        ((AppCompatEditText) ((PostTrialSearch) this.target).findViewById(ViewIds.edit_query)).setText(lastText);
                    } else {
                        ((PostTrialSearch) this.target).undoSearch(true);
                    }
                }
                PostTrialSearch.SearchListener listener = ((PostTrialSearch) this.target).getListener();
                if (listener != null) {
                    listener.onSecondClick();
                    return;
                }
                return;
            default:
                throw null;
        }
    }

    public PostTrialSearchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
