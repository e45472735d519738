package app.mine

import app.core.core.ad.AdSdkHelper
import ui.adapter.BadgeAdapter
import tai.profile.picture.base.BaseFragment
import app.kf.imageload.KfChatHelper
import app.common.core.user.LoginManager
import app.auth.login.AccountManager
import app.seg.core.api.getLastClickTime
import app.seg.core.api.setLastClickTime
import tai.profile.picture.R
import tai.profile.picture.activity.AboutUsActivity
import tai.profile.picture.activity.PrivacyActivity
import tai.profile.picture.loginAndVip.model.UserEvent
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.UserActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (hasPendingLoginAction() && this@MineFragment::mAdapter.isInitialized) {
                KfChatHelper.getInstance().getUnreadCount { count ->
                    updateAdapterSelection(this@MineFragment, count)
                }
            }
            scheduleRefresh()
        }

        fun scheduleRefresh(): Boolean {
            return sendEmptyMessageDelayed(0x102, 3000L)
        }
    }

    companion object {
        private fun onVipClick(fragment: MineFragment) {
            fragment.openVipCenter()
        }

        private fun onProfileClick(fragment: MineFragment) {
            fragment.openUserPage()
        }

        private fun updateAdapterSelection(fragment: MineFragment, position: Int) {
            fragment.mAdapter.selectedPosition = position
        }

        private fun onItemClick(
            fragment: MineFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
        ) {
            val itemId: Int? = fragment.mAdapter.getItem(position)
            when (itemId) {
                R.mipmap.user_icon -> fragment.openUserPage()
                R.mipmap.icon_express -> {
                    val activity = fragment.requireActivity()
                    activity.startActivity<AboutUsActivity>()
                }

                R.mipmap.icon_feedback -> {
                    if (AccountManager.getInstance().isLoggedIn) {
                        KfChatHelper.getInstance().initChatSdk()
                        pendingLoginAction = true
                    } else {
                        LoginActivity.start(fragment.appContext, false)
                    }
                }

                R.mipmap.icon_privacy -> PrivacyActivity.start(fragment.activity, 0)
                R.mipmap.icon_agreement -> {
                    val activity = fragment.activity
                    PrivacyActivity.start(activity, 1)
                }

                R.mipmap.user_mine_ads, R.mipmap.user_mine_ads_close -> {
                    if (AdSdkHelper.isAdNoticeOpen()) {
                        fragment.mAdapter.setData(position, R.mipmap.user_mine_ads_close)
                        AdSdkHelper.setPersonalAdsEnabled(false)
                        Toast.makeText(fragment.requireActivity(), "个性化推荐已关闭", 0).show()
                    } else {
                        fragment.mAdapter.setData(position, R.mipmap.user_mine_ads)
                        AdSdkHelper.setPersonalAdsEnabled(true)
                        Toast.makeText(fragment.requireActivity(), "个性化推荐已开启", 0).show()
                    }
                }
            }
        }

        private var pendingLoginAction = false
        fun hasPendingLoginAction() = pendingLoginAction

        /**
         * 预加载登录信息
         */
        fun prefetchLoginInfo() {
            LoginManager.getInstance().prefetchMobileNumber()
        }
    }

    private lateinit var mAdapter: BadgeAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onFirstVisible() {
        registerEventBus()
        initData()
        refreshUserInfo()
        val tvPersonal = tv_personal
        // 200ms 内的重复点击不处理
        tvPersonal.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvPersonal.getLastClickTime() > 200L || tvPersonal is Checkable) {
                tvPersonal.setLastClickTime(currentTimeMillis)
                onProfileClick(this@MineFragment)
            }
        }
        val ivVip = iv_vip
        ivVip.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivVip.getLastClickTime() > 200L || ivVip is Checkable) {
                ivVip.setLastClickTime(currentTimeMillis)
                onVipClick(this@MineFragment)
            }
        }
        val iconList = arrayListOf(
            R.mipmap.user_icon,
            R.mipmap.icon_express,
            R.mipmap.icon_feedback,
            R.mipmap.icon_privacy,
            R.mipmap.icon_agreement
        )
        // 按当前状态添加个性化推荐开关项
        val isSpecial = AdSdkHelper.isAdNoticeOpen()
        if (isSpecial) {
            if (AdSdkHelper.isAdNoticeOpen()) {
                iconList.add(R.mipmap.user_mine_ads)
            } else {
                iconList.add(R.mipmap.user_mine_ads_close)
            }
        }
        mAdapter = BadgeAdapter(iconList)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                this, adapter, view, position
            )
        }
        recycler_mine.layoutManager =
            LinearLayoutManager(context)
        (recycler_mine.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        recycler_mine.adapter = mAdapter
        // 启动定时刷新，每 3 秒一次
        refreshHandler.scheduleRefresh()
    }

    private fun openVipCenter() {
        if (AccountManager.getInstance().isLoggedIn) {
            VipCenterActivity.start(appContext)
        } else {
            LoginActivity.start(context, true)
        }
    }

    private fun refreshUserInfo() {
        if (AccountManager.getInstance().isLoggedIn) {
            // 已经登录
            val currentUser = AccountManager.getInstance().currentUser
            if ("1" == currentUser.loginType) {
                tv_personal.text = currentUser.username
            } else {
                tv_personal.text = currentUser.nickName
            }
        } else {
            // 未登录，显示按钮 点击跳转登录页面
            tv_personal.text = "登录/注册"
            // 延迟 500ms 预加载登录信息
            topBar.postDelayed({
                prefetchLoginInfo()
            }, 500)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()
    }

    private fun openUserPage() {
        if (AccountManager.getInstance().isLoggedIn) {
            requireActivity().startActivity<UserActivity>()
        } else {
            LoginActivity.start(context, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The refresh loop ends with the fragment.
        refreshHandler.removeCallbacksAndMessages(null)
    }
}
