/*
 * Implements SuspendAction with a nullable Any result, whose value must be cast to be used.
 */
package app.transport

class JsonDecoder : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
