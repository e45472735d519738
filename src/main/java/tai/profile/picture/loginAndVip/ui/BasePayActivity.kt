/*
 * Runs the membership purchase flow that subclass pages share. It loads or reuses the price
 * configuration, picks a default product, places an order and then confirms that the account was
 * upgraded. init picks the starting point by page type: the VIP type fetches the configuration,
 * the dialog type reuses the cached ApiRequest.vipConfig and the retention type loads its page at
 * once. doPay sends an order either to createWechatOrder, which pays through WechatPayTools and
 * checks the trade state, or to startH5Pay, which opens H5PayActivity. Both paths set a new payNo
 * and reset the polling state, and onPayUserEvent compares payNo with the account's order number
 * before it closes the page or polls queryOrderStatus.
 */
package tai.profile.picture.loginAndVip.ui

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.core.core.ad.AdConfig
import app.auth.login.AccountManager
import app.auth.login.ApiUrls
import app.auth.login.ServiceConfig
import app.seg.core.api.ApiRequest
import app.click.ArithUtils
import app.click.SharedPrefs
import app.click.CustomToast
import com.rxjava.rxlife.RxLife
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.entity.event.EventBusBean
import tai.profile.picture.loginAndVip.model.CouponModel
import tai.profile.picture.loginAndVip.model.OrderStatusModel
import tai.profile.picture.loginAndVip.model.UserEvent
import tai.profile.picture.loginAndVip.model.VipConfigModel
import tai.profile.picture.loginAndVip.model.VipGoodsModel
import tai.profile.picture.loginAndVip.wechatpay.OnRequestListener
import tai.profile.picture.loginAndVip.wechatpay.WechatAppPayResp
import tai.profile.picture.loginAndVip.wechatpay.WechatOrderStatusResp
import tai.profile.picture.loginAndVip.wechatpay.WechatPayTools
import tai.profile.picture.util.FuncSwitchUtils
import com.blankj.utilcode.util.SpanUtils
import tai.profile.picture.view.CommonTipsDialog
import tai.profile.picture.view.ProgressLoadingDialog

/**
 * 支付相关的通用逻辑基类。
 *
 * 包含以下通用逻辑：
 * 1. 拉取会员配置并确定选中的商品。
 * 2. 微信 App 支付与 H5 支付（微信、支付宝）下单，以及订单状态查询。
 * 3. 用户信息刷新与事件总线监听。
 */
abstract class BasePayActivity : AdActivity() {

    /** 页面共享配置项与一些缓存数据(如开始时间的保存) */
    lateinit var mSpUtils: SharedPrefs

    /** 查询会员价格配置时使用的 key */
    private var VIP_KEY = ServiceConfig.signSuffix

    /** 缓存来自后台的支付商品列表，供主页面与各类弹窗复用。 */
    val mVipConfigList: ArrayList<VipGoodsModel> = ArrayList()

    /** 当前用户在页面上选中的会员商品，作为默认的支付依据。 */
    private var mVipGoodsModel: VipGoodsModel? = null

    /** 弹窗类页面使用的加载弹窗，便于在支付流程中统一控制显示与关闭。 */
    protected var loadingDialog: ProgressLoadingDialog? = null

    /** H5 支付页 */
    lateinit var mTurnH5Pay: ActivityResultLauncher<Intent>

    /** 初始化当前页面所需的视图与交互。定义在子类中具体实现。 */
    abstract fun initViews()

    /** 会员配置就绪后加载页面内容。定义在子类中具体实现。 */
    abstract fun loadVipPage(couponId: Int)

    /**
     * 拉取会员配置的请求出错时回调。
     */
    open fun onVipRequestFailed(couponId: Int) {}

    /**
     * 会员配置接口返回非成功状态码时回调。
     */
    open fun onVipConfigFailed(productId: Int) {}

    /**
     * 保存的页面开始时间
     */
    private var activityStartTime: Long = 0

