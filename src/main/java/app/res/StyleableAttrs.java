package app.res;

/**
 * Each field copies the R.styleable array of the same name, that is the attribute IDs of one
 * declare-styleable. The views read their attributes by position in these arrays, so the order of
 * the attributes in each declare-styleable matters.
 */
public final class StyleableAttrs {
    public static final int[] AnimatedValueView = com.fenbeno.R.styleable.AnimatedValueView;
    public static final int[] PostTrialPicker = com.fenbeno.R.styleable.PostTrialPicker;
    public static final int[] PostTrialSearch = com.fenbeno.R.styleable.PostTrialSearch;
    public static final int[] ProfileFieldView = com.fenbeno.R.styleable.ProfileFieldView;
    public static final int[] WaveView = com.fenbeno.R.styleable.WaveView;
}
