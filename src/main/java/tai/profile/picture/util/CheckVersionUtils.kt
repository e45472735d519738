/*
 * Posts the app id, a fixed version code and a channel string to the update endpoint. On the main
 * thread, it hands the response code to the caller's callback. A code of 200 then opens an update
 * dialog built from the response model, forced when isRenew equals 1.
 */
package tai.profile.picture.util

import app.auth.login.ServiceConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import model.UpdateConfig
import rxhttp.wrapper.param.RxHttp
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.entity.AppUpdateModel
import tai.profile.picture.entity.AppUpdateResp
import update.UpdateAppUtils

object CheckVersionUtils {

    private fun handleVersionResponse(event: (Int) -> Unit, resp: AppUpdateResp) {
        event.invoke(resp.code)
        if (resp.code == 200) {
            resp.obj.let { showUpdateDialog(it) }
        }
    }

    /**
     * The callback receives every response code, including non-200 ones, and does nothing by
     * default.
     */
    fun checkAppVersion(event: (Int) -> Unit = {}) {
        val request = RxHttp.postForm("api/appIsRenew")
        request.add("appid", ServiceConfig.signSuffix)
        // The version sent is the literal 190, not read from the installed package.
        request.add("versionCode", 190)
        request.add("channel", App.getContext().getString(R.string.web))
        request.asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleVersionResponse(event, it)
            }
    }


    private fun showUpdateDialog(model: AppUpdateModel) {
        val config = UpdateConfig()
        // Any isRenew value other than 1 gives an optional update; alwaysShow is set in both
        // cases.
        config.setForce(model.isRenew == 1)
        config.setAlwaysShow(true)
        val utils = UpdateAppUtils.getInstance()
        utils.apkUrl(model.apkUrl)
        utils.updateTitle("版本更新")
        utils.updateConfig(config)
        utils.updateContent("更新版本：" + model.versionName+"\n"+model.renewContent)
        utils.update()
    }
}
