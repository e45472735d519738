/*
 * Fetches the VIP activity configuration from the server and keeps a per-product coupon list in
 * step with the CouponModel rows stored through LitePal, matched by vipType. initViews reads the
 * enabled flag from mSpUtils, loads the stored rows and calls requestApi. A successful response
 * replaces couponList and activityConfigModel, merges stored start times, deletes stale rows and
 * reselects the coupon for the selected goods. couponStartTime is the shared timer state: it is
 * set to the current time when timing starts and reset to 0 by onTimeout and clearCouponStartTime.
 * Subclasses learn of selection changes through onCouponSelected.
 */
package tai.profile.picture.loginAndVip.ui

import rxhttp.wrapper.param.RxHttp

import com.rxjava.rxlife.RxLife

import app.core.core.ad.AdConfig
import app.auth.login.ServiceConfig
import app.auth.login.AccountManager

import android.text.TextUtils

import java.util.ArrayList

import org.litepal.LitePal

import tai.profile.picture.loginAndVip.model.ActivityConfigModel
import tai.profile.picture.loginAndVip.model.CouponModel
import tai.profile.picture.loginAndVip.model.VipActivityModel

/**
 * 会员中心基类Activity
 */
abstract class BaseVipActivity : BasePayActivity() {
    /**
     * Sent as the "key" form field of the activity config request.
     */
    var signKey: String = ServiceConfig.signSuffix

    /**
     * 服务器返回的配置项
     */
    var vipActivityModel: VipActivityModel? = null

    /**
     * 优惠券配置
     */
    private var couponList: ArrayList<CouponModel>? = null
    /**
     * Snapshot of the stored coupon rows, reloaded from LitePal after updateCoupons and
     * startCouponMsg write rows, so later matching compares against saved state.
     */
    private var dbCoupons: List<CouponModel>? = null
    /**
     * Holds the last result of getSelectedCoupon; onTimeout and clearCouponStartTime pass it to
     * onCouponSelected without recomputing it.
     */
    var currentCoupon: CouponModel? = null
        get() = field

    /**
     * 当前优惠券
     */
    override fun getCouponModel(): CouponModel? = currentCoupon

    /** Whether coupons are on; kept in sp_name_constant as key_is_has_coupon. */
    var isCouponEnabled = false

    /**
     * 同步活动优惠券与数据库中的优惠券
     */
    fun updateCoupons(){
        // While coupons are disabled nothing is merged or deleted, and the stored rows stay as
        // loaded.
        if (isCouponEnabled) {
            couponList?.let { list ->
                for (couponModel in list) {
                    //存入数据库，与优惠券开始时间合并
                    dbCoupons?.let { dbCouponList ->
                        for (dbCoupon in dbCouponList){
                            // If several stored rows share a vipType, the last one's start time
                            // wins; a server coupon with no stored match keeps its own start time.
                            if (TextUtils.equals(dbCoupon.vipType, couponModel.vipType)) {
                                couponModel.couponStartTime = dbCoupon.couponStartTime
                            }
                        }
                    }
                    // Upserting by vipType keeps one row per product instead of appending
                    // duplicates.
                    couponModel.saveOrUpdate("viptype=?", couponModel.vipType)
                }
            }
            //移除数据库中已不在活动列表里的优惠券
            dbCoupons?.let {
                for (dbCoupon in it) {
                    // A stored row survives only if some server coupon has the same vipType; with
                    // a null couponList every stored row is deleted. Example: stored A and B,
                    // server A and C, so B is deleted and C was inserted above.
                    var isNeedDelete = true
                    couponList?.let { activityCouponList ->
                        for (coupon in activityCouponList) {
                            if (TextUtils.equals(dbCoupon.vipType, coupon.vipType)) {
                                isNeedDelete = false
                            }
                        }
                    }
                    if (isNeedDelete) {
                        dbCoupon.delete()
                    }
                }
            }
            dbCoupons = LitePal.findAll(CouponModel::class.java)
        }
    }

    private var activityConfigModel: ActivityConfigModel=ActivityConfigModel()
    /**
     * 活动配置
     */
     fun getSelectCouponModel(): ActivityConfigModel = activityConfigModel

    override fun onTimeout() {
        super.onTimeout()
        //优惠券倒计时结束
        couponList?.let { list ->
            for (couponModel in list) {
                // Only coupons for the selected product's productKey are reset; with no selection
                // the key is null and TextUtils.equals matches only a null vipType.
                if (TextUtils.equals(getSelectedVipGoods()?.productKey, couponModel.vipType)) {
                    couponModel.couponStartTime = 0
                }
            }
        }
        dbCoupons?.let { list ->
            for (couponModel in list) {
                if (TextUtils.equals(getSelectedVipGoods()?.productKey, couponModel.vipType)) {
                    // A start time of 0 marks the timer as not running; startCouponTimingIfUnset
                    // later restarts any value below 1000.
                    couponModel.couponStartTime = 0
                    couponModel.saveOrUpdate("viptype=?", couponModel.vipType)
                }
            }
        }
        // If currentCoupon came from couponList, its start time was already reset in place above.
        onCouponSelected(currentCoupon)
    }

