/*
 * Shows the VIP purchase page, with a horizontal list of membership products, a total price with
 * an optional coupon discount, a choice of payment method, an agreement toggle and timed promotion
 * banners. The base activity loads the data and calls back into loadVipPage, onCouponSelected and
 * onVipConfigFailed, and this class renders those results. Taps go through vipBtnClick to buyVip,
 * which checks throttling, permanent-VIP status, payment method and price before calling doPay.
 * Two countdown views trigger follow-up work: the promotion timer refetches price and activity
 * config, and the coupon timer calls onTimeout. Both timers are cancelled in onDestroy.
 */
package tai.profile.picture.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import ui.adapter.VipGoodsAdapter2
import app.auth.login.AccountManager
import app.common.base.user.dialog.VipBuyDialog
import app.click.ActionThrottle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.vip_center_activity.*
import org.jetbrains.anko.startActivity
import tai.profile.picture.R
import tai.profile.picture.activity.PrivacyActivity
import tai.profile.picture.loginAndVip.model.CouponModel
import tai.profile.picture.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import tai.profile.picture.view.BuyTipDialog
import tai.profile.picture.view.countdowntime.CountDownTimerView

class VipCenterActivity : BaseVipActivity() {

    /**
     * Created in initVipConfigList during initViews, so loadVipPage's product branch must not run
     * before initViews.
     */
    private lateinit var mVipConfigAdapter: VipGoodsAdapter2
    /**
     * Only ever set to true, once a purchase passes the payment-method and price checks;
     * onBackPressed uses it to choose the retention screen over the buy dialog.
     */
    private var pendingBuy = false
    override fun getLayoutId(): Int = R.layout.vip_center_activity

    override fun initViews() {
        // The base setup runs first so the views and data it prepares exist before the list and
        // agreement are built.
        super.initViews()
        topBar.setTitle("会员中心").setTextColor(Color.WHITE)
        topBar.addLeftImageButton(R.mipmap.back_w, R.id.qmui_topbar_item_left_back)
                .setOnClickListener { onBackPressed() }
        // An alpha of 0 lets the top background image show through the title bar.
        topBar.setBackgroundAlpha(0)
        initVipConfigList()
        initAgreement()
        updatePayTypeSelectState(rbWechat, rbAlipay)
    }

