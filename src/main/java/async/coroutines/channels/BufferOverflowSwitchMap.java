/*
 * Maps each BufferOverflow constant's ordinal to a small case number, so a switch can branch on a
 * plain int; the table is filled once, when the class loads.
 */
package async.coroutines.channels;

import kotlinx.coroutines.channels.BufferOverflow;

// Ordinal lookup table for switches over BufferOverflow.
public final class BufferOverflowSwitchMap {
    /**
     * Sized by values().length, so any constant not assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$BufferOverflow = new int[BufferOverflow.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.SUSPEND.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.DROP_LATEST.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow[BufferOverflow.DROP_OLDEST.ordinal()] = 3;
    }
}
