/*
 * Implements SuspendAction with a nullable Any result, which callers must check for null and cast.
 */
package app.transport

class XmlExporter : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
