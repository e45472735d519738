/*
 * Drives the home catalogue, search and custom-size flows under Robolectric against a StubServer,
 * and calls AppDriver.freshStart before each test. Each test logs in through AppDriver or stays
 * logged out, opens MainActivity or SearchActivity and taps list rows by adapter position. It then
 * inspects the next started Intent, a list's item count or the latest dialog. Login state and the
 * FuncUseCountEditBgCount entry in FuncSwitchConfig decide where a tap on the first spec leads:
 * LoginActivity when logged out, VipCenterActivity once that count is 1, and PhotographActivity
 * otherwise.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.click.SharedPrefs;
import app.idphoto.ui.IdPhotoFragment;
import app.seg.core.ui.IdPhotoListFragment;
import stubs.server.StubServer;
import tai.profile.picture.activity.MainActivity;
import tai.profile.picture.activity.MoreActivity;
import tai.profile.picture.activity.PhotographActivity;
import tai.profile.picture.activity.SearchActivity;
import tai.profile.picture.entity.IdPhotoModel;
import tai.profile.picture.fragment.MainFragment;
import tai.profile.picture.loginAndVip.ui.LoginActivity;
import tai.profile.picture.loginAndVip.ui.VipCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppDriver.freshStart();
    }

    /**
     * Looks up a RecyclerView under the given root; the generic return of findViewById means
     * callers need no cast.
     */
    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void categoryOpensItsSpecsFromTheCatalogue() {
        AppDriver.login(false);
        MainActivity main = AppDriver.main();
        RecyclerView types = list(AppDriver.page(main, MainFragment.class).requireView(), R.id.rv_type);
        // Tapping the first category must start MoreActivity with an index extra equal to the
        // tapped position, 0.
        AppDriver.tap(types, 0);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("index", -1));
        // Opens the MoreActivity started from main and takes its first fragment as the spec list.
        MoreActivity more = AppDriver.openNext(main);
        IdPhotoListFragment page = (IdPhotoListFragment) more.getSupportFragmentManager().getFragments().get(0);
        // The list fills after the stub answers, so the test polls until five specs are shown
        // instead of asserting at once.
        AppDriver.waitFor(() -> list(page.requireView(), R.id.recycler_more).getAdapter().getItemCount() == 5);
    }

    @Test
    public void searchFindsSpecsAndKeepsHistory() {
        AppDriver.login(false);
        AppDriver.main();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("一寸");
        // Searching for 一寸 must give three results and make the result list visible.
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView result = search.findViewById(R.id.rv_result);
        AppDriver.waitFor(() -> result.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, result.getVisibility());
        // The keyword must also be stored under key_search_history in sp_name_constant, so the
        // search is remembered across screens.
        String history = new SharedPrefs(RuntimeEnvironment.getApplication(), "sp_name_constant").getString("key_search_history", "");
        assertTrue(history, history.contains("一寸"));
    }

    @Test
    public void emptyKeywordIsRefused() {
        AppDriver.login(false);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With et_search left empty, the click must leave rv_result GONE and show a dialog instead
        // of searching.
        search.findViewById(R.id.btn_search).performClick();
        AppDriver.idle();
        assertEquals(View.GONE, search.findViewById(R.id.rv_result).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutTapOpensLogin() {
        // No login is made here, so a tap on the first spec must be routed to LoginActivity.
        MainActivity main = AppDriver.main();
        AppDriver.tap(list(AppDriver.page(main, MainFragment.class).requireView(), R.id.rv_list), 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spentFreeUseOpensVipCentre() {
        AppDriver.login(false);
        // Recording one use under FuncUseCountEditBgCount before MainActivity opens turns the same
        // tap into a VipCenterActivity start.
        new SharedPrefs(RuntimeEnvironment.getApplication(), "FuncSwitchConfig").putInt("FuncUseCountEditBgCount", 1);
        MainActivity main = AppDriver.main();
        AppDriver.tap(list(AppDriver.page(main, MainFragment.class).requireView(), R.id.rv_list), 0);
        assertEquals(VipCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeUseOpensPhotographWithTheSpec() {
        AppDriver.login(false);
        MainActivity main = AppDriver.main();
        AppDriver.tap(list(AppDriver.page(main, MainFragment.class).requireView(), R.id.rv_list), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), intent.getComponent().getClassName());
        // The spec travels as a Parcelable under the key IdPhotoModel, and the first home spec is
        // expected to be titled 一寸.
        IdPhotoModel model = intent.getParcelableExtra("IdPhotoModel");
        assertEquals("一寸", model.getTitle());
    }

    @Test
    public void customSizeReachesPhotographWithMmAndPx() {
        AppDriver.login(false);
        MainActivity main = AppDriver.main();
        IdPhotoFragment tools = AppDriver.page(main, IdPhotoFragment.class);
        // Position 5 of the tool list opens a dialog whose et_width and et_height fields take the
        // printing size.
        AppDriver.tap(list(tools.requireView(), R.id.rv_list), 5);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_width)).setText("25");
        ((EditText) dialog.findViewById(R.id.et_height)).setText("35");
        // Pressing take_photo must close the dialog and start PhotographActivity with a model
        // titled 自定义尺寸. The model's printing size must be the typed 25 by 35, and its electronic
        // width is only checked to be positive.
        dialog.findViewById(R.id.take_photo).performClick();
        AppDriver.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), intent.getComponent().getClassName());
        IdPhotoModel model = intent.getParcelableExtra("IdPhotoModel");
        assertEquals("自定义尺寸", model.getTitle());
        assertEquals(25, model.getPrintingWidth());
        assertEquals(35, model.getPrintingHeight());
        assertTrue(model.getElectronicWidth() > 0);
        assertFalse(dialog.isShowing());
    }
}
