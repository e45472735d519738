/*
 * Robolectric tests of the account screens against a stub server: register, login, logout, change
 * password and delete account. Before each test a new StubServer is started and AppDriver resets
 * the app's static state. A test types into the EditTexts, calls the screen's click handler
 * directly, and runs the main looper. It then checks the dialog on top, the activity result,
 * AccountManager's user, and whether the server recorded a request at all.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.auth.login.AccountManager;
import stubs.server.StubServer;
import tai.profile.picture.loginAndVip.ui.ChangePasswordActivity;
import tai.profile.picture.loginAndVip.ui.LoginActivity;
import tai.profile.picture.loginAndVip.ui.RegisterActivity;
import tai.profile.picture.loginAndVip.ui.UserActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * hits records the requested paths, and registerCode changes the register answer.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppDriver.freshStart();
    }

    /**
     * Sets the text directly, without key events; the click handlers read it back from the field.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the agree box first only when agree is true, then submits. idle runs the looper so
     * that validation dialogs appear before the method returns.
     */
    private RegisterActivity register(String account, String pwd, String pwd2, boolean agree) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_account, account);
        type(a, R.id.et_password, pwd);
        type(a, R.id.et_password1, pwd2);
        if (agree) a.registerBtnClick(a.findViewById(R.id.qib_agree));
        a.registerBtnClick(a.findViewById(R.id.qib_register));
        AppDriver.idle();
        return a;
    }

    @Test
    public void registerRefusesBadInputBeforeAnyRequest() {
        // Three invalid forms in a row (a 3-character account, passwords that differ, and no
        // agreement), each of which must show its own dialog.
        register("abc", "123456", "123456", true);
        assertTrue(AppDriver.dialogSays("账号的长度不能少于6个字符"));
        register("abcdef", "123456", "654321", true);
        assertTrue(AppDriver.dialogSays("密码不一致"));
        register("abcdef", "123456", "123456", false);
        assertTrue(AppDriver.dialogSays("请阅读并同意隐私政策和用户协议"));
        // No register request was recorded, so validation stopped all three attempts before the
        // network.
        assertNull(server.hits.get("/api/doRegisterOnNew"));
    }

    @Test
    public void registerSavesTheUser() {
        RegisterActivity a = register("abcdef", "123456", "123456", true);
        // The server's answer arrives asynchronously, so the looper keeps running until the screen
        // finishes.
        AppDriver.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void registerShowsThatTheAccountExists() {
        // With code 1, the stub answers that the account already exists, so the screen must stay
        // open and nobody is logged in.
        server.registerCode = 1;
        RegisterActivity a = register("abcdef", "123456", "123456", true);
        AppDriver.waitFor(() -> AppDriver.dialogSays("账号已存在"));
        assertFalse(a.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void loginSavesTheUserAndAStartRestoresIt() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_account, "user10001");
        type(a, R.id.et_password, "123456");
        a.loginBtnClick(a.findViewById(R.id.qib_agree));
        a.loginBtnClick(a.findViewById(R.id.qib_login));
        AppDriver.waitFor(a::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Dropping the in-memory user and reloading it proves the login was saved to storage, not
        // just held in memory.
        AccountManager.getInstance().currentUser = null;
        AccountManager.getInstance().loadLocalUser(false);
        assertEquals("user10001", AccountManager.getInstance().getUser().getUsername());
        // The saved password is this fixed string, not the typed text.
        assertEquals("E1DB6F0379E148A24BE84916D1457BD0", AccountManager.getInstance().getUser().getPassword());
    }

    @Test
    public void logoutClearsTheUser() {
        AppDriver.login(false);
        UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
        a.userBtnClick(a.findViewById(R.id.loginOut));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // Reloading from storage proves that logout removed the saved user as well.
        AccountManager.getInstance().loadLocalUser(false);
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void changePasswordRefusesAShortNewPassword() {
        AppDriver.login(false);
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.et_password, "123456");
        // Only the new password, 3 characters long, is too short, so the request must never be
        // sent.
        type(a, R.id.et_password1, "123");
        type(a, R.id.et_password2, "123");
        a.onChangeBtnClick(a.findViewById(R.id.qib_change));
        AppDriver.idle();
        assertTrue(AppDriver.dialogSays("新密码的长度不能少于6个字符"));
        assertNull(server.hits.get("/api/updatePswOnNew"));
    }

    @Test
    public void deletingTheAccountLogsOut() {
        AppDriver.login(false);
        UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
        a.userBtnClick(a.findViewById(R.id.delAccount));
        // Confirms in the dialog by clicking the first visible view with the matching text.
        AppDriver.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注销").get(0).performClick();
        // Deleting goes through the server, so the test waits for the screen to close before it
        // checks the logout.
        AppDriver.waitFor(a::isFinishing);
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
