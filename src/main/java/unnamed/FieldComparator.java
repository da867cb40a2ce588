package unnamed;

import app.model.UserSite;

import app.ui.ViewUtils;

import java.util.Comparator;

/**
 * Orders UserSite values by one field chosen by kind. Kinds 0–2 sort ascending by audit score, avg
 * and visibility, kind 3 by site name. Kinds 5–7 sort the first three fields, and kind 4 the site
 * name, descending.
 */
public final class FieldComparator<T> implements Comparator<T> {
    public final int kind;

    @Override
    public final int compare(T first, T second) {
        switch (this.kind) {
            case 0:
                return ViewUtils.compareValues(((UserSite) first).auditPercentScore, ((UserSite) second).auditPercentScore);
            case 1:
                return ViewUtils.compareValues(((UserSite) first).avg, ((UserSite) second).avg);
            case 2:
                return ViewUtils.compareValues(((UserSite) first).visibilityPercent, ((UserSite) second).visibilityPercent);
            case 3:
                return ViewUtils.compareValues(((UserSite) first).siteName, ((UserSite) second).siteName);
            case 4:
                return ViewUtils.compareValues(((UserSite) second).siteName, ((UserSite) first).siteName);
            case 5:
                // Descending order comes from swapping the arguments, not from negating the
                // result.
                return ViewUtils.compareValues(((UserSite) second).auditPercentScore, ((UserSite) first).auditPercentScore);
            case 6:
                return ViewUtils.compareValues(((UserSite) second).avg, ((UserSite) first).avg);
            case 7:
                return ViewUtils.compareValues(((UserSite) second).visibilityPercent, ((UserSite) first).visibilityPercent);
            default:
                throw null;
        }
    }

    public FieldComparator(int kind) {
        this.kind = kind;
    }
}
