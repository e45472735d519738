/*
 * Holds the Throwable cause of a failure passed to ActionHandler.handle.
 */
package app.bridge.core.holder;

public class Failure {
    public Throwable cause;

    public Object getPayload() {
        throw null;
    }
}
