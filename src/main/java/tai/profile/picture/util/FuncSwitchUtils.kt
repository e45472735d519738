/*
 * Caches a server-fetched switch set and limits features for non-VIP users with a per-feature use
 * counter kept in shared preferences. fetchSwitchConfig fills the cache that is_need_vip and the
 * payment getters read; until it succeeds they return defaults. canUseFunction checks the counter
 * and countFuncUse raises it. requestUserIsVip brings the local VIP flag in line with the server
 * and can show one of two dialogs that share one showing flag.
 */
package tai.profile.picture.util

import android.app.Dialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import ads.app.ui.dialog.TipDialog
import app.click.SharedPrefs
import app.auth.login.ServiceConfig
import app.auth.login.AccountManager
import rxhttp.wrapper.param.RxHttp

import com.blankj.utilcode.util.ActivityUtils

import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.entity.SwitchSetData
import tai.profile.picture.entity.SwitchSetModel
import tai.profile.picture.entity.event.EventBusBean
import tai.profile.picture.loginAndVip.model.ApiModel
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import org.greenrobot.eventbus.EventBus

object FuncSwitchUtils {
    /**
     * Stays null until a fetchSwitchConfig response with code 200 arrives, and the getters below
     * return false, an empty string or 1 while it is null.
     */
    private var switchSetData: SwitchSetData? = null
    val is_need_vip: Boolean
        get() {
            val setData = switchSetData
            return if (setData == null) false else setData.if_need_vip
        }
    val payReferer: String
        get() {
            val setData = switchSetData
            return if (setData == null) "" else setData.payReferer ?: ""
        }
    val payMethod: Int
        get() {
            val setData = switchSetData
            return if (setData == null) 1 else setData.payMethod
        }
    val wXPayMethod: Int
        get() {
            val setData = switchSetData
            return if (setData == null) 1 else setData.wxPayMethod
        }

    /**
     * Builds a new SharedPrefs wrapper on each call over the store named FuncSwitchConfig, which
     * holds the per-feature counters.
     */
    private fun getConfig(): SharedPrefs {
        return SharedPrefs(App.getInstance(), "FuncSwitchConfig")
    }

    private fun getFuncUseCount(funName: String): Int {
        return getConfig().getInt("FuncUseCount$funName", 0)
    }

    private fun funCountUsePlus(funName: String) {
        val config = getConfig()
        // When the switch requires VIP, canUseFunction already refuses non-VIP users, so no count
        // is stored.
        if (is_need_vip) return
        val key = "FuncUseCount$funName"
        config.putInt(key, config.getInt(key, 0) + 1)
    }

    @JvmStatic
    fun canUseFunction(funName: String): Boolean {
        // Starts an asynchronous server check that is not awaited, so the line below uses the VIP
        // flag as it is at this moment.
        requestUserIsVip()
        if (AccountManager.getInstance().isVip) return true
        // Non-VIP users get one use per feature name: a count of 0 gives true, and after one
        // countFuncUse the count is 1 and this returns false. A switch that requires VIP refuses
        // them even at a count of 0.
        return getFuncUseCount(funName) < 1 && !is_need_vip
    }

    @JvmStatic
    fun countFuncUse(funName: String) {
        if (AccountManager.getInstance().isVip) return
        funCountUsePlus(funName)
    }

    /**
     * Shared by both dialogs so only one shows at a time, and it is cleared only in their button
     * callbacks.
     */
    private var dialog_show = false
    private fun showVipResultTipsDialog() {
        if (!dialog_show) {
            dialog_show = true
            val activity = ActivityUtils.getTopActivity()
            TipDialog(activity, R.drawable.bg_tip_button,
                activity.getString(R.string.text_vip_result_tips), "刷新结果") { _: Int, dialog: Dialog ->
                dialog_show = false
                dialog.dismiss()
                EventBus.getDefault().post(EventBusBean(99998))
            }.show()
        }
    }

    //用户是否vip
    @JvmStatic
    fun requestUserIsVip() {
        val apiRequest = RxHttp.postForm("api/userIsVip")
        // The result is handled on the main thread, so the account updates and dialogs below run
        // there.
        apiRequest
            .add("appid", ServiceConfig.signSuffix)
            .add("userId", AccountManager.getInstance().userId)
            .asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { retResult: ApiModel ->
                if (retResult.code == 200) {
                    val data = retResult.obj
                    // Only a mismatch between local and server state leads to action: a local VIP
                    // with a server value of 0 is downgraded, and a local non-VIP with 1 is
                    // upgraded; matching states do nothing.
                    if (AccountManager.getInstance().isVip && data.isVip == 0) {
                        //vip过期
                        AccountManager.getInstance().markNotVip()
                        showVip2ExpireDialog()
                    } else if (!AccountManager.getInstance().isVip && data.isVip == 1) {
                        //非vip变成vip
                        AccountManager.getInstance()
                            .updateUser(data)
                        showVipResultTipsDialog()
                    }
                } else if (retResult.code == -1) {
                    // A code of -1 also clears the local VIP flag, but shows no dialog.
                    AccountManager.getInstance().markNotVip()
                }
            }
    }

    //获取开关配置
    @JvmStatic
    fun fetchSwitchConfig() {
        val apiRequest = RxHttp.postForm("api/switch/getSwitchValueByParam")
        apiRequest
            .add("appid", ServiceConfig.signSuffix)
            .add(
                "channel",
                App.getInstance().getString(R.string.market_chanel)
            )
            .add("versionCode", 190)
            .add("userId", AccountManager.getInstance().userId)
            .add("packageName", "tai.profile.picture")
            .asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: SwitchSetModel ->
                if (result.code == 200) {
                    // Replaces the whole cached switch set, then posts an event so listeners can
                    // read the getters again.
                    switchSetData = result.data
                    EventBus.getDefault()
                        .post(EventBusBean(99996))
                }
            }
    }

    private fun showVip2ExpireDialog() {
        if (!dialog_show) {
            dialog_show = true
            val activity = ActivityUtils.getTopActivity()
            TipDialog(
                activity, R.drawable.bg_tip_button,
                "您的会员已失效，请重新开通", "开通会员"
            ) { _: Int, dialog: Dialog ->
                dialog_show = false
                dialog.dismiss()
                // Opens the VIP center from the activity that was on top when the dialog was
                // built.
                VipCenterActivity.start(activity)
            }.show()
        }
    }
}
