package app.ui.state;

import com.synevik.library.core.SyneVik;

// Ordinal lookup table used by switch statements over SyneVik.State.
public final class StateSwitchMap {
    public static final int[] $SwitchMap$com$synevik$library$core$SyneVik$State = new int[SyneVik.State.values().length];

    static {
        // Only ordinal 1 has a case label; every other state reads 0 and falls to default.
        $SwitchMap$com$synevik$library$core$SyneVik$State[1] = 1;
    }
}
