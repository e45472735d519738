package tai.profile.picture.entity

import org.litepal.crud.LitePalSupport

/**
 * A saved ID photo: the file and the spec's name and pixel size.
 */
class PhotoEntity : LitePalSupport() {
    var id = 0L
    var name = ""
    var filePath = ""
    var width = 0
    var height = 0
}
