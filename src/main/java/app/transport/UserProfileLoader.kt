/*
 * Implements SuspendAction with a nullable Any result, which is awaited and then cast by callers.
 */
package app.transport

class UserProfileLoader : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
