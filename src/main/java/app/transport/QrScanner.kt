/*
 * Implements SuspendAction with a nullable Any result, which gives callers no compile-time type.
 */
package app.transport

class QrScanner : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
