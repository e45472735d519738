/*
 * Implements SuspendAction with a nullable, untyped result, so callers must check for null and
 * cast.
 */
package app.transport

class AvatarLoader : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
