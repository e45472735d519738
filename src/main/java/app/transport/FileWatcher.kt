/*
 * Implements SuspendAction with a nullable Any result, and it can only be called from suspending
 * code.
 */
package app.transport

class FileWatcher : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
