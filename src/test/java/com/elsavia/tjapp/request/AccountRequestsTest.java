/*
 * Exercises the account requests against an in-process TjAppServer whose address is published for
 * the whole class through the tjapp.server.url system property. Before and after each test, the
 * static caches in SharedPrefsUtil, SettingsFactory and ElsaviaApiClient are nulled by reflection,
 * so the next client is built fresh; logOut also clears the AccountManager session. The request
 * helper turns ApiRequestManager's callback into a blocking call with a 20 second limit, and
 * sendCode, loginByCode and logIn build on it. logIn reads the SMS code the server last issued and
 * stores the session the way the login screen does.
 */
package com.elsavia.tjapp.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.account.UserInfo;
import app.callback3.OperationResult;
import app.model3.AppDataRepository;
import app.parse.ApiRequestManager;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.api.UserClientService;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.entity.request.LoginRequestParam;
import com.elsavia.tjapp.entity.response.GetCaptchaThresholdResponseEntity;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.RegisterResponseEntity;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.entity.response.userInfo;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TjAppServer;

/**
 * The account flow and the main screen's first fetches, through the app's own request code
 * (ApiRequestManager with the request codes and JSON the login/register screens send, the
 * Retrofit services of ElsaviaApiClient and RetrofitClient) against the replacement server,
 * reached through the tjapp.server.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    /**
     * One server for the whole class, started on a port the system picks (port 0) and stopped
     * after the last test.
     */
    private static TjAppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TjAppServer();
        // start returns the address the app's request code is pointed at through this property.
        System.setProperty("tjapp.server.url", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping, so no later test class picks up the address of a stopped
        // server.
        System.clearProperty("tjapp.server.url");
        server.stop();
    }

    /** A new process: no cached prefs file, no request client built for another address. */
    @Before
    public void newProcess() throws Exception {
        // Nulling these static fields makes SharedPrefsUtil open its prefs again on next use. The
        // names must match the private fields exactly, or getDeclaredField throws
        // NoSuchFieldException and the test errors.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The settings singleton and the Retrofit client are reset the same way, so neither keeps
        // state from a previous test.
        Field settings = com.elsavia.tjapp.utils.setting.SettingsFactory.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** The next test (of any class) starts as a visitor in a new process. */
    @After
    public void logOut() throws Exception {
        // Logout first, then the cache reset, so the next test starts with no stored session.
        AccountManager.getInstance().logout();
        newProcess();
    }

    private static OperationResult request(int code, String param) throws Exception {
        // The callback may arrive on another thread, and the future hands its entity back to the
        // test thread. Only the entity is kept; the result flag and id are dropped, so callers
        // check retCode instead.
        CompletableFuture<OperationResult> answer = new CompletableFuture<>();
        ApiRequestManager.sendRequest(code, param, (result, entity, id) -> answer.complete(entity));
        // Times out after 20 seconds with TimeoutException, failing the test instead of hanging
        // when no callback arrives.
        return answer.get(20, TimeUnit.SECONDS);
    }

    /** As LoginRightFragment / RegisterActivity ask for a code (request 10031). */
    private static SendVerifyEntity sendCode(String scene, String phone) throws Exception {
        JSONObject json = new JSONObject();
        // The scene ("login" or "regist") goes both into the path and into actionType.
        json.put("requestUrl", "https://www.service.example/AccountService/v1/sms/" + scene + "/send?phone=" + phone);
        json.put("actionType", scene);
        return (SendVerifyEntity) request(10031, json.toString());
    }

    /** As LoginRightFragment.buildLoginParam builds the code login (request 1001). */
    private static LoginResponseEntity loginByCode(String phone, String code) throws Exception {
        LoginRequestParam param = new LoginRequestParam();
        param.setUrl("https://www.service.example/AccountService/v1/accounts/login?method=1");
        param.setType("1");
        param.setPhone(phone);
        param.setVerifycode(code);
        param.setAuthfrom("1");
        // The answer is cast to LoginResponseEntity, so any other entity type from this request
        // code fails with ClassCastException.
        return (LoginResponseEntity) request(1001, param.toJsonString());
    }

    /** Logs in by SMS code and keeps the session the way the login screen does. */
    private static LoginResponseEntity logIn(String phone) throws Exception {
        // "000000" is the success code throughout these tests.
        assertEquals("000000", sendCode("login", phone).getRetCode());
        // The server keeps the last code per scene and phone, so the test reads it back instead of
        // receiving an SMS.
        LoginResponseEntity login = loginByCode(phone, server.lastSmsCode("login", phone));
        assertEquals("000000", login.getRetCode());
        // Stores user id, session id and user name in AccountManager, which isLogin then reports.
        AccountManager.getInstance().saveUserInfo(String.valueOf(login.getUserInfoEntity().getUserId()),
                login.getSessionid(), login.getUserInfoEntity().getUserName());
        return login;
    }

    @Test
    public void registerLogInReadTheUserAndLogOut() throws Exception {
        String phone = "13900000001";
        // Registration needs a fresh code from the regist scene; it is read back from the server
        // and sent as smsCaptcha.
        assertEquals("000000", sendCode("regist", phone).getRetCode());
        JSONObject register = new JSONObject();
        register.put("requestUrl", "https://www.voicenote.example/AccountService/v1/accounts");
        register.put("userAccount", phone);
        register.put("password", "secret1");
        register.put("rePassword", "secret1");
        register.put("regFrom", "demoapp");
        register.put("smsCaptcha", server.lastSmsCode("regist", phone));
        RegisterResponseEntity registered = (RegisterResponseEntity) request(10081, register.toString());
        assertEquals("000000", registered.getRetCode());
        // A successful registration already carries a session id.
        assertFalse(registered.getSessionid().isEmpty());

        LoginResponseEntity login = logIn(phone);
        assertEquals(phone, login.getUserInfoEntity().getUserName());
        assertTrue(AccountManager.getInstance().isLogin());

        // The Retrofit service is used only after logIn has stored the session.
        TjAppApiService api = ElsaviaApiClient.getInstance().getApiService();
        ResponseData<userInfo> user = api.getCurrentUser().blockingFirst();
        assertEquals("000000", user.getCode());
        assertEquals(phone, user.getBiz().getPhone());
        ResponseData<UserInfo> account = api.getCurrentAccount().blockingFirst();
        // The account endpoint must return the same user id that login returned.
        assertEquals(login.getUserInfoEntity().getUserId(), account.getBiz().getUserId());

        // The user logs out from a screen (the user centre); RetrofitClient reads the top screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RequestBody logout = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "{\"status\":\"logout\"}");
        // After this status update, the same current-user call reports 100001, so the server has
        // dropped the session.
        RetrofitClient.getInstance().create(UserClientService.class).updateStatus(logout).blockingFirst();
        assertEquals("session ended on the server", "100001", api.getCurrentUser().blockingFirst().getCode());
        // Finished only after the request, so it is still the top screen while the logout is sent.
        screen.finish();
    }

    @Test
    public void mainScreenStartReadsConfigurationAndRights() throws Exception {
        String phone = "13900000002";
        LoginResponseEntity login = logIn(phone);
        // Role label H is added on the server after login, and the rights refresh below must pick
        // it up.
        server.account(phone).roleLabel.add("H");

        // Request 9003 takes no parameter and returns the configuration entity; this server
        // answers 5 and "900".
        GetCaptchaThresholdResponseEntity config = (GetCaptchaThresholdResponseEntity) request(9003, null);
        assertEquals(5, config.getMaxloginerrcount());
        assertEquals("900", config.getRtt_chapter_count());

        // The device right is stored per user, under this prefix followed by the user id.
        String key = "key_current_device_right" + login.getUserInfoEntity().getUserId();
        new AppDataRepository().refreshCurrentUserRight();
        // The refresh completes asynchronously, so the loop polls up to 100 times, 50 ms apart
        // (about 5 s), draining the main looper each time. It stops early once the flag is set,
        // and the assertion below fails if it never is.
        for (int i = 0; i < 100 && !SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), key, false); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("role H gives the device right", SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), key, false));

        // A new account has bought nothing, so the paid rights flag is false and the card list is
        // empty.
        EffectiveRightsBean rights = ElsaviaApiClient.getInstance().getApiService().getEffectiveRights().blockingFirst().getBiz();
        assertFalse("nothing bought: no paid rights", rights.isHasEffectiveRights());
        assertTrue("nor cards", ElsaviaApiClient.getInstance().getApiService().getTranscriptRights().blockingFirst()
                .getBiz().getRequestLordCardInfoDTOList().isEmpty());
    }

    @Test
    public void wrongInputIsRefusedWithTheCodesTheScreensKnow() throws Exception {
        // A five-digit phone number is refused with 102001.
        assertEquals("102001", sendCode("login", "12345").getRetCode());

        String phone = "13900000003";
        sendCode("login", phone);
        String code = server.lastSmsCode("login", phone);
        // Picks a code certain to differ from the real one: if the server issued "000000",
        // "111111" is used instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("300002", loginByCode(phone, wrong).getRetCode());
        assertEquals("000000", loginByCode(phone, code).getRetCode());
        // The second use of the same code is refused with 300004. Because the account now exists,
        // a regist code request fails with 100005.
        assertEquals("a code is used once", "300004", loginByCode(phone, code).getRetCode());
        assertEquals("already an account", "100005", sendCode("regist", phone).getRetCode());

        LoginRequestParam password = new LoginRequestParam();
        // Password login (type 2): a wrong password is refused with 100008, and loginerrorcount
        // counts this first failure as 1.
        password.setUrl("https://www.app-service.example/AccountService/v1/accounts/login?method=2");
        password.setType("2");
        password.setPhone(phone);
        password.setPassword("nopassword");
        LoginResponseEntity refused = (LoginResponseEntity) request(1001, password.toJsonString());
        assertEquals("100008", refused.getRetCode());
        assertEquals(1, refused.getLoginerrorcount());

        AccountManager.getInstance().logout();
        // With the local session cleared, the current-user call answers 100001 with a non-null
        // description.
        ResponseData<userInfo> noSession = ElsaviaApiClient.getInstance().getApiService().getCurrentUser().blockingFirst();
        assertEquals("100001", noSession.getCode());
        assertNotNull(noSession.getDesc());
    }
}
