/*
 * Holds a single shared, nullable VIP configuration that any caller can set.
 */
package app.seg.core.api

import tai.profile.picture.loginAndVip.model.VipConfigModel

object ApiRequest {
    @JvmStatic
    var vipConfig: VipConfigModel? = null
}