    /** 支付方式类型: wxpay / alipay */
    var payType = "wxpay"

    /** 为 true 时下单会带上可用的优惠券 */
    var checkOrderEnabled = false

    /** 是否允许继续查询订单状态 */
    private var isQueryEnabled = true

    /** 订单状态查询的剩余重试次数 */
    private var retryCount = 3

    /** 当前订单号 */
    private var payNo = ""

    /** 微信订单查询得到的交易状态 */
    var tradeState = ""

    /**
     * mSpUtils is assigned before initViews runs, so subclass views may read it there. The
     * launcher is registered in this method because AndroidX requires registerForActivityResult to
     * be called before the activity is STARTED.
     */
    override fun init() {
        requestSystemPermission()
        // 读取保存的开始时间
        mSpUtils = SharedPrefs(context, "sp_name_constant")
        activityStartTime = mSpUtils.getLong("key_activity_start_time", 0L)
        // 加载界面
        initViews()
        // h5页面返回调用
        mTurnH5Pay = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only a RESULT_OK return from the H5 page reloads the user; any other result
                // starts nothing here.
                refreshUserInfo()
            }
        }

        // 检查是否已经缓存过会员配置
        val vipConfigModel = ApiRequest.vipConfig
        // On the dialog page type nothing is requested, so when the cache is missing or its obj
        // list is empty, neither loadVipPage nor the fail dialog runs.
        if (getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type) { // 自动弹出vip弹窗
            if (vipConfigModel != null && !vipConfigModel.obj.isNullOrEmpty()) { // 已缓存
                mVipConfigList.clear()
                mVipConfigList.addAll(vipConfigModel.obj!!)
                // Passing the cached model through refreshVipConfigState caches it again, selects
                // the default product and then calls onVipListReady and loadVipPage.
                refreshVipConfigState(vipConfigModel)
            }
        } else if (getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type) {
            // The retention type skips the configuration steps and loads its page with whatever
            // mVipConfigList holds; the list starts empty unless initViews filled it.
            loadVipPage(10002)
        } else if (getPageType() == PageTypeEnum.PAGE_TYPE_VIP.type) { // vip页面拉取配置
            // Only this page type fetches from the server. The save page type matches no branch,
            // so init loads no configuration for it.
            getVipPriceConfig()
        }
    }

    /**
     * 创建微信支付订单
     * @param mVipGoodsModel 会员类型
     * @param mCoupon 优惠券
     * @param payMoneyType 价格类型
     */
    fun createWechatOrder(mVipGoodsModel: VipGoodsModel?, mCoupon: CouponModel?, payMoneyType: Int) {
        val spUtils = AccountManager.getInstance().currentUser
        // The string template turns a null product or accName into the text "null", so the name
        // becomes "null-" followed by the app name.
        val productName = "${mVipGoodsModel?.accName}-${getString(R.string.app_name)}"
        val productDesc = productName + "-v190"
        // Without a coupon the server receives -1 as the retention id; startH5Pay uses the same
        // rule.
        val bsVipRetentionId = if (mCoupon == null) {
            -1L
        } else {
            mCoupon.couponId
        }
        showLoadingDialog("支付请求中...")
        // The status query and onPayUserEvent both compare against this value, so it has to be set
        // before the order request goes out.
        payNo = generatePayNo()
        // As in startH5Pay, the new payNo can be polled again.
        isQueryEnabled = true
        retryCount = 3
        RxHttp.postForm("wxPayOnConfig/createOrderOnPackageName")
            .add("code", payNo)
            .add("name", productName)
            .add("remark", productDesc)
            .add("username", spUtils.username)
            .add("userid", spUtils.id)
            .add("priceType", payMoneyType)
            .add("vipPriceId", mVipGoodsModel?.id)
            .add("bsVipRetentionId", bsVipRetentionId)
            .add("type", "wxpay")
            .asClass(WechatAppPayResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200 && resp.data != null) {
                    // The loading dialog is closed before the WeChat SDK takes over; the callback
                    // code decides the next step.
                    dismissLoadingDialog()
                    WechatPayTools.doWXPay(
                        context,
                        resp.data.appId,
                        GsonUtil.toJson(resp.data),
                        object : OnRequestListener {
                            override fun onCallback(code: Int, msg: String?) {
                                when (code) {
                                    0 -> { // 支付完成，查询订单状态
                                        dismissLoadingDialog()
                                        // The dialog is reopened with the default text while the
                                        // server confirms the trade.
                                        showLoadingDialog()
                                        RxHttp.postForm("wxPayOnConfig/queryOrderStatusOnPackageName")
                                            .add("orderCode", payNo)
                                            .asClass(WechatOrderStatusResp::class.java)
                                            .to(RxLife.toMain(this@BasePayActivity))
                                            .subscribe({ statusResp ->
                                                if (statusResp.code == 200 && statusResp.data != null) {
                                                    dismissLoadingDialog()
                                                    // Kept so that onPayUserEvent can separate "paid but
                                                    // not upgraded" from "still unknown".
                                                    tradeState = statusResp.data.trade_state
                                                    // Any trade_state other than "SUCCESS" ends with an
                                                    // error tip and no account reload.
                                                    if (statusResp.data.trade_state == "SUCCESS") {
                                                        // This loading dialog is closed in onPayUserEvent or
                                                        // on tag 99997.
                                                        showLoadingDialog()
                                                        AccountManager.getInstance().loadUser()
                                                    } else {
                                                        showErrorTip("验证失败，请联系客服")
                                                    }
                                                } else {
                                                    dismissLoadingDialog()
                                                    showErrorTip("验证失败，请联系客服")
                                                }
                                            }, {
                                                dismissLoadingDialog()
                                                showErrorTip("验证失败，请联系客服")
                                            })
                                    }

                                    // Codes 1 to 4 and the else branch each close the dialog and
                                    // show their own error tip; none of them polls the order.
                                    1 -> {
                                        dismissLoadingDialog()
                                        showErrorTip("未安装微信或微信版本过低")
                                    }

                                    2 -> {
                                        dismissLoadingDialog()
                                        showErrorTip("参数错误")
                                    }

                                    3 -> {
                                        dismissLoadingDialog()
                                        showErrorTip("支付失败")
                                    }

                                    4 -> {
                                        dismissLoadingDialog()
                                        showErrorTip("支付取消")
                                    }

                                    else -> {
                                        dismissLoadingDialog()
                                        showErrorTip("支付其他原因失败")
                                    }
                                }
                            }
                        })
                } else {
                    dismissLoadingDialog()
                    // A 200 response with null data is reported as empty data. Other codes show
                    // the server message when there is one: code 500 with msg "x" gives "请求失败：x",
                    // and without a msg the tip is "请求失败！".
                    if (resp.code == 200) {
                        showErrorTip("数据为空")
                    } else {
                        showErrorTip("请求失败" + if (resp.msg.isNullOrEmpty()) "！" else "：" + resp.msg)
                    }
                }
            }, {
                // Network and parse errors end here with a fixed message.
                dismissLoadingDialog()
                showErrorTip("请求失败！！！")
            })
    }

    /**
     * 保存的页面开始时间
     */
    fun getActivityStartTime() = activityStartTime

    /**
     * 保存当前时间
     */
    fun saveStartTime(key: String) {
        // The current time is written under the given key, but the cache is then reloaded from the
        // fixed key "key_activity_start_time". A call with any other key therefore leaves
        // activityStartTime unchanged.
        mSpUtils.putLong(key, System.currentTimeMillis())
        // The cached start follows the saved one, so a new cycle counts from now.
        activityStartTime = mSpUtils.getLong("key_activity_start_time", 0L)
    }

    /**
     * 计算剩余时间，时间已用完时：类型为 1 重新保存开始时间，否则回调 [onTimeout]
     * @param dialogTime 总时长
     * @param pageType 类型，为 1 时以保存的页面开始时间为起点
     * @param startActivityTime 起始时间
     * @return 剩余时间
     */
    fun getRemainderTime(
        dialogTime: Long,
        pageType: Int,
        startActivityTime: Long = getDiscountCoupon()?.couponStartTime ?: 0L
    ): Long {
        var mDialogTime = dialogTime
        var startTime = startActivityTime
        // Type 1 ignores startActivityTime and measures from the saved page start instead.
        if (pageType == 1) {
            startTime = getActivityStartTime()
        }
        // Example: with dialogTime 60000 and a start 20000 ms ago, costTime is 20000 and 40000 is
        // returned. A start of 0 (nothing saved, no coupon) makes costTime the whole epoch time,
        // so the period counts as used up.
        var costTime = System.currentTimeMillis() - startTime
        if (costTime < dialogTime) {
            return mDialogTime - costTime
        }
        // Once the period is used up, type 1 begins a new cycle from now and other types call
        // onTimeout. Both return the full dialogTime, for example 60000.
        if (pageType == 1) {
            saveStartTime("key_activity_start_time")
        } else {
            onTimeout()
        }
        return mDialogTime
    }


    /**
     * 拉取会员配置
     */
    fun getVipPriceConfig(isShowLoadingDialog: Boolean = true) {
        // The open dialog is closed first so the new text replaces it. With false, the request
        // runs without any dialog.
        if (isShowLoadingDialog) {
            dismissLoadingDialog()
            showLoadingDialog("请稍后...")
        }
        // VIP_KEY holds ServiceConfig.signSuffix. isNewOld and bullet are fixed values sent as
        // they stand.
        RxHttp.postForm("api/queryVipPriceByKey")
            .add("key", VIP_KEY)
            .add("userId", AccountManager.getInstance().userId)
            .add("isNewOld", 1)
            .add("bullet", "welcome_page")
            .asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ apiModel ->
                if (apiModel.code == 200) {
                    // refreshVipConfigState also handles an empty list by showing the fail dialog.
                    refreshVipConfigState(apiModel)
                } else {
                    // A non-200 code and a request error both show the retry dialog, but they call
                    // different hooks, each with 10002.
                    showLoadFailDialog()
                    onVipConfigFailed(10002)
                }
                dismissLoadingDialog()
            }, {
                dismissLoadingDialog()
                showLoadFailDialog()
                onVipRequestFailed(10002)
            })
    }

    /**
     * 更新配置并缓存配置，设置选中配置，加载需要的界面类型
     *
     * @param vipConfigModel 会员配置
     */
    fun refreshVipConfigState(vipConfigModel: VipConfigModel) {
        // The model is cached before the list is checked, so a later dialog page can reuse it
        // without a request.
        ApiRequest.vipConfig = vipConfigModel
        val isWechatEnabled = vipConfigModel.isWechatAppPay
        val isPayEnabled = vipConfigModel.isAliAppPay
        mVipConfigList.clear()
        // obj must be non-null here, because the !! throws a NullPointerException on a 200
        // response without a list.
        mVipConfigList.addAll(vipConfigModel.obj!!)
        if (mVipConfigList.isEmpty()) { // 配置为空
            showLoadFailDialog()
        } else {
            // Every item marked isSelect 1 is assigned in turn, so the last one wins: if items 0
            // and 2 are both marked, item 2 ends up selected.
            mVipConfigList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    mVipGoodsModel = mVipConfigList[index]
                }
            }
            // The first item is only a fallback when nothing is selected yet. A product selected
            // before this refresh stays selected when no item is marked.
            if (mVipGoodsModel == null) {
                mVipGoodsModel = mVipConfigList[0]
            }
            // onVipListReady runs before loadVipPage, so state the subclass sets up in that hook
            // is ready when the page loads.
            onVipListReady()
            loadVipPage(10002)
        }
    }

    /** 下单支付 */
    fun doPay(isWechat: Boolean, mVipGoodsModel: VipGoodsModel? = this.mVipGoodsModel, payMoneyType: Int = 0) {
        // A coupon is attached only when checkOrderEnabled is true and its couponStartTime is at
        // least 1000. A value of 0 or 999 sends the order with retention id -1.
        var mCoupon: CouponModel? = null
        if (checkOrderEnabled) {
            if ((getCouponModel()?.couponStartTime ?: 0L) >= 1000L) {
                mCoupon = getCouponModel()
            }
        }
        // Only a WeChat choice with FuncSwitchUtils.wXPayMethod equal to 2 goes to the SDK order
        // in createWechatOrder. Every other case, Alipay included, opens the H5 page.
        val isShowWechatH5 = isWechat && FuncSwitchUtils.wXPayMethod == 2
        if (isShowWechatH5) { // 微信app内支付
            createWechatOrder(mVipGoodsModel, mCoupon, payMoneyType)
        } else {
            startH5Pay(
                payMoneyType,
                if (isWechat) "wxpay" else "alipay",
                mVipGoodsModel,
                mCoupon
            )
        }

    }

    /**
     * 跳转 H5 页面支付
     */
    fun startH5Pay(payMoneyType: Int, type: String, mVipGoodsModel: VipGoodsModel?, mCoupon: CouponModel?) {
        payType = type
        // A new order number is made for each launch, so a user event for an earlier order no
        // longer matches payNo.
        payNo = generatePayNo()
        val user = AccountManager.getInstance().currentUser
        val productName = "${mVipGoodsModel?.accName}-${getString(R.string.app_name)}"
        val productDesc = productName + "-v190"
        val bsVipRetentionId = if (mCoupon == null) -1L else mCoupon.couponId
        // The values are placed in the query string as they are. The fields match the form in
        // createWechatOrder, with appid added.
        val url = "${ApiUrls.baseUrl}wxPayOnConfig/viewNewOnLoading?code=$payNo&name=$productName" +
                "&remark=$productDesc&appid=${ServiceConfig.signSuffix}&username=${user.username}" +
                "&userid=${user.id}&priceType=$payMoneyType&vipPriceId=${mVipGoodsModel?.id}" +
                "&bsVipRetentionId=$bsVipRetentionId&type=$payType"
        mTurnH5Pay.launch(H5PayActivity.newIntent(context, url, payType))
        // The polling state is reset for the new payNo, so queryOrderStatus runs again even after
        // an earlier result dialog stopped it.
        isQueryEnabled = true
        retryCount = 3
    }

    /**
     * 更新可见的支付方式及勾选项
     */
    fun updatePayTypeSelectState(viewPayWechat: RadioButton, viewPayAlipay: RadioButton) {
        // Value 2 shows only WeChat and value 3 shows only Alipay. Any other value shows both,
        // with WeChat checked.
        when (FuncSwitchUtils.payMethod) {
            2 -> { // 微信支付
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.GONE
                viewPayWechat.isChecked = true
            }
            3 -> { // 支付宝支付
                viewPayWechat.visibility = View.GONE
                viewPayAlipay.visibility = View.VISIBLE
                viewPayAlipay.isChecked = true
            }
            else -> {
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.VISIBLE
                viewPayWechat.isChecked = true
            }
        }

    }

    fun getSelectedVipGoods(): VipGoodsModel? = mVipGoodsModel

    fun setSelectedVipGoods(goods: VipGoodsModel?) {
        // This sets the default product that doPay and getSelectedPrice use; it does not call
        // updateSelectedCoupon.
        mVipGoodsModel = goods
    }

    /**
     * 更新用户信息
     */
    fun refreshUserInfo(showLoadingDialog: Boolean = true) {
        // With false the reload runs without a dialog, for callers that already show one or are
        // about to finish.
        if (showLoadingDialog) {
            showLoadingDialog()
        }
        AccountManager.getInstance().loadUser()
    }

    /**
     * 事件监听：用户是会员时关闭页面，出错时关闭加载框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(bean: EventBusBean) {
        // Tag 99998 closes the page only when the account is already VIP; for a non-VIP account
        // the event changes nothing. Tag 99997 only closes the loading dialog.
        if (bean.tag == 99998
            && AccountManager.getInstance()
                .isVip
        ) {
            dismissLoadingDialog()
            finish()
        } else if (bean.tag == 99997) {
            dismissLoadingDialog()
        }
    }

    /**
     * 用户信息更新事件处理。
     *
     * 按当前页面类型与本次订单的开通结果，决定刷新、提示、关闭页面或继续查询订单状态。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayUserEvent(ev: UserEvent) {
        // Every user event closes the loading dialog first; the branches that keep waiting open a
        // new one.
        dismissLoadingDialog()
        val auth = AccountManager.getInstance()
        if(getPageType() == PageTypeEnum.PAGE_TYPE_SAVE.type){
            // The save page counts the order as done when the account is VIP or has remainCount
            // above 0, and orderNo equals payNo.
            if((auth.isVip||auth.remainCount >0)&&TextUtils.equals(payNo,auth.orderNo)){ // 保存页 开通后刷新
                onSavePageRefresh()
            }else{
                // A matching order on a non-VIP account whose tradeState is "SUCCESS" only gets a
                // contact-support toast, with no polling. tradeState is written only in
                // createWechatOrder.
                if (!auth.isVip && TextUtils.equals(payNo, auth.orderNo) && tradeState == "SUCCESS") {
                    Toast.makeText(this@BasePayActivity, "请稍后重新登录或联系客服", Toast.LENGTH_SHORT).show()
                } else {
                    showLoadingDialog("正在查询开通结果")
                    // Polling goes on until the server reports the order or the retries run out.
                    queryOrderStatus()
                }
            }
        }else{
            // On other page types only a VIP account with a matching order counts; remainCount is
            // not checked here.
            if(auth.isVip && TextUtils.equals(payNo, auth.orderNo)){
                Toast.makeText(this@BasePayActivity, "会员开通成功", Toast.LENGTH_SHORT).show()
                // The AdConfig flag is set and RESULT_OK is returned to the caller before the page
                // finishes.
                AdConfig.adsBlocked = false
                setResult(RESULT_OK)
                finish()
            }else if(!auth.isVip && TextUtils.equals(payNo, auth.orderNo) && tradeState == "SUCCESS"){
                Toast.makeText(this@BasePayActivity, "请稍后重新登录或联系客服", Toast.LENGTH_SHORT).show()
            } else {
                showLoadingDialog("正在查询开通结果")
                queryOrderStatus()
            }
        }
    }

    /**
     * 查询订单状态，重试次数用完后弹出结果提示
     */
    fun queryOrderStatus() {
        // With no order yet there is nothing to query.
        if (payNo.isEmpty()) {
            dismissLoadingDialog()
            return
        }
        // After showResultTipDialog, this check only closes the dialog until a new order sets
        // isQueryEnabled again.
        if (!isQueryEnabled) {
            dismissLoadingDialog()
            return
        }
        // Trace from retryCount 3: requests run at 3, 2 and 1, and when the third retry lowers the
        // count to 0 the result dialog appears. That makes at most three requests per order.
        if (retryCount <= 0) {
            dismissLoadingDialog()
            showResultTipDialog()
            return
        }
        RxHttp.postForm("orderApi/getOrderStatus")
            .add("orderNo", payNo)
            .add("appId", ServiceConfig.signSuffix)
            .add("userId", AccountManager.getInstance().userId)
            .asClass(OrderStatusModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                if (model.code == 200) {
                    // A data value of 2 stops polling, clears H5PayActivity.isPaying and reloads
                    // the user without a dialog. If onPayUserEvent later finds no match,
                    // queryOrderStatus goes straight to the result dialog because retryCount is 0.
                    if (model.data == 2) {
                        retryCount = 0
                        H5PayActivity.isPaying = false
                        refreshUserInfo(false)
                    } else if (H5PayActivity.isPaying) {
                        retryOrderStatus()
                    } else {
                        dismissLoadingDialog()
                    }
                } else {
                    dismissLoadingDialog()
                }
            }, {
                // A failed request is retried the same way as a pending order.
                retryOrderStatus()
            })
    }

    /**
     * 延迟 2 秒后再次查询订单状态
     */
    fun retryOrderStatus() {
        // The wait runs in lifecycleScope, so it is cancelled when the activity is destroyed. The
        // counter and the next query then run on the main thread, where the rest of the state
        // changes.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(2000L)
            withContext(Dispatchers.Main) {
                // The count goes down before the query so that the guard in queryOrderStatus sees
                // the used attempt.
                retryCount -= 1
                queryOrderStatus()
            }
        }
    }

    /**
     * 会员数据加载失败弹窗，可关闭页面或重试
     */
    fun showLoadFailDialog() {
        CommonTipsDialog.showDialog(
            context,
            content = "会员数据加载失败",
            rightText = "重试",
            listener = object : CommonTipsDialog.TipListener {
                // The left button leaves the page; the right button fetches the configuration
                // again with its loading dialog.
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    finish()
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    getVipPriceConfig()
                }
            }
        )
    }

    /**
     * 开通结果提示弹窗，停止继续查询订单状态
     */
    fun showResultTipDialog() {
        // This stops polling for the current order, so later user events only close the dialog.
        isQueryEnabled = false
        val content = getString(R.string.text_vip_result_tips)
        CommonTipsDialog.showDialog(
            context,
            "温馨提示",
            content,
            "稍后查看",
            rightText = "刷新结果",
            rightColor = R.color.white,
            listener = object : CommonTipsDialog.TipListener {
                // The left button reloads the user without a dialog and then closes the page; the
                // right button reloads with a dialog and keeps the page.
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    refreshUserInfo(false)
                    finish()
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    refreshUserInfo()
                }
            },
            imgRes = R.drawable.bg_vip_result
        )
    }

    /**
     * 当前是否为弹窗类页面
     */
    fun isDialogPage(): Boolean {
        return getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
                || getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }

    /**
     * 显示加载框，弹窗类页面使用自带的加载弹窗
     */
    fun showLoadingDialog(msg: String = "请稍后...", cancelable: Boolean = false) {
        // Dialog pages manage their own ProgressLoadingDialog; other pages use the inherited
        // progress dialog.
        if (isDialogPage()) {
            // Each call closes the previous dialog before it creates a new one in the field.
            loadingDialog?.dismiss()
            loadingDialog = ProgressLoadingDialog(context, msg, cancelable)
            loadingDialog?.show()
        } else if (cancelable) {
            // On other pages cancelable only re-enters this method with the default false, so both
            // branches end in showProgressDialog.
            showLoadingDialog(msg)
        } else {
            showProgressDialog(msg)
        }
    }

    /**
     * 展示普通提示
     */
    fun showTip(msg: String) {
        // Dialog pages show a toast; other pages show an auto-dismissing dialog anchored to
        // anchorView.
        if(isDialogPage()){
            CustomToast.showSecondTip(msg)
        }else{
            showAutoDismissDialog(anchorView(), msg)
        }
    }

    /**
     * 显示错误提示
     * @param msg 错误提示
     */
    fun showErrorTip(msg: String) {
        if(isDialogPage()){
            CustomToast.showFirstTip(msg)
        }else{
            showAutoDismissDialogFail(anchorView(), msg)
        }
    }

    /**
     * 生成订单号：时间戳_随机四位数_应用标识
     */
    fun generatePayNo(): String {
        // Math.random() in [0,1) gives a factor from 1 up to but not including 10, and times 1000
        // that is 1000 to 9999. For example, 0.5 gives 5.5 and then 5500.
        val pre = ((Math.random() * 9 + 1) * 1000).toInt()
        return System.currentTimeMillis()
            .toString() + "_" + pre + "_" + getString(R.string.com_app_name)
    }

    /**
     * 关闭弹窗
     */
    fun dismissLoadingDialog() {
        // Both kinds of dialog are closed, so callers need not check the page type.
        loadingDialog?.dismiss()
        dismissProgressDialog()
    }

    /**
     * 显示销售价格，限定模板
     *
     * @param price 销售价格
     */
    fun getPrice(price: String): SpannableStringBuilder {
        val builder = SpanUtils()
        builder.append("¥")
        // setFontSize applies to the span just appended, so only "¥" is 14dp and the price keeps
        // the default size.
        builder.setFontSize(14, true)
        builder.append(price)
        return builder.create()
    }

    /**
     * 原价减去优惠券金额后的价格，结果无效或为负时返回原价
     *
     * @param originPrice 原价
     */
    fun getDiscountPrice(originPrice: String): String {
        // Empty input returns "" without looking at the coupon.
        if (TextUtils.isEmpty(originPrice)) {
            return ""
        }
        // Without a discount coupon the subtracted amount is "0".
        val couponPrice = getDiscountCoupon()?.price ?: "0"
        val result: String? = try {
            ArithUtils.subtractToPlainString(originPrice.toDouble(), couponPrice.toDouble(), 2)
        } catch (e: Exception) {
            originPrice
        }
        // Example: "30" with a coupon of "5" returns the difference, 25. "3" with "5" is negative
        // and returns "3". A null or empty result also returns originPrice.
        return if (result != null && result.isNotEmpty() && !((result.toDoubleOrNull() ?: 0.0) < 0.0)) result else originPrice
    }

    /**
     * 列表中与选中商品同名商品的价格，未找到时返回 "0"
     */
    fun getSelectedPrice(): String? {
        // Matching is by accName, not id, and the first match wins. With no selected product, only
        // an item whose accName is null matches.
        for (i in 0 until mVipConfigList.size) {
            val model = mVipConfigList[i]
            if (TextUtils.equals(mVipGoodsModel?.accName, model.accName)) {
                return model.productPrice
            }
        }
        // An empty list or no match returns "0".
        return "0"
    }

    /**
     * 页面类型枚举。
     */
    enum class PageTypeEnum(val type: Int) {

        /**
         * These type numbers are what getPageType returns, and init, isDialogPage and
         * onPayUserEvent compare against them.
         */
        PAGE_TYPE_VIP(2),

        PAGE_TYPE_DIALOG_VIP(3),

        PAGE_TYPE_SAVE(4),

        PAGE_TYPE_DIALOG_RETENTION_VIP(5)
    }

    /**
     * 返回当前页面类型，取值见 [PageTypeEnum]
     */
    abstract fun getPageType(): Int

    /**
     * 下单时使用的优惠券信息。
     */
    open fun getCouponModel(): CouponModel? = null

    /**
     * 计算优惠价格与剩余时间时使用的优惠券信息。
     */
    open fun getDiscountCoupon(): CouponModel? = null

    /** The coupon that matches the selected product. */
    open fun getSelectedCoupon(): CouponModel? = null

    /** Picks the coupon again after the product or the coupons changed. */
    open fun updateSelectedCoupon() {}

    /**
     * 剩余时间用完时回调。
     */
    open fun onTimeout() = Unit

    /**
     * 保存页开通成功后的刷新。
     */
    open fun onSavePageRefresh() = Unit

    /**
     * 提示显示的锚点视图。
     */
    abstract fun anchorView(): View

    /**
     * 会员页场景拿到会员列表后的回调，可在此重绘 UI 或初始化状态。
     */
    open fun onVipListReady() = Unit
}
