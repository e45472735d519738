/*
 * Shows a membership purchase screen with a three-column grid of price options from
 * ApiRequest.vipConfig, an agreement line that also works as a consent toggle, a payment-method
 * choice and a one-hour countdown. Tapping an option stores its productKey and price in vipType
 * and price. createOrder later turns those into an order URL, and startPay opens it in
 * H5PayActivity. Purchase only goes ahead for non-members who have toggled the agreement text to
 * selected. Leaving as a non-member goes through CloseDialog and then PayDialog, which ends in the
 * same startPay path. Event bus handlers on the main thread close the screen after a dialog
 * dismissal, or once the account reports membership.
 */
package tai.profile.picture.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import kotlinx.android.synthetic.main.activity_vipcen.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import tai.profile.picture.R
import ui.adapter.VipGoodsAdapter2 as VipConfigAdapter
import tai.profile.picture.activity.PrivacyActivity
import tai.profile.picture.base.GlobalState
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.entity.GridSpaceItemDecoration
import tai.profile.picture.loginAndVip.model.UserEvent
import tai.profile.picture.loginAndVip.model.UserRefreshEvent
import tai.profile.picture.loginAndVip.model.VipGoodsModel
import app.auth.login.AccountManager as UserManager
import app.auth.login.ServiceConfig
import app.auth.login.VipTypes as VipTypeUtils
import app.seg.core.api.ApiRequest
import tai.profile.picture.util.DialogDismissEvent
import com.blankj.utilcode.util.SpanUtils
import tai.profile.picture.view.countdowntime.OnCountDownTimerListener

class VipcenActivity : BaseActivity() {
    private lateinit var vipConfigAdapter: VipConfigAdapter
    /**
     * These defaults hold until selectGoods runs. vipType is a productKey read by createOrder and
     * PayDialog, and price is sent as the order amount.
     */
    private var vipType = "永久会员"
    private var price = "59.9"

