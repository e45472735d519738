package tai.profile.picture.util

import DeCbHu118DeCbHuf60u118.qUEMN0u132qUEMN0ud3au132.x8QNou109x8QNou487u109.AgK7Xu117AgK7Xucf2u117_2
import Fo9g01u10aFo9g01u3a8u10a.Dukdgcu100Dukdgcu42du100.Dukdgcu100Dukdgcu42du100.Dukdgcu100Dukdgcu42du100.n0eCYXu101n0eCYXu102u101.n0eCYXu101n0eCYXu102u101
import TorveZa.Dukdgcu100Dukdgcu42du100.Dukdgcu100Dukdgcu42du100.x8QNou109x8QNou487u109.D0C7yu103D0C7yu91fu103_2
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.entity.AppUpdateModel
import tai.profile.picture.entity.AppUpdateResp
import update.UpdateAppUtils

object CheckVersionUtils {

    private fun handleVersionResponse(event: (Int) -> Unit, resp: AppUpdateResp) {
        // The callback receives every response code; the update dialog only follows a 200.
        event.invoke(resp.code)
        if (resp.code == 200) {
            resp.obj.let { showUpdateDialog(it) }
        }
    }

    fun checkAppVersion(event: (Int) -> Unit = {}) {
        val request = AgK7Xu117AgK7Xucf2u117_2.UA9ykĚUA9ykޘĚ("api/appIsRenew")
        request.oNzmeĠoNzmeҔĠ("appid", D0C7yu103D0C7yu91fu103_2.DukdgcĀDukdgcЭĀ)
        // The version code is a fixed value here, not read from the package.
        request.oNzmeĠoNzmeҔĠ("versionCode", 190)
        request.oNzmeĠoNzmeҔĠ("channel", App.getContext().getString(R.string.web))
        request.D0C7yăD0C7yटă(AppUpdateResp::class.java)
            .BrtiEEĆBrtiEEمĆ(n0eCYXu101n0eCYXu102u101.n0eCYXān0eCYXĂā())
            .Fo9g01ĊFo9g01ΨĊ {
                handleVersionResponse(event, it)
            }
    }


    private fun showUpdateDialog(model: AppUpdateModel) {
        val config = tBT9su112tBT9su28cu112.n0eCYXu101n0eCYXu102u101()
        // Only isRenew == 1 passes true; any other value passes false.
        config.AgK7XėAgK7Xೲė(model.isRenew == 1)
        config.yqjEgĕyqjEgඤĕ(true)
        val utils = UpdateAppUtils.D0C7yăD0C7yटă()
        utils.DukdgcĀDukdgcЭĀ(model.apkUrl)
        utils.tBT9sĒtBT9sʌĒ("版本更新")
        utils.sNzFNČsNzFNಫČ(config)
        // For versionName "2.0" and renewContent "Fixes" the text is "更新版本：2.0" with "Fixes" on
        // the next line.
        utils.fuu4Đfuu4ԣĐ("更新版本：" + model.versionName+"\n"+model.renewContent)
        utils.LcVY0ċLcVY0ʣċ()
    }
}
