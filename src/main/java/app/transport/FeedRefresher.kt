/*
 * Implements SuspendAction with a nullable Any result, which is awaited in a coroutine and then
 * cast.
 */
package app.transport

class FeedRefresher : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
