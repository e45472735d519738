package tai.profile.picture.entity

import java.io.Serializable

/**
 * An article: its title and the page it is read from.
 */
class ArticleModel : Serializable {
    @JvmField
    var title = ""
    @JvmField
    var url = ""
}
