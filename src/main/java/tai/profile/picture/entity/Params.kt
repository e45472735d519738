/*
 * Shared string keys plus four record type codes, 1 to 4, so that the sender and the receiver of a
 * value use the same name or number.
 */
package tai.profile.picture.entity

object Params {
    const val type = "type"
    const val path = "path"
    const val newPath = "new_path"
    const val background = "background"
    const val hasClothing = "has_clothing"
    const val model = "model"
    const val title = "title"
    const val record = "record"
    const val editFormat = "edit_format"
    const val position = "position"
    const val needBack = "need_back"
    const val tools = "tools"
    const val recordTypeIdPhoto = 1
    const val recordTypeSize = 2
    const val recordTypeBackground = 3
    const val recordTypeClothing = 4
}
