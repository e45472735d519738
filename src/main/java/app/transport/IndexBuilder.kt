/*
 * Implements SuspendAction with a nullable Any result, which gives callers no static result type.
 */
package app.transport

class IndexBuilder : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
