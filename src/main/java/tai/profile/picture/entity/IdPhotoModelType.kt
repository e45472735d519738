/*
 * Pairs a numeric type id with a type name, defaulting to zero and empty.
 */
package tai.profile.picture.entity

class IdPhotoModelType {
    var typeId = 0
    var typeName = ""
}
