/*
 * Holds one counter; the volatile field makes each write visible to other threads.
 */
package async.coroutines.internal.sequence;

public class Sequence {
    public volatile long sequenceNumber;
}
