/*
 * Checks which route the launcher opens first, with and without a stored account.
 */
package com.kw13.patient;

import com.kw13.host.Device;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Start: the launcher chooses the first screen from the stored account. */
public class LauncherActivityTest extends AppTest {

    @Test
    public void withNoStoredAccountTheAppOpensTheWeChatLogIn() throws Exception {
        Device device = new Device().launch();
        assertEquals("wxlogin", device.route());
    }

    @Test
    public void aStoredAccountIsRestoredFromTheServerAndOpensTheConsultations() throws Exception {
        // Logging in through WeChat and then restarting leaves a stored account. The patient's
        // name shows it was restored.
        Device device = new Device().launch().step("tap wx_login_btn").step("restart");

        assertEquals("video/inquiry", device.route());
        assertEquals("张三", PatientApp.getPatient().name);
    }
}
