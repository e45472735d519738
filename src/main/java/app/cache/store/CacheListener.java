/*
 * Callback contract with one no-argument notification, onCleared, returning nothing.
 */
package app.cache.store;

public interface CacheListener {

    void onCleared();
}