    private fun initVipConfigList() {
        mVipConfigAdapter = VipGoodsAdapter2()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvVipConfig.layoutManager = layoutManager
        rvVipConfig.adapter = mVipConfigAdapter
        // A tap moves the selection, stores the product in the base class, refreshes the total and
        // the original-price line, then reapplies the coupon so any discount follows the new
        // product.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.selectPosition(position)
            setSelectedVipGoods(mVipConfigAdapter.getItem(position))
            // An empty string stands in when nothing is selected, so neither price call receives
            // null.
            tvTotalPrice.text = getPrice(getSelectedVipGoods()?.productPrice ?: "")
            updateOriginPrice(getSelectedVipGoods()?.productOriginalPrice ?: "")
            updateSelectedCoupon()

        }
    }

    /**
     * Builds the agreement line from two click spans. The first toggles buyNow.isSelected, which
     * buyVip reads as the agreement being accepted. The second opens PrivacyActivity with page 2.
     */
    private fun initAgreement() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.setClickSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // 点击"我已阅读并同意"切换状态
                        buyNow.isSelected = !buyNow.isSelected
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.vip_text_gray)
                    }
                })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.vip_text_link))
        spanUtils.setClickSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyActivity.start(context, 2)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.vip_text_link)
                        ds.isUnderlineText = false
                    }
                })
        buyNow.text = spanUtils.create()
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        // Zero makes the tap highlight transparent, so tapping a span leaves no colored box.
        buyNow.highlightColor = 0
    }

    @SuppressLint("SetTextI18n")
    override fun loadVipPage(type: Int) {
        when(type){
            10001 -> {
                // If no time remains, the promotion views are hidden and none of the images or
                // timers below are set up.
                if (getSelectCouponModel().downTimeMills <= 0){
                    setCountDownVisible(false)
                    return
                }
                setCountDownVisible(true)
                val timeMills = getRemainderTime(getSelectCouponModel().downTimeMills,1)
                // Without a coupon this is 0, and startCouponCountDown then returns without
                // starting the tip timer.
                val couponTimeMills = currentCoupon?.downTimeMills ?: 0L
                startVipCountDown(timeMills, downTimeView)
                startCouponCountDown(couponTimeMills,downTimeViewTip)
                // 从网络加载图片
                Glide.with(this)
                    .load(getSelectCouponModel().saleBanner)
                    .placeholder(R.mipmap.bg_banner1)
                    .error(R.mipmap.bg_banner1)
                    .into(ivVipBanner)
                Glide.with(this)
                    .load(getSelectCouponModel().backgroundUrl)
                    .placeholder(R.mipmap.vip_bg)
                    .error(R.mipmap.vip_bg)
                    .into(ivTopBackground)
                // The image is loaded as a bitmap and set as the background of the countdown
                // strip, not into an ImageView.
                Glide.with(context)
                    .asBitmap()
                    .error(R.mipmap.bg_red_solid)
                    .load(getSelectCouponModel().imageUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val drawable = BitmapDrawable(resources, resource)
                            viewCountDown.setBackground(drawable)
                        }
                    })
                // The activity name is followed by a full-width colon, ahead of the countdown
                // digits.
                tvActivityTitle.text= getSelectCouponModel().activeName+"："
                // 商品原价
                updateOriginPrice(getSelectedVipGoods()?.productOriginalPrice ?: "")
            }
            10002 -> {
                // The list is replaced first, then each item whose isSelect equals 1 is passed to
                // selectPosition in list order.
                mVipConfigAdapter.setNewInstance(mVipConfigList)
                for ((index, item) in mVipConfigList.withIndex()) {
                    if (item.isSelect == 1){
                        mVipConfigAdapter.selectPosition(index)
                    }
                }
                // Refreshed after the list loads, so the original-price line matches the product
                // now selected.
                updateOriginPrice(getSelectedVipGoods()?.productOriginalPrice ?: "")
            }
            else ->{

            }
        }
    }

    private fun setCountDownVisible(visible:Boolean = false){
        viewCountDown.visibility = if (visible) View.VISIBLE else View.GONE
        ivVipBanner.visibility = if (visible) View.VISIBLE else View.GONE
        // Hiding also hides the coupon time tip; showing leaves that tip to onCouponSelected.
        if (!visible) {
            viewTimeTip.visibility = View.GONE
        }
    }

    /**
     * When this timer ends, the VIP price config and activity config are requested again, so the
     * page picks up the state after the promotion.
     */
    private fun startVipCountDown(downTimeMills: Long,view: CountDownTimerView) {
        downTimeView.cancelDownTimer()
        view.downTime = downTimeMills
        view.setDownTimerListener {
            // 刷新VIP配置
            getVipPriceConfig()
            // 刷新优惠券
            refreshActivityConfig()
        }
        view.startDownTimer()
    }

    /**
     * Returns early when no time remains, when coupons are disabled or when the coupon has no
     * start time. In those cases any tip timer already running is left alone.
     */
    private fun startCouponCountDown(downTimeMills: Long,view: CountDownTimerView) {
        if (downTimeMills <= 0){
            return
        }
        if (!isCouponEnabled || (currentCoupon?.couponStartTime ?: 0L) <= 0){
            return
        }
        downTimeViewTip.cancelDownTimer()
        // The displayed time comes from getRemainderTime in mode 2, which also receives the
        // coupon's start time.
        view.downTime = getRemainderTime(currentCoupon?.downTimeMills ?: 0L,2, currentCoupon?.couponStartTime ?: 0L)
        view.setDownTimerListener {
            onTimeout()
        }
        view.startDownTimer()
    }

    @SuppressLint("SetTextI18n")
    fun updateOriginPrice(originPrice: String) {
        if (currentCoupon != null && isCouponEnabled) {
            tvOriginPrice?.text ="优惠券：${currentCoupon?.retContent}"
            tvOriginPrice?.setTextColor(ContextCompat.getColor(context, R.color.vip_coupon_text))
            // The strikethrough flag is masked off because the same TextView may have been struck
            // through by the branch below.
            tvOriginPrice?.paintFlags = tvOriginPrice?.paintFlags!! and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            tvOriginPrice?.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(originPrice)) {
            tvOriginPrice?.text = "原价¥$originPrice"
            tvOriginPrice.setTextColor(ContextCompat.getColor(context, R.color.vip_text_gray))
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginPrice.visibility = View.VISIBLE
        } else {
            tvOriginPrice.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCouponSelected(data: CouponModel?) {
        if (data == null) {
            // 优惠券为空，显示“暂无优惠券”
            viewCoupon.visibility = View.GONE
            tvCouponDesc.text = getSelectedVipGoods()?.accName + "暂无优惠券"
            tvCouponDesc.tag = 1
            resetPayState()
        } else {
            if (data.couponStartTime <= 0) {
                viewCoupon.visibility = View.VISIBLE
                if (AccountManager.getInstance().isVip){
                    tvCouponDesc.text = getSelectedVipGoods()?.accName + "暂无优惠券"
                    tvCouponDesc.tag = 1
                }else{
                    tvCouponDesc.text = "看广告领优惠劵，最高享0元购"
                    tvCouponDesc.tag = 0
                }
                resetPayState()
            } else {
                // 优惠券已开始，显示优惠后价格和倒计时
                viewCoupon.visibility = View.VISIBLE
                tvCouponDesc.text = "${data.vipValueByValue.toString()}优惠券立减${data.price}"
                tvCouponDesc.tag = 1
                // The discount is applied to the selected product's price, with an empty string
                // passed when there is none.
                val discountPrice = getDiscountPrice(getSelectedPrice() ?: "")
                // 计算优惠后的金额
                tvTotalPrice.text = getPrice(discountPrice)
                viewTimeTip.visibility = View.VISIBLE
                val couponTimeMills = currentCoupon?.downTimeMills ?: 0L
                startCouponCountDown(couponTimeMills,downTimeViewTip)//优惠券倒计时开始
                // The coupon's retContent is shown when it is non-empty; otherwise, or with no
                // selected product, the default text is used.
                if (getSelectedVipGoods()!=null){
                    if (!TextUtils.isEmpty(data.retContent)){
                        tvCouponTimeTip.text = data.retContent.toString()
                    }else{
                        tvCouponTimeTip.text = "距离优惠结束仅剩"
                    }
                }else{
                    tvCouponTimeTip.text = "距离优惠结束仅剩"
                }
            }
        }
        // Runs after every branch so the original-price line reflects the coupon state just
        // applied.
        updateOriginPrice(getSelectedVipGoods()?.productOriginalPrice ?: "")
    }

    /**
     * Restores the undiscounted total, hides the coupon tip and stops its timer.
     */
    fun resetPayState() {
        tvTotalPrice.text = getPrice(getSelectedPrice().toString())
        viewTimeTip.visibility = View.GONE
        downTimeViewTip.cancelDownTimer()
    }

    override fun onVipConfigFailed(type: Int) {
        // Only a failure of type 10001 changes the view, by hiding the promotion banner and
        // countdown.
        if (type == 10001){
            setCountDownVisible(false)
        }
    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        when (view) {
            // The main button buys the product selected in the list at its own price.
            openVip -> {
                buyVip(getSelectedPrice())
            }
            ivVipBanner -> {
                // The banner only starts a purchase for activeType 3, and then it buys the first
                // product in the list.
                if (getSelectCouponModel().activeType != 3){
                    return
                }
                if (mVipConfigList.isEmpty() || mVipConfigList.count() <= 0){
                    showAutoDismissDialogWarn(topBar,"会员数据加载失败")
                    return
                }
                buyVip(mVipConfigList[0].productPrice, mVipConfigList[0])
            }
            buyNow -> {
                PrivacyActivity.start(this, 2)
            }
            viewCoupon -> {
                // Taps on the coupon row are dropped while ActionThrottle reports throttling.
                if (ActionThrottle.isThrottled()) {
                    return
                }
                // Tag 1 is set by onCouponSelected when there is no claimable coupon.
                if (tvCouponDesc.tag == 1) {
                    return
                }
                showAutoDismissDialogWarn(topBar, "优惠券已领取")
                // After the notice is shown, updateActivityConfigSetting is asked to apply the
                // claimed coupon.
                updateActivityConfigSetting()
            }

            else -> {}
        }
    }

    /**
     * Checks run in this order: throttle, permanent membership (VIP with type "0"), a chosen
     * payment method, then a non-empty price. Only then does it pay or ask for agreement.
     */
    private fun buyVip(productPriceStr: String?,vipBean: VipGoodsModel? = getSelectedVipGoods()){
        if (ActionThrottle.isThrottled()) {
            return
        }
        if (AccountManager.getInstance().isVip && AccountManager.getInstance().getVipType()=="0"){
            showAutoDismissDialogWarn(topBar,"您已经是永久会员了")
            return
        }
        if (rbWechat.isChecked || rbAlipay.isChecked) {
            if (TextUtils.isEmpty(productPriceStr)){
                showTip("会员数据加载失败")
                return
            }
            // Set before the agreement check, so closing the BuyTipDialog without buying still
            // counts as a started purchase.
            pendingBuy = true
            if (buyNow.isSelected) {
                doPay(rbWechat.isChecked,vipBean)
            } else {
                // If the agreement is not accepted, the dialog asks first. Confirming marks it
                // accepted and pays with the same product.
                BuyTipDialog.showDialog(context, object : BuyTipDialog.TipListener {
                    override fun doBuy() {
                        buyNow.isSelected = true
                        doPay(rbWechat.isChecked,vipBean)
                    }
                })
            }
        } else {
            showAutoDismissDialogWarn(topBar,"请选择支付方式")
            return
        }
    }

    override fun onBackPressed() {
        // VIP users leave normally; everyone else is shown a retention screen or the buy dialog
        // first.
        val userVip = AccountManager.getInstance().isVip
        if (!userVip) {
            // 判断是否点击过购买
            if (pendingBuy && getSelectedVipGoods()!=null && !TextUtils.isEmpty(getSelectedVipGoods()?.zPrice)) {
                VipRetentionDialogActivity.launch(
                    context, getSelectedVipGoods())
            }else{
                VipBuyDialog.show(context, object : VipBuyDialog.Listener {
                    override fun onClose() {
                        // Closing the dialog runs the activity's own back handling, not this
                        // override, so the dialog does not reopen.
                        super@VipCenterActivity.onBackPressed()
                    }
                    override fun doBuy() {
                        super.doBuy()
                    }
                })
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun anchorView(): View {
        return topBar
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    override fun onDestroy() {
        // Both timers are cancelled before super so their listeners cannot fire on a destroyed
        // page.
        downTimeView?.cancelDownTimer()
        downTimeViewTip?.cancelDownTimer()
        super.onDestroy()
    }

    companion object{
        @JvmStatic
        fun start(context: Context) {
            // Logged-out users are sent to LoginActivity with true instead of this page.
            if (AccountManager.getInstance().isLoggedIn) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginActivity.start(context, true)
            }
        }
    }

}
