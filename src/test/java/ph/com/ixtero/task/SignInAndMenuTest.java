package ph.com.ixtero.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ph.com.ixtero.ApiTestSupport.await;
import static ph.com.ixtero.ApiTestSupport.listen;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ph.com.beldelix.ConfigUtil;
import ph.com.helper.GetBottomListHelper;
import ph.com.ixtero.ApiTestSupport;
import ph.com.ixtero.pojo.AuthCodePoJo;
import ph.com.ixtero.pojo.LoginPoJo;
import ph.com.landerix.AuthCodeEntity;
import ph.com.landerix.BottomItemTo;
import ph.com.landerix.InterestTo;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom menu, SMS and social sign-in and the interest upload, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndMenuTest {
    private static final String MOBILE = "9171234567";
    private ApiTestSupport api;

    @Before
    public void setUp() throws IOException {
        api = new ApiTestSupport();
    }

    @After
    public void tearDown() {
        api.server.stop();
    }

    private ApiTestSupport.Result<AuthCodeEntity> requestCode(String mobile) {
        AuthCodePoJo poJo = new AuthCodePoJo();
        poJo.setMobile(mobile);
        poJo.setArea_code("+63");
        AuthCodeTask task = new AuthCodeTask(api.app, poJo);
        task.setAuthType("authSend");
        return listen(task);
    }

    private ApiTestSupport.Result<NewsUser> login(String mobile, String code) {
        LoginPoJo poJo = new LoginPoJo();
        poJo.setMobile(mobile);
        poJo.setCode(code);
        poJo.setArea_code("+63");
        return listen(new LoginTask(api.app, poJo));
    }

    @Test
    public void bottomMenuIsStoredWhereTheMainScreenReadsIt() {
        GetBottomListHelper.getInstance(api.app);
        await(() -> !ConfigUtil.getString("main_bottom_tab_list").isEmpty());
        List<BottomItemTo> items = JSON.parseArray(ConfigUtil.getString("main_bottom_tab_list"), BottomItemTo.class);
        List<String> keys = new ArrayList<>();
        for (BottomItemTo item : items) {
            keys.add(item.getKey());
        }
        assertEquals(List.of("home", "task", "follow", "mall"), keys);
        assertEquals(api.base + "h5/TaskCenter/index", items.get(1).getUrl());
        assertEquals(api.base + "icon/follow_on.png", items.get(2).getSelect_icon());
    }

    @Test
    public void smsCodeSignsInAndTheUserIsKept() {
        assertEquals(0, requestCode(MOBILE).code);
        String code = api.server.lastSmsCode(MOBILE);
        assertNotNull(code);

        String wrong = code.equals("0000") ? "1111" : "0000";
        assertEquals(10102, login(MOBILE, wrong).code);
        assertNull(UserManager.getUser());

        ApiTestSupport.Result<NewsUser> ok = login(MOBILE, code);
        assertEquals(0, ok.code);
        NewsUser.UserNews user = UserManager.getUser().getUserNews();
        assertEquals("User 4567", user.getUserName());
        assertEquals(user.getUserId(), ok.list.get(0).getUserNews().getUserId());

        UserManager.init(api.app);
        assertEquals(user.getUserId(), UserManager.getUser().getUserNews().getUserId());
        assertEquals(10102, login(MOBILE, code).code);
        UserManager.setUser(null);
        UserManager.init(api.app);
        assertNull(UserManager.getUser());
    }

    @Test
    public void emptyNumberGetsNoCodeAndNoLogin() {
        assertEquals(10101, requestCode("").code);
        assertEquals(10101, login("", "1234").code);
        assertNull(UserManager.getUser());
    }

    @Test
    public void socialAccountSignsInAsTheSameUserEachTime() {
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            SnsLoginTask task = new SnsLoginTask(api.app);
            task.setSnsUid("fb-1");
            task.setUserName("Ann");
            task.setIcon("http://img/ann.png");
            task.setPlatFormType(10);
            task.setData("{}");
            task.setDofirstLogin(false);
            assertEquals(0, listen(task).code);
            ids[i] = UserManager.getUser().getUserNews().getUserId();
            assertEquals("Ann", UserManager.getUser().getUserNews().getUserName());
        }
        assertEquals(ids[0], ids[1]);
    }

    @Test
    public void pickedInterestsAreUploadedOnce() {
        requestCode(MOBILE);
        login(MOBILE, api.server.lastSmsCode(MOBILE));
        InterestTo interest = new InterestTo();
        interest.setId("7");
        new GenderAndInterestTask(api.app, false, Collections.singletonList(interest)).execute();
        await(() -> ConfigUtil.getBoolean(ConfigUtil.mPref, "hasUploadInterest"));
        assertTrue(api.server.usersByToken.values().iterator().next().interests.contains("\"7\""));
    }
}
