/*
 * Implements SuspendAction with a nullable Any result, so any use needs a null check.
 */
package app.transport

class QuotaChecker : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
