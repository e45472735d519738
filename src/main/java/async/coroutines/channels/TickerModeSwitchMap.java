/*
 * Maps each TickerMode constant's ordinal to a case number, filled once at class load.
 */
package async.coroutines.channels;

import kotlinx.coroutines.channels.TickerMode;

// Ordinal lookup table for switches over TickerMode.
public final class TickerModeSwitchMap {
    /**
     * Entries not set below stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$TickerMode = new int[TickerMode.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_PERIOD.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_DELAY.ordinal()] = 2;
    }
}
