/*
 * Comparator over ParcelableItem values by their ratio field: kind 0 sorts ascending and kind 1
 * descending. Other kinds throw a NullPointerException.
 */
package unnamed;

import l.a.e.f.navitem.ParcelableItem;
import app.ui.ViewUtils;

import java.util.Comparator;

public final class SortByHeightComparator<T> implements Comparator<T> {
    public final int kind;

    @Override
    public final int compare(T first, T second) {
        switch (this.kind) {
            case 0:
                return ViewUtils.compareValues(((ParcelableItem) first).ratio, ((ParcelableItem) second).ratio);
            case 1:
                // Swapping first and second reverses the order; for example, ratios 1 and 2 sort
                // as 2, 1.
                return ViewUtils.compareValues(((ParcelableItem) second).ratio, ((ParcelableItem) first).ratio);
            default:
                throw null;
        }
    }

    public SortByHeightComparator(int kind) {
        this.kind = kind;
    }
}
