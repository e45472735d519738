/*
 * Single-method callback contract; implementers supply the work that execute runs.
 */
package app.cache.callback;

public interface Task {
    void execute();
}
