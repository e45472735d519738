/*
 * Implements SuspendAction with a nullable Any result, which is awaited from coroutine code.
 */
package app.transport

class LocaleResolver : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
