/*
 * Shows a full-screen VIP purchase page where the user picks a plan from a horizontal list,
 * chooses WeChat or Alipay, and accepts a purchase agreement before paying. Plans arrive through
 * loadVipPage, which fills the adapter and marks the flagged plan, while item clicks store the
 * choice in the base class through setSelectedVipGoods. vipBtnClick sends each button click to
 * payment-method switching, to startPay, or to the VIP center. The hasConfirmedBuy flag, set by
 * startPay, later decides what onBackPressed shows.
 */
package tai.profile.picture.loginAndVip.ui

import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.VipGoodsAdapter2
import app.auth.login.AccountManager
import app.common.base.user.dialog.VipBuyDialog
import app.click.ActionThrottle
import tai.profile.picture.R
import tai.profile.picture.activity.PrivacyActivity
import tai.profile.picture.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import tai.profile.picture.view.BuyTipDialog

class VipPayActivity : BasePayActivity() {
    /**
     * Created in initVipConfigList; loadVipPage uses it, so a call before initViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVipConfigAdapter: VipGoodsAdapter2

    /**
     * Becomes true once startPay passes all its checks, even if the user then cancels the
     * agreement dialog; onBackPressed uses it to choose the retention page over VipBuyDialog.
     */
    var hasConfirmedBuy = false

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_pay
    }

    override fun anchorView(): View {
        return findViewById<ConstraintLayout>(R.id.topBar)
    }

    override fun initViews() {
        // Stretches the window to match its parent in width and height.
        window.attributes = window.attributes.apply {
            width = android.view.WindowManager.LayoutParams.MATCH_PARENT
            height = android.view.WindowManager.LayoutParams.MATCH_PARENT
        }
        findViewById<View>(R.id.ivClose).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvVipDesc).text = "开通" + resources.getString(R.string.app_name) + "会员享如下4大权益"
        // WeChat is the default method, and vipBtnClick keeps exactly one of the two icons
        // selected from then on.
        findViewById<ImageView>(R.id.ivWechat).isSelected = true

        setupAgreementText()

        initVipConfigList()
    }

    private fun initVipConfigList() {
        mVipConfigAdapter = VipGoodsAdapter2()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = mVipConfigAdapter
        // Keeps the adapter highlight and the base-class selection in step; rebuilding the
        // agreement text changes only the spans, not buyNow's selected flag.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.selectPosition(position)
            setSelectedVipGoods(mVipConfigAdapter.getItem(position))
            setupAgreementText()
        }
    }

    /**
     * data defaults to the plan selected at call time; the guards run in order: throttle, existing
     * VIP, payment method, then plan type.
     */
    fun startPay(type: String?, data: VipGoodsModel? = getSelectedVipGoods()) {
        if (ActionThrottle.isThrottled()) return

        if (AccountManager.getInstance().isVip) {
            showTip("您已经是会员了")
            return
        }

        if (!findViewById<ImageView>(R.id.ivAlipay).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected) {
            showTip("请选择支付方式")
            return
        }

        // The only caller in this page passes getSelectedPrice(), so an empty value means the plan
        // data never loaded.
        if (type.isNullOrEmpty()) {
            showTip("会员数据加载失败")
        } else {
            hasConfirmedBuy = true
            // 同意了协议
            if (findViewById<TextView>(R.id.buyNow).isSelected) {
                // buyNow's selected flag acts as the agreement checkbox; doPay receives true for
                // WeChat and false when Alipay is the chosen method.
                doPay(findViewById<ImageView>(R.id.ivWechat).isSelected, data)
            } else {
                BuyTipDialog.showDialog(context, object : BuyTipDialog.TipListener {
                    override fun doBuy() {
                        // Marking the agreement as accepted lets later purchases skip this dialog.
                        findViewById<TextView>(R.id.buyNow).isSelected = true
                        doPay(findViewById<ImageView>(R.id.ivWechat).isSelected, data)
                    }
                })
            }
        }
    }

    override fun loadVipPage(type: Int) {
        // Only type 10002 fills the list; any other value leaves it untouched.
        if (type == 10002) {
            mVipConfigAdapter.setNewInstance(mVipConfigList)

            // Each plan with isSelect == 1 is passed to selectPosition in list order, but
            // setSelectedVipGoods is not called here.
            mVipConfigList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    mVipConfigAdapter.selectPosition(index)
                }
            }
        }
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // The first span covers "我已阅读并同意"; tapping it flips buyNow's selected flag, which startPay
        // reads as agreement.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.vip_text_gray)
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.vip_text_link))
        // The second span opens PrivacyActivity with 2, drawn in the link color and without an
        // underline.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.vip_text_link)
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.buyNow).text = spanUtils.create()
        // LinkMovementMethod is needed for the spans to receive taps; a highlight color of 0 hides
        // the tap highlight.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = 0
    }

    override fun finish() {
        super.finish()
        // The page slides out downward while the page below holds still.
        overridePendingTransition(R.anim.hold, R.anim.push_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page slides in from the bottom, matching the exit in finish.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.hold)
    }

    fun vipBtnClick(view: View) {
        // Matches the clicked view against views looked up by ID, so this handler must be bound
        // from the layout to those views.
        if (view == findViewById<View>(R.id.viewWechat)) {
            findViewById<ImageView>(R.id.ivWechat).isSelected = true
            findViewById<ImageView>(R.id.ivAlipay).isSelected = false
        } else if (view == findViewById<View>(R.id.viewAlipay)) {
            findViewById<ImageView>(R.id.ivWechat).isSelected = false
            findViewById<ImageView>(R.id.ivAlipay).isSelected = true
        } else if (view == findViewById<View>(R.id.openVip)) {
            // 点击开通会员按钮
            startPay(getSelectedPrice())
        } else if (view == findViewById<View>(R.id.tvGoVip)) {
            // 去VIP底盘
            VipCenterActivity.start(context)
            // Closes this page after opening the VIP center so it does not stay on the back stack.
            finish()
        }
    }

    override fun onBackPressed() {
        if (!AccountManager.getInstance().isVip) {
            // A non-VIP who reached payment with a priced plan sees the retention page, and the
            // back press is consumed; other non-VIPs get VipBuyDialog, and only its onClose really
            // goes back.
            if (hasConfirmedBuy && getSelectedVipGoods() != null && !TextUtils.isEmpty(getSelectedVipGoods()?.zPrice)) {
                VipRetentionDialogActivity.launch(context, getSelectedVipGoods())
                return
            }
            VipBuyDialog.show(
                context,
                object : VipBuyDialog.Listener {
                    override fun onClose() {
                        super@VipPayActivity.onBackPressed()
                    }
                })
        } else {
            super.onBackPressed()
        }
    }
}
