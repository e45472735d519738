/*
 * Shows a splash screen until a background step marks startup ready, then runs a privacy check
 * that either opens the launcher screen or closes this one. init holds the splash through
 * initPending, and its coroutine returns to the UI thread to set ready and clear that flag. The
 * check runs from that block if the activity is already resumed, or from onResume once ready is
 * true.
 */
package tai.profile.picture.activity

import android.content.Intent
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.view.PrivacyDialog

class StartActivity: BaseActivity() {

    var ready: Boolean = false
    lateinit var mCoroutineScope: CoroutineScope
    /**
     * Set in beforeSetContentView and read in init, so that hook must run before init or this
     * lateinit throws.
     */
    private lateinit var mSplashScreen: SplashScreen

    override fun beforeSetContentView() {
        super.beforeSetContentView()
        val splashScreen = installSplashScreen()
        this.mSplashScreen = splashScreen
    }

    override fun getLayoutId() = R.layout.activity_start

    private fun goToLauncher() {
        // Reached only after the positive button or when no dialog was shown, so the grant is
        // reported as true.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity(Intent(this, LauncherActivity::class.java))
        finish()
        // Zero for both animations removes the transition between this screen and the launcher.
        overridePendingTransition(0, 0)
    }

    /**
     * With a callback, every outcome calls it; without one, declining finishes this activity,
     * while accepting or needing no dialog opens the launcher.
     */
    private fun checkPrivacy(callback: (() -> Unit)? = null) {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onNegtiveClick() {
                    if (callback != null) {
                        callback()
                    } else {
                        finish()
                    }
                }

                override fun onPositiveClick() {
                    if (callback != null) {
                        callback()
                    } else {
                        goToLauncher()
                    }
                }
            })) {
            // No dialog was needed, continue right away
            if (callback != null) {
                callback()
            } else {
                goToLauncher()
            }
        }
    }

    /**
     * Starts true to hold the splash; compareAndSet clears it once, and later calls leave it
     * false.
     */
    private val initPending = AtomicBoolean(true)

    override fun init() {
        // Keep the splash screen visible until initialization has finished
        mSplashScreen.setKeepOnScreenCondition { initPending.get() }

        // With SupervisorJob, a failing child does not cancel the scope; onDestroy cancels the
        // scope itself.
        mCoroutineScope = CoroutineScope(SupervisorJob(null).plus(Dispatchers.Unconfined))
        mCoroutineScope.launch(Dispatchers.IO) {
            runOnUiThread {
                ready = true
                initPending.compareAndSet(true, false)
                // An onResume that ran before ready was set skipped the check, so it runs here.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) checkPrivacy()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCoroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The privacy check runs here on resumes after init has finished, and from init otherwise.
        if (ready) {
            checkPrivacy()
        }
    }

}
