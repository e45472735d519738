package tai.profile.picture.loginAndVip.model

/**
 * An order's state: data 2 means paid.
 */
class OrderStatusModel {
    var code = 0
    var msg = ""
    var data = 0
}
