/*
 * Maps a class to the Descriptor that an implementation chooses for it.
 */
package app.bridge.core.callback;

public interface Resolver {

    Descriptor resolve(Class<?> type);

}
