/*
 * Keeps the signed-in user in memory as a process-wide singleton, mirrors it as JSON under "user"
 * in the private "userShared" preferences, and tells listeners through EventBus when it changes.
 * loadLocalUser reads the stored JSON back and may call refreshLogin, which re-posts the stored
 * credentials to the server and saves or downgrades the user from the reply. A VIP user turns ads
 * off through AdConfig.adsEnabled; in this class only logout turns them back on.
 */
package app.auth.login;


import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.rxjava3.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;

import tai.profile.picture.App;
import tai.profile.picture.R;
import tai.profile.picture.entity.PhotoEntity;
import tai.profile.picture.entity.event.EventBusBean;
import tai.profile.picture.loginAndVip.model.ApiModel;
import tai.profile.picture.loginAndVip.model.User;
import tai.profile.picture.loginAndVip.model.UserEvent;
import tai.profile.picture.loginAndVip.model.UserRefreshEvent;

import app.core.core.ad.AdConfig;

public class AccountManager {
    public User currentUser;

    /**
     * The JVM initializes this nested class once, on the first getInstance call, even under
     * concurrent first calls.
     */
    public static final class Holder {
        public static final AccountManager INSTANCE = new AccountManager();
        public static AccountManager getInstance(){
            return INSTANCE;
        }
    }

    /**
     * 获取账户管理的实例
     */
    public static AccountManager getInstance() {
        return Holder.getInstance();
    }

    public AccountManager(){

    }

    /** The last saved ID photo; setting it tells the screens that show saved photos. */
    public PhotoEntity photoEntity;

    /**
     * Posts the entity object itself, so subscribers receive it by its PhotoEntity type.
     */
    public void setPhotoEntity(PhotoEntity entity) {
        photoEntity = entity;
        EventBus.getDefault().post(entity);
    }

    public User getUser(){
        return currentUser;
    }

    public String getOrderNo(){
        if(currentUser == null){
            return "";
        }else{
            return currentUser.getOrderNo();
        }
    }

    /**
     * 加载用户信息到内存中
     * @param isRefresh 是否刷新远程状态
     */
    public void loadLocalUser(boolean isRefresh){
        SharedPreferences userShared = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        String userStr = userShared.getString("user", "");
        // Gson returns null for an empty string, so a logged-out store leaves currentUser null;
        // malformed JSON throws before the assignment and keeps the previous in-memory user.
        try {
            currentUser = new Gson().fromJson(userStr, User.class);
            // Only ever turns ads off; a non-VIP load leaves adsEnabled as it was.
            if(currentUser != null && currentUser.getIsVip() == 1){
                AdConfig.adsEnabled = false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if(isRefresh){
            refreshLogin();
        }
    }

    public void saveUser(User user){
        persist(user, true);
    }

    public void updateUser(User user){
        // Requires a logged-in user; saveUser then writes and announces the user, and loadUser
        // re-reads it and starts refreshLogin.
        user.setPassword(getUser().getPassword());
        saveUser(user);
        loadUser();
    }

    /**
     * Requires a current user; writes isVip 0 without posting a UserEvent.
     */
    public void markNotVip(){
        User user = getUser();
        user.setIsVip(0);
        persist(user, false);
    }


    public final void persist(User user, boolean isEvent) {
        if(user == null){
            return;
        }
        try {
            SharedPreferences userShared = App.getInstance().getSharedPreferences("userShared",Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = userShared.edit();
            // currentUser is replaced before the write, so memory changes and the event is still
            // posted even if the preference write throws.
            currentUser = user;
            if(user.getIsVip() == 1){
                AdConfig.adsEnabled = false;
            }
            edit.putString("user", new Gson().toJson(user));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate loadLocalUser reads the new JSON.
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isEvent){
            EventBus.getDefault().post(new UserEvent());
        }
    }

    public final void refreshLogin() {
        // Without a stored password nothing is sent and no UserRefreshEvent is posted.
        if(currentUser == null || TextUtils.isEmpty(currentUser.getPassword())){
            return;
        }
        RxHttp request = RxHttp.postForm("api/doLoginOnNew");
        request.add("appid", ServiceConfig.signSuffix);
        request.add("username", currentUser.getUsername());
        request.add("pwd", currentUser.getPassword());
        request.add("loginType", currentUser.getLoginType());
        request.add("appname", App.getInstance().getString(R.string.app_name));
        request.add("packageName", App.getInstance().getPackageName());
        // doFinally posts UserRefreshEvent once, on success and on error alike.
        request.asClass(ApiModel.class)
                .doFinally(() -> EventBus.getDefault().post(new UserRefreshEvent()))
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel apiModel) {
                        // Code 200 replaces the user with the server's copy, keeping the local
                        // password; code -1 marks the user non-VIP; any other code changes
                        // nothing.
                        if(apiModel.getCode() == 200){
                            User obj = apiModel.getObj();
                            String password = currentUser.getPassword();
                            obj.setPassword(password);
                            AccountManager.getInstance().saveUser(obj);
                        }else if(apiModel.getCode() == -1){
                            AccountManager.getInstance().markNotVip();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request or parse failure leaves the user unchanged.
                        EventBus.getDefault().post(new EventBusBean(99997));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public boolean isVip() {
        if(currentUser == null){
            return false;
        }else {
            return currentUser.getIsVip() == 1;
        }
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public void loadUser() {
        loadLocalUser(true);
    }

    public int getVipTimes() {
        if(currentUser == null){
            // Reloading from preferences also starts refreshLogin; vipTimes "3" gives 3, while
            // empty or non-numeric text gives 0.
            loadUser();
            if(currentUser == null){
                return 0;
            }
        }
        if(TextUtils.isEmpty(currentUser.vipTimes)){
            return 0;
        }
        try {
            return Integer.parseInt(currentUser.vipTimes);
        }catch(Exception e){
            return 0;
        }
    }

    public void logout() {
        AdConfig.adsEnabled = true;
        // An empty string is stored, which loadLocalUser later reads as no user; listeners are
        // notified and LoginHelper's cache is cleared afterwards.
        currentUser = null;
        SharedPreferences userShared = App.getInstance().getSharedPreferences("userShared",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userShared.edit();
        edit.putString("user", "");
        edit.apply();
        EventBus.getDefault().post(new UserEvent());
        LoginHelper.getInstance().clearCache();
    }

    /** Paid uses left on the account, 0 when logged out. */
    public int getRemainCount() {
        return currentUser == null ? 0 : currentUser.remainCount;
    }

    public String getUserId() {
        if(currentUser == null){
            return "";
        }else{
            return currentUser.getId();
        }
    }

    /**
     * 获取VIP类型
     */
    public String getVipType() {
        if(currentUser == null){
            return "";
        }else{
            return currentUser.getVipType();
        }
    }
}