    fun requestApi(){
        val request = RxHttp.postForm("api/vip/queryActivityConfig")
        request.add("key", signKey)
        request.add("userId", AccountManager.getInstance().getUserId())
        request.add("isNewOld", 1)
        // RxLife.toMain delivers results on the main thread, bound to this activity's lifecycle.
        request.asClass(VipActivityModel::class.java).to(RxLife.toMain(this))
            .subscribe(
                { baseListModels ->
                    if (baseListModels.code == 200) {
                        vipActivityModel = baseListModels
                        couponList = baseListModels.couponList as ArrayList<CouponModel>?
                        activityConfigModel = baseListModels.obj ?: ActivityConfigModel()
                        // Enabling, syncing and reselecting run only when the server returns at
                        // least one coupon.
                        if ((couponList?.size ?: 0) > 0) {
                            // With the feature flag on, coupons are enabled before syncing, so
                            // updateCoupons does not skip its work.
                            if (AdConfig.isFeatureEnabled()) {
                                updateActivityConfigSetting()
                            }
                            updateCoupons()
                            //更新选中的优惠券
                            updateSelectedCoupon()
                        }
                        //保存活动开始计时时间
                        if (getActivityStartTime() <= 0 && activityConfigModel.isNeedSaveStartTime) {
                            // The start time is saved once: only when none is stored yet and the
                            // config asks for it.
                            saveStartTime("key_activity_start_time")
                        }

                        loadVipPage(10001)
                    } else {
                        onVipRequestFailed(10001)
                    }
                },
                { throwable ->
                    onVipRequestFailed(10001)
                }
            )
    }

    /**
     * 启用优惠券：记录标记并开始计时
     */
    fun updateActivityConfigSetting() {
        // The flag is persisted first; example: first enable with A at 0 and B at 500000 restarts
        // both at now, while an already enabled state only restarts A.
        mSpUtils.putBoolean("key_is_has_coupon", true)
        if (!isCouponEnabled) {
            startCouponMsg()
        } else {
            startCouponTimingIfUnset()
        }
        isCouponEnabled = true
        if (getSelectedVipGoods() != null) {
            updateSelectedCoupon()
        }
    }

    /**
     * 重新请求活动配置
     */
    fun refreshActivityConfig() {
        // requestApi is asynchronous, so the following updateSelectedCoupon works on the config
        // held before the response arrives.
        requestApi()
        updateSelectedCoupon()
    }

    /**
     * 启动优惠券计时
     */
    fun startCouponMsg() {
        couponList?.let { list ->
            for (couponModel in list) {
                // Overwrites every start time, even timers already running.
                couponModel.couponStartTime = System.currentTimeMillis()
                couponModel.saveOrUpdate("viptype=?", couponModel.vipType)
            }
        }
        dbCoupons = LitePal.findAll(CouponModel::class.java)
    }

    /**
     * 返回与当前选中商品匹配的优惠券
     */
    override fun getSelectedCoupon(): CouponModel? {
        val list = couponList ?: return null
        for (couponModel in list) {
            // A start time of 0 still qualifies, since only negative values are excluded; the
            // first match wins, otherwise the parent's choice is returned.
            if (TextUtils.equals(getSelectedVipGoods()?.productKey, couponModel.vipType) && couponModel.couponStartTime >= 0) {
                return couponModel
            }
        }
        return super.getSelectedCoupon()
    }

    /**
     * 更新优惠券
     */
    override fun updateSelectedCoupon() {
        // The parent runs first, then this class's own pick overwrites currentCoupon.
        super.updateSelectedCoupon()
        currentCoupon = getSelectedCoupon()
        onCouponSelected(currentCoupon)
    }

    /**
     * 清除优惠券计时，重置优惠券选择
     */
    fun clearCouponStartTime() {
        couponList?.let { list ->
            for (couponModel in list) {
                couponModel.couponStartTime = 0
            }
        }
        dbCoupons?.let { list ->
            for (couponModel in list) {
                couponModel.couponStartTime = 0
                couponModel.saveOrUpdate("viptype=?", couponModel.vipType)
            }
        }
        // Disabling both in memory and in preferences means the next initViews deletes stored rows
        // unless the AdConfig feature flag is on.
        isCouponEnabled = false
        mSpUtils.putBoolean("key_is_has_coupon", false)
        onCouponSelected(currentCoupon)
    }

    override fun initViews() {
        // Coupons count as enabled if previously persisted or if the feature flag is on.
        isCouponEnabled = mSpUtils.getBoolean("key_is_has_coupon", false) || AdConfig.isFeatureEnabled()
        // Loaded before the request so the response can merge with stored start times.
        dbCoupons = LitePal.findAll(CouponModel::class.java)
        if (!isCouponEnabled) {
            //清除优惠券记录
            LitePal.deleteAll(CouponModel::class.java)
        }
        requestApi()
    }

    /**
     * 为尚未开始计时的优惠券开始计时
     */
    fun startCouponTimingIfUnset() {
        couponList?.let { list ->
            for (couponModel in list) {
                // Values below 1000, including the 0 written by resets, count as unset.
                if (couponModel.couponStartTime < 1000) {
                    couponModel.couponStartTime = System.currentTimeMillis()
                    couponModel.saveOrUpdate("viptype=?", couponModel.vipType)
                }
            }
        }
        dbCoupons?.let { list ->
            for (couponModel in list) {
                if (couponModel.couponStartTime < 1000) {
                    couponModel.couponStartTime = System.currentTimeMillis()
                    couponModel.saveOrUpdate("viptype=?", couponModel.vipType)
                }
            }
        }
    }

    /**
     * Receives the chosen coupon, or null when none matches, after each reselection, timeout or
     * reset.
     */
    abstract fun onCouponSelected(couponModel: CouponModel?)
}