    companion object {
        @JvmStatic
        fun open(context: Context) {
            // Logged-in users open this screen directly, while anyone else goes to LoginActivity
            // with the flag true.
            if (UserManager.getInstance().isLoggedIn()) {
                context.startActivity<VipcenActivity>()
            } else {
                LoginActivity.start(context, true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vipcen

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.back_w, R.id.topleftbar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleBack()
            }
        })
        topBar.setTitle("会员中心").setTextColor(Color.parseColor("#ffffff"))

        setupAgreementText()
        setupVipConfigList()
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showLoadingDialog("")
                UserManager.getInstance().refreshLogin()
            }
        }
        setupCountDownTimer()
    }

    override fun onDestroy() {
        // Stops the countdown before the views go away, so it does not keep ticking for a
        // destroyed screen.
        downTimeView?.cancelDownTimer()
        super.onDestroy()
    }

    private fun setupVipConfigList() {
        vipConfigAdapter = VipConfigAdapter()
        // The span count of 3 matches the 3 given to GridSpaceItemDecoration, so the spacing lines
        // up with the columns.
        rvVipConfig.layoutManager = GridLayoutManager(context, 3)
        rvVipConfig.addItemDecoration(GridSpaceItemDecoration(3, 10, 12))
        rvVipConfig.adapter = vipConfigAdapter

        vipConfigAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter's highlight and this screen's vipType and price change together on
                // every tap.
                vipConfigAdapter.selectPosition(position)
                selectGoods(vipConfigAdapter.getItem(position))
            }
        })

        // Assumes the config is already loaded. The !! operators throw if vipConfig or its obj is
        // null, and index 0 throws on an empty list. The first option is applied so vipType, price
        // and tvprice match the list before any tap.
        val priceListConfig = ApiRequest.vipConfig!!.obj!!
        vipConfigAdapter.setList(priceListConfig)
        selectGoods(priceListConfig[0])
    }

    private fun setupAgreementText() {
        // Tapping the first span flips buyNow.isSelected, which vipBtnClick reads as consent to
        // the agreement. Tapping the second span opens the purchase agreement through
        // PrivacyActivity with code 2.
        SpanUtils().append("开通前请阅读并同意")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        buyNow.isSelected = !buyNow.isSelected
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(baseActivity, R.color.vip_agree_text)
                    }
                })
                .append("《购买协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyActivity.start(baseActivity, 2)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(baseActivity, R.color.vip_agree_link)
                        ds.isUnderlineText = false
                    }
                })
                .also {
                    buyNow.text = it.create()
                }

        // Without LinkMovementMethod the ClickableSpans would get no taps. The transparent
        // highlight hides the background drawn on a pressed span.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    private fun selectGoods(goods: VipGoodsModel) {
        vipType = goods.productKey
        // The same productPrice string is shown in tvprice and later sent unchanged as the order
        // amount.
        tvprice.text = goods.productPrice
        price = goods.productPrice
    }

    fun vipBtnClick(view: View) {
        when (view) {
            qibpay -> {
                // Checks run in order: an existing member is stopped before the agreement check,
                // so they never see the consent prompt.
                if (UserManager.getInstance().isVip()) {
                    showAutoDismissDialog(topBar, "您已经是会员了")
                    return
                }
                if (!buyNow.isSelected) {
                    showAutoDismissDialog(topBar, "请先同意购买协议")
                    return
                }

                // Any state other than a checked rbAlipay sends "wxpay".
                if (!rbAlipay.isChecked) {
                    createOrder(price, "wxpay")
                } else {
                    createOrder(price, "alipay")
                }
            }
        }
    }

    private fun setupCountDownTimer() {
        downTimeView.cancelDownTimer()
        // 3600_000 ms is a one-hour countdown.
        downTimeView.setDownTime(3600_000)
        downTimeView.setDownTimerListener(CountDownFinishListener)
        downTimeView.startDownTimer()
    }

    fun handleBack() {
        // A member leaves at once, while a non-member is first shown CloseDialog.
        if (UserManager.getInstance().isVip()) {
            finish()
            return
        }

        CloseDialog.show(context, object : CloseDialog.Listener {
            override fun doBuy() {
            }

            override fun doClose() {
                // Membership is checked again because it may have changed while the dialog was
                // open.
                if (UserManager.getInstance().isVip()) {
                    finish()
                    return
                }
                PayDialog.show(baseActivity, vipType, object : PayCallback {
                    override fun onPay(url: String, payType: String) {
                        startPay(url, payType)
                    }
                })
            }
        })
    }

    /**
     * 创建订单号
     */
    private fun buildOrderNo(): String {
        // The random part lies between 1000 and 9999. For example, Math.random() of 0.5 gives (4.5
        // + 1) * 1000 = 5500, so the result looks like "<millis>_5500_<com_app_name>".
        return System.currentTimeMillis().toString() +
                "_" +
                ((Math.random() * 9 + 1) * 1000).toInt() +
                "_" +
                getString(R.string.com_app_name)
    }

    private fun createOrder(price: String, payType: String) {
        val appName = getString(R.string.app_name)
        // Only the two exact keys get their own label. Any other productKey, for example a monthly
        // one, is labelled as the monthly plan.
        val orderName = when (vipType) {
            "永久会员" -> "永久会员-$appName"
            "年度会员" -> "年度会员-$appName"
            else -> "月度会员-$appName"
        }
        val user = UserManager.getInstance().user
        val code = buildOrderNo()
        val appid = ServiceConfig.signSuffix
        val vip = VipTypeUtils.getVipType(vipType)
        val name = orderName
        val remark = orderName
        val username = user.username
        val userId = user.id
        // Every order field goes as a query parameter. vipType carries VipTypeUtils.getVipType's
        // result rather than the raw key, and name and remark both carry orderName.
        val url = "http://www.shop.example/m/orderApi/view?" +
                "code=$code&" +
                "amount=$price&" +
                "name=$name&" +
                "remark=$remark&" +
                "appid=$appid&" +
                "vipType=$vip&" +
                "username=$username&" +
                "userid=$userId&" +
                "type=$payType"
        startPay(url, payType)
    }

    private fun startPay(url: String, payType: String) {
        // Both the direct button path and the PayDialog path end here.
        startActivity(H5PayActivity.newIntent(context, url, payType))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dialogdis(dialogDismissEvent: DialogDismissEvent?) {
        // Any DialogDismissEvent closes this screen, whichever dialog posted it.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserRefreshEvent(userRefreshEvent: UserRefreshEvent) {
        // Clears the progress dialog once a refreshed user arrives.
        dismissProgressDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent(userEvent: UserEvent) {
        // Only a user who is now a member gets the success toast, the cleared
        // GlobalState.showVipPrompt and a RESULT_OK back to the caller. Any other UserEvent leaves
        // the screen open.
        if (UserManager.getInstance().isVip()) {
            Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show()
            GlobalState.showVipPrompt = false
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private object CountDownFinishListener : OnCountDownTimerListener {
        override fun onFinish() {
        }
    }
}
