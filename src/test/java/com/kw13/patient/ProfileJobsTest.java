/*
 * Drives the patient app through a scripted Device, where each step string taps, types, opens a
 * menu, picks a file or goes back. Every test starts from its own fresh launch. Most tests log in
 * through myTab. They then check shown texts, the current route, toasts, enabled states and the
 * patient cached in PatientApp.
 */
package com.kw13.patient;

import com.kw13.host.Device;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main tabs, the My tab and the profile screens. */
public class ProfileJobsTest extends AppTest {

    /**
     * Logs in with the test account's phone and password and lands on the 我的 tab. The first test's
     * name and phone checks expect this account's values.
     */
    private static Device myTab() throws Exception {
        return new Device().launch().step("open login").step("type phone_input 13800000003")
                .step("type password_input 123456").step("tap confirm_btn").step("tap 我的");
    }

    @Test
    public void theBottomTabsSwitchPagesAndBackLeavesTheApp() throws Exception {
        Device device = myTab();
        assertEquals("张三", device.text("doctor_name_show"));
        assertEquals("13800000003", device.text("phone_show"));
        device.step("tap 医生");
        assertEquals("找医生", device.text("找医生"));
        device.step("tap 首页");
        assertEquals("名医快答", device.text("header_title_show"));
        // Back from the home tab leaves the app, so the intent the device was left with carries
        // the launcher's home category.
        device.step("back");
        assertTrue(device.leftTo().hasCategory(android.content.Intent.CATEGORY_HOME));
    }

    @Test
    public void eachMyTabEntryOpensItsScreen() throws Exception {
        Device device = myTab();
        // Each pair is the view to tap on the My tab and the route it must open.
        String[][] entries = {{"detail_item", "my_detail"}, {"my_appointment_btn", "my_appointment"},
                {"my_order_btn", "my_order"}, {"history_inquiry_item", "history_inquiry"},
                {"call_service_item", "call_service"}, {"advice_item", "advice"}, {"about_item", "about"}};
        for (String[] entry : entries) {
            device.step("tap " + entry[0]);
            assertEquals(entry[1], device.route());
            // Going back after each entry returns to the My tab, so the next tap finds its view.
            device.step("back");
        }
        device.step("tap logout_btn");
        assertEquals("wxlogin", device.route());
    }

    @Test
    public void theProfileSavesNameSexBirthdayAvatarAndPhone() throws Exception {
        // A real 8×8 PNG is written to a temp file so the avatar step has an image file to upload.
        File picture = File.createTempFile("face", ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        Device device = myTab().step("tap detail_item");
        device.step("tap address_item");
        assertEquals("address/set_default", device.route());
        device.step("back").step("tap modify_psw_item");
        assertEquals("forget_password", device.route());
        device.step("back");

        device.step("tap name_item").step("type edit_input 张小三").step("menu 保存");
        assertEquals("张小三", device.text("张小三"));

        device.step("tap sex_item").step("tap 女");
        // The cached patient stores the sex as "F" while the screen shows 女. Any other stored
        // value becomes "?", so a failure shows the mismatch.
        assertEquals("女", PatientApp.getPatient().sex.equals("F") ? "女" : "?");
        assertEquals("女", device.text("女"));

        device.step("tap birthday_item").step("tap 1991年").step("tap confirm_btn");
        assertEquals("1991-01-01", device.text("1991-01-01"));

        device.step("tap avatar_item").step("pick " + picture.getPath());
        // After the upload the cached avatar holds a server path under uploads/ rather than the
        // local file.
        assertTrue(PatientApp.getPatient().avatar.startsWith("uploads/"));

        device.step("tap bind_phone_item").step("type phone_input 13911112222").step("tap get_code_btn")
                .step("type code_input {sms:13911112222}").step("tap submit_btn");
        // Binding the phone returns to the detail screen. The My tab then shows the new number.
        assertEquals("my_detail", device.route());
        device.step("back");
        assertEquals("13911112222", device.text("phone_show"));
    }

    @Test
    public void theBirthdayDialogOpensWithNoPatientCached() throws Exception {
        // Opens my_detail straight after launch without logging in, so no patient has been cached
        // before the birthday dialog is built.
        Device device = new Device().launch().step("open my_detail").step("tap birthday_item");
        assertEquals("确定", device.text("confirm_btn"));
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndTheScreenCloses() throws Exception {
        Device device = myTab().step("tap advice_item");
        // Submit stays disabled until the feedback field has text.
        assertFalse(device.find("submit_btn").isEnabled());
        device.step("type advice_input 很好用");
        assertTrue(device.find("submit_btn").isEnabled());
        device.step("tap submit_btn");
        assertEquals("反馈成功！", device.toast());
        // A successful send closes the feedback screen back to the main route.
        assertEquals("main", device.route());
    }
}
