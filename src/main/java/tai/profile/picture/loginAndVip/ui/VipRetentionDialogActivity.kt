/*
 * Shows a full-screen retention dialog that offers the VIP product handed to launch, with a
 * payment-method choice, an agreement toggle and a one-minute countdown. initViews binds the
 * product, builds the agreement text and starts the timer. The buy button goes through
 * submitOrder, which checks in turn before calling doPay. The payWayChosen flag is shared by the
 * radio listener, submitOrder and the countdown. Closing by back press, the close icon or timeout
 * runs closeDialog, which stops the timer, posts an EventBus event and finishes with the exit
 * animation.
 */
package tai.profile.picture.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.VipGoodsAdapter
import app.auth.login.AccountManager
import app.click.ActionThrottle
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import tai.profile.picture.R
import tai.profile.picture.activity.PrivacyActivity
import tai.profile.picture.entity.event.EventBusBean
import tai.profile.picture.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import tai.profile.picture.view.BuyTipDialog
import tai.profile.picture.view.CustomRadioGroup
import tai.profile.picture.view.countdowntime.CountDownTimerView

/**
 * 挽留会员弹窗
 */
class VipRetentionDialogActivity : BasePayActivity() {
    /**
     * 60 * 1000L is 60000 ms, one countdown round; the L keeps the product a Long.
     */
    private val countDownMillis = 60 * 1000L
    /**
     * Set by any pay-way change or by a submit that has a price, and never reset, so once true the
     * dialog stops closing itself on timeout.
     */
    private var payWayChosen = false

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_retention_dialog
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.dialog_push_in, R.anim.no_anim)
    }

    override fun getPageType(): Int {
        return PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Widening the window attributes to MATCH_PARENT lets the layout cover the whole screen
        // instead of the theme's dialog size.
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp

        // Only a VipGoodsModel extra binds the list; with a null extra nothing is selected here,
        // so a buy tap can reach submitOrder with an empty price and the load-failure tip.
        val vipGoodsModel = intent.getSerializableExtra("param_vip_model")
        if (vipGoodsModel is VipGoodsModel) {
            bindVipList(listOf(vipGoodsModel))
        }
        setupAgreement()
        startCountDown()
        // Any checked change counts as a chosen pay way, which keeps the countdown from closing
        // the dialog.
        findViewById<CustomRadioGroup>(R.id.rgPayWay).setOnCheckedChangeListener { group, checkedId ->
            payWayChosen = true
        }
    }

    fun vipBtnClick(view: View) {
        when (view) {
            // Views are matched by identity against fresh lookups; a null price becomes "" so
            // submitOrder reports a load failure.
            findViewById<TextView>(R.id.openVip) -> {
                submitOrder(getSelectedVipGoods()?.zPrice ?: "")
            }
            findViewById<ImageView>(R.id.ivClose) -> {
                onBackPressed()
            }
        }
    }

    /**
     * Checks run in order: throttle, existing VIP, pay method, price; each failing step shows a
     * tip and stops.
     */
    fun submitOrder(simPrice: String?, vipItem: VipGoodsModel? = getSelectedVipGoods()) {
        if (ActionThrottle.isThrottled()) {
            return
        }
        // 是否是会员数据校验
        if (AccountManager.getInstance().isVip()) {
            showTip("您已经是会员了")
            return
        }

        if (!findViewById<RadioButton>(R.id.rbAlipay).isChecked && !findViewById<RadioButton>(R.id.rbWechat).isChecked) {
            showTip("请选择支付方式")
            return
        }

        if (simPrice.isNullOrEmpty()) {
            showErrorTip("会员数据加载失败")
        } else {
            payWayChosen = true
            // buyNow's selected state is the agreement toggle from setupAgreement; when it is off,
            // BuyTipDialog asks first and doBuy switches it on before paying.
            if (findViewById<TextView>(R.id.buyNow).isSelected) {
                // true means WeChat and false Alipay, since one of the two was required above.
                doPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, vipItem, 1)
            } else {
                BuyTipDialog.showDialog(context, object : BuyTipDialog.TipListener {
                    override fun doBuy() {
                        findViewById<TextView>(R.id.buyNow).isSelected = true
                        doPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, vipItem, 1)
                    }
                })

            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindVipList(vipList: List<VipGoodsModel>) {
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager =
            LinearLayoutManager(context)
        val adapter = VipGoodsAdapter()
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = adapter
        adapter.setList(vipList)
        // A tap moves the selection and rewrites the button, e.g. zPrice "18" and accName "X" give
        // 立即18元购买X.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
            setSelectedVipGoods(adapter.getItem(position))
            findViewById<TextView>(R.id.openVip).text =
                "立即${getSelectedVipGoods()?.zPrice}元购买${getSelectedVipGoods()?.accName}"
        }
        // Preselects the first row so the button shows a price before any tap.
        setSelectedVipGoods(adapter.getItem(0))
        findViewById<TextView>(R.id.openVip).text =
            "立即${getSelectedVipGoods()?.zPrice}元购买${getSelectedVipGoods()?.accName}"
    }

    fun setupAgreement() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // This span turns the lead-in words into a toggle for buyNow's selected state, which
        // submitOrder reads as agreement.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected =
                    !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.bgColorDialog)
            }
        })

        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.mainColor))
        // Opens the agreement page; updateDrawState keeps the link in mainColor with no underline.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 跳转协议
                PrivacyActivity.start(context, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.mainColor)
                ds.isUnderlineText = false
            }
        })

        findViewById<TextView>(R.id.buyNow).text = spanUtils.create()
        // LinkMovementMethod is what lets the ClickableSpans get taps; the transparent highlight
        // hides the press background.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }

    fun startCountDown() {
        findViewById<CountDownTimerView>(R.id.downTimeView).setDownTime(countDownMillis)
        // When a round ends, a chosen pay way starts a fresh 60-second round through this same
        // method, otherwise the dialog closes.
        findViewById<CountDownTimerView>(R.id.downTimeView).setDownTimerListener() {
            if (payWayChosen) {
                // 用户选择过支付方式时不关闭弹窗，重新开始倒计时
                startCountDown()
            } else {
                closeDialog()
            }
        }
        findViewById<CountDownTimerView>(R.id.downTimeView).startDownTimer()
    }

    fun closeDialog() {
        findViewById<CountDownTimerView>(R.id.downTimeView).cancelDownTimer()
        // Subscribers of the default bus receive an EventBusBean with code 10000 before the
        // activity finishes.
        EventBus.getDefault().post(EventBusBean(10000))
        finish()
    }

    override fun loadVipPage(source: Int) {
    }

    override fun anchorView(): View {
        return findViewById<ConstraintLayout>(R.id.topBar)
    }


    /**
     * super is not called, so back press always stops the timer and posts the event through
     * closeDialog.
     */
    override fun onBackPressed() {
        closeDialog()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.dialog_push_out)
    }

    companion object {
        fun launch(context: Context, vipGoodsModel: VipGoodsModel?) {
            // Stores the model under the key initViews reads; null is passed through as is.
            context.startActivity<VipRetentionDialogActivity>("param_vip_model" to vipGoodsModel)
        }
    }
}
