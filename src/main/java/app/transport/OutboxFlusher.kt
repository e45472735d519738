/*
 * Implements SuspendAction with a nullable Any result, which is invoked like a function when
 * suspended.
 */
package app.transport

class OutboxFlusher : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
