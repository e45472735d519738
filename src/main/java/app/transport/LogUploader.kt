/*
 * Implements SuspendAction with a nullable Any result, which callers must check for null before
 * use.
 */
package app.transport

class LogUploader : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
