/*
 * Runs each account job as a chain of Device steps from a fresh launch or the phone log-in screen.
 * It checks the resulting route, toast or text along with AccountManager's log-in state. SMS codes
 * are read back through ApiServer.sentCode, so the flows need no real messages.
 */
package com.kw13.patient;

import com.kw13.host.Device;
import com.kw13.lib.account.AccountManager;
import com.kw13.stub.api.ApiServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log-in, registration, password and log-out, from the app's own screens. */
public class LogInJobsTest extends AppTest {

    /**
     * Phone number of an account whose password 123456 logs in as 张三.
     */
    private static final String PHONE = "13800000003";

    private static Device logInScreen() throws Exception {
        return new Device().launch().step("open login");
    }

    @Test
    public void weChatLogInOpensTheConsultationList() throws Exception {
        Device device = new Device().launch().step("tap wx_login_btn");
        assertEquals("video/inquiry", device.route());
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aCancelledWeChatSignInStaysOnTheLogInPage() throws Exception {
        // The cancel step comes before the tap so that the WeChat sign-in ends as cancelled.
        Device device = new Device().launch().step("wechat cancel").step("tap wx_login_btn");
        assertEquals("wxlogin", device.route());
        assertEquals("取消登录", device.toast());
        assertTrue("the button can be tapped again", device.find("wx_login_btn").isEnabled());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void phoneAndPasswordLogInOpensMain() throws Exception {
        Device device = logInScreen().step("type phone_input " + PHONE).step("type password_input 123456")
                .step("tap confirm_btn");
        assertEquals("main", device.route());
        assertEquals("张三", PatientApp.getPatient().name);
    }

    @Test
    public void smsCodeLogInCountsDownAndOpensMain() throws Exception {
        Device device = logInScreen().step("tap 验证码登录").step("type phone_input " + PHONE).step("tap get_code_btn");
        // The button shows the remaining seconds, such as "58s"; stripping the s leaves a number
        // to compare.
        int before = Integer.parseInt(device.text("get_code_btn").replace("s", ""));
        device.step("wait 2");
        int after = Integer.parseInt(device.text("get_code_btn").replace("s", ""));
        // The count must start at no more than 60, drop by at least 2 over the two-second wait,
        // and still be above 50.
        assertTrue("the 60 s countdown runs", before <= 60 && before - after >= 2 && after > 50);

        // ApiServer.sentCode returns the code sent to this number, so the correct code can be
        // typed.
        device.step("type security_code_input " + ApiServer.sentCode(PHONE)).step("tap confirm_btn");
        assertEquals("main", device.route());
    }

    @Test
    public void registeringMakesAnAccountThatLogsIn() throws Exception {
        Device device = logInScreen().step("tap register_btn");
        assertEquals("register", device.route());
        device.step("type phone_input 13900000009").step("tap get_code_btn")
                .step("type security_code_input " + ApiServer.sentCode("13900000009"))
                .step("type password_input secret9").step("tap confirm_btn");
        // Registration returns to the WeChat log-in route. The new account is then proven by
        // logging in with its password.
        assertEquals("wxlogin", device.route());

        device.step("open login").step("type phone_input 13900000009").step("type password_input secret9")
                .step("tap confirm_btn");
        assertEquals("main", device.route());
    }

    @Test
    public void aForgottenPasswordIsReplaced() throws Exception {
        Device device = logInScreen().step("tap forget_psw_btn");
        assertEquals("forget_password", device.route());
        device.step("type phone_input " + PHONE).step("tap get_code_btn")
                .step("type security_code_input " + ApiServer.sentCode(PHONE))
                .step("type password_input newpass").step("tap confirm_btn");
        assertEquals("密码修改成功", device.toast());

        // The back step returns to the log-in screen, where the replaced password must now work.
        device.step("back").step("type phone_input " + PHONE).step("type password_input newpass").step("tap confirm_btn");
        assertEquals("main", device.route());
    }

    @Test
    public void logOutFromTheListMenuReturnsToWeChatLogIn() throws Exception {
        Device device = new Device().launch().step("tap wx_login_btn").step("menu 退出");
        assertEquals("wxlogin", device.route());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void wrongInputIsRefusedWithTheReason() throws Exception {
        Device device = logInScreen().step("tap 验证码登录").step("tap get_code_btn");
        // Asking for a code without a phone number shows the reason in a message, which is closed
        // with ok_btn.
        assertEquals("请先输入手机号码！", device.text("content_show"));

        device.step("tap ok_btn").step("type phone_input " + PHONE).step("tap get_code_btn")
                .step("type security_code_input 12345");
        assertFalse("a 5-digit code cannot be sent", device.find("confirm_btn").isEnabled());
        // 000000 has six digits, so confirm is enabled, but the code is rejected.
        device.step("type security_code_input 000000").step("tap confirm_btn");
        assertEquals("验证码错误", device.toast());

        // Switching to password mode keeps the phone typed earlier, and a wrong password leaves
        // the route at login.
        device.step("tap 密码登录").step("type password_input 654321").step("tap confirm_btn");
        assertEquals("密码错误", device.toast());
        assertEquals("login", device.route());
    }
}
