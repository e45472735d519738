/*
 * Implements SuspendAction with a nullable Any result, which callers must check for null and then
 * cast.
 */
package app.transport

class StepRunner : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
