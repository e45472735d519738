/*
 * Maps each CoroutineScheduler.WorkerState constant's ordinal to a case number so switches over
 * worker states branch on ints; the static block fills it once when the class loads.
 */
package async.coroutines.scheduling;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

// Ordinal lookup table for switches over CoroutineScheduler.WorkerState.
public final class WorkerStateSwitchMap {
    /**
     * Indexed by ordinal, so the lookup stays correct even if the enum is reordered; a constant
     * missing below maps to 0.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        // Case numbers follow this assignment order, PARKING 1 through TERMINATED 5, not the
        // enum's declaration order.
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
