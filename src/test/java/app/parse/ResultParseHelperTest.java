/*
 * Feeds server answers to ResultParseHelper.parseByCode together with a request code and checks
 * the entity it builds. The code picks the class: 1001 login, 10031 verify code, 9003
 * configuration, 3003 price, 30007 meeting, and an unknown code gives a plain BaseEntity. Answers
 * are read from a code/desc/biz wrapper, except the meeting answer, which has its fields at the
 * top level.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.callback3.OperationResult;

import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.GetCaptchaThresholdResponseEntity;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MeetingIdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How server answers become the entities the screens read, by request code. */
@RunWith(RobolectricTestRunner.class)
public class ResultParseHelperTest {

    @Test
    public void loginAnswerGivesSessionAndThePhoneAsUserName() {
        LoginResponseEntity login = (LoginResponseEntity) ResultParseHelper.parseByCode(1001,
                "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"sessionId\":\"s1\",\"loginErrorCount\":2,"
                        + "\"userInfo\":{\"userId\":42,\"phone\":\"13900000000\"}}}");
        assertEquals("000000", login.getRetCode());
        assertEquals("s1", login.getSessionid());
        assertEquals(2, login.getLoginerrorcount());
        assertEquals(42, login.getUserInfoEntity().getUserId());
        // The answer's "code" becomes retCode and biz.sessionId becomes the session id, while
        // userInfo.phone is what getUserName returns.
        assertEquals("13900000000", login.getUserInfoEntity().getUserName());
    }

    @Test
    public void refusedLoginKeepsCodeAndLeavesTheSessionUnset() {
        LoginResponseEntity login = (LoginResponseEntity) ResultParseHelper.parseByCode(1001,
                "{\"code\":\"100008\",\"desc\":\"wrong\",\"biz\":null}");
        assertEquals("100008", login.getRetCode());
        assertNull(login.getSessionid());
        // With biz null, the code is still read, but neither a session nor a user entity is made.
        assertNull("no biz, no user", login.getUserInfoEntity());
    }

    @Test
    public void answerThatIsNotJsonGivesAnEmptyEntityOfTheCodesType() {
        OperationResult result = ResultParseHelper.parseByCode(1001, "<html>bad gateway</html>");
        assertTrue(result instanceof LoginResponseEntity);
        // Text that is not JSON does not throw; it yields a new LoginResponseEntity whose fields
        // stay unset.
        assertNull(((LoginResponseEntity) result).getRetCode());
    }

    @Test
    public void sendCodeReadsWhetherACodeWasSent() {
        // Code 10031 gives a SendVerifyEntity read from the same code/biz wrapper.
        SendVerifyEntity sent = (SendVerifyEntity) ResultParseHelper.parseByCode(10031,
                "{\"code\":\"000000\",\"biz\":{\"isNeedSend\":false}}");
        assertEquals("000000", sent.getRetCode());
        assertFalse(sent.isNeedSend());
    }

    @Test
    public void configurationAnswerFillsThresholds() {
        GetCaptchaThresholdResponseEntity config = (GetCaptchaThresholdResponseEntity) ResultParseHelper.parseByCode(9003,
                "{\"code\":\"000000\",\"biz\":{\"captchaCount\":3,\"maxLoginErrCount\":5,\"rtt_chapter_count\":\"800\"}}");
        assertEquals(3, config.getCaptchacount());
        assertEquals(5, config.getMaxloginerrcount());
        // rtt_chapter_count keeps its snake_case key and stays a string, while the two counts are
        // read as ints.
        assertEquals("800", config.getRtt_chapter_count());
        assertTrue("no entry configs sent: an empty list", config.getRechargeEntryConfigs().isEmpty());
    }

    @Test
    public void unknownCodeKeepsOnlyCodeAndDesc() {
        OperationResult result = ResultParseHelper.parseByCode(123456789, "{\"code\":\"100001\",\"desc\":\"session\",\"biz\":{}}");
        // The exact class is checked: an unknown code keeps only code and desc and drops biz.
        assertEquals(BaseEntity.class, result.getClass());
        assertEquals("100001", ((BaseEntity) result).getRetCode());
        assertEquals("session", ((BaseEntity) result).getDesc());
    }

    @Test
    public void priceAnswerKeepsEachRecommendedCardsDescription() {
        PriceOfQuota price = (PriceOfQuota) ResultParseHelper.parseByCode(3003,
                "{\"code\":\"000000\",\"biz\":{\"payPrice\":\"9.90\",\"recommendCards\":"
                        + "[{\"cardName\":\"Month card\",\"cardType\":1,\"cardDesc\":\"300 minutes\",\"productId\":7}]}}");
        assertEquals(1, price.getRecommendCards().size());
        assertEquals("300 minutes", price.getRecommendCards().get(0).getCardDesc());
        // Each card in recommendCards is kept with its description and type; there is one entry
        // here.
        assertEquals(1, price.getRecommendCards().get(0).getCardType());
    }

    @Test
    public void meetingAnswerKeepsStatusAndShareLink() {
        MeetingIdInfo meeting = (MeetingIdInfo) ResultParseHelper.parseByCode(30007,
                "{\"meetingId\":\"800123456\",\"url\":\"https://meeting.example/j/800123456\",\"status\":1,"
                        + "\"shareUrl\":\"https://meeting.example/s/800123456\"}");
        assertEquals("800123456", meeting.getMeetingId());
        assertEquals("https://meeting.example/j/800123456", meeting.getUrl());
        assertEquals(1, meeting.getStatus());
        // Meeting id, join url, status and share url come straight from the top-level keys.
        assertEquals("https://meeting.example/s/800123456", meeting.getShareUrl());
    }
}
