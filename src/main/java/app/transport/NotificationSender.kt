/*
 * Implements SuspendAction with a nullable Any result, so the returned value is untyped.
 */
package app.transport

class NotificationSender : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
