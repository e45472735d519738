/*
 * Implements SuspendAction with a nullable Any result, which callers must cast before use.
 */
package app.transport

class ZoneResolver : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
