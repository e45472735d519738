package tai.profile.picture.loginAndVip.model

import java.io.Serializable

/**
 * A VIP product in the price list; isSelect 1 marks the server's default choice.
 */
class VipGoodsModel : Serializable {
    var id = 0L
    var accName = ""
    var productKey = ""
    var productPrice = ""
    var productOriginalPrice = ""
    var paperWork = ""
    var isSelect = 0
    /** The retention offer's price and its tip line. */
    var zPrice = ""
    var zPaperWork = ""
}
