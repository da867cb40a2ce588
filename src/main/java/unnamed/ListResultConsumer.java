/*
 * RxJava consumer that posts each emitted List into a SearchEnginesViewModel's engines subject;
 * kinds 0 and 1 do exactly the same thing.
 */
package unnamed;

import app.engines.SearchEnginesViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListResultConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                ((SearchEnginesViewModel) this.target).getEnginesSubject().postValue((List) value);
                return;
            case 1:
                ((SearchEnginesViewModel) this.target).getEnginesSubject().postValue((List) value);
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }

    public ListResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
