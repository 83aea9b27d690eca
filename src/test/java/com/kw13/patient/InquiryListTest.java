/*
 * Drives the app on a Device from the WeChat log-in to the consultation list. It checks the list
 * rows, paging, the empty-list welcome letter and the route of the test button. The account name
 * set before log-in decides whether the first page has rows or is empty.
 */
package com.kw13.patient;

import android.view.View;

import com.kw13.host.Device;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The consultation list a logged-in patient lands on, and the video test page. */
public class InquiryListTest extends AppTest {

    private static Device listOf(String wechatAccount) throws Exception {
        // The property is set only around the launch and the log-in tap. It is cleared in finally
        // so that a failing step does not leak the account into later tests.
        System.setProperty("wechat.account", wechatAccount);
        try {
            return new Device().launch().step("tap wx_login_btn");
        } finally {
            System.clearProperty("wechat.account");
        }
    }

    @Test
    public void rowsShowTheirDoctorAndOnlyABegunOneCanBeCalled() throws Exception {
        Device device = listOf("wechat-user");
        assertEquals("视频问诊", device.text("toolbar_title"));
        assertTrue(device.text("王明").startsWith("医生"));
        // find returns a visible call button, while tapping the 李华 row only toasts that the
        // consultation has not begun.
        assertEquals(View.VISIBLE, device.find("call_btn").getVisibility());

        device.step("tap 李华");
        assertEquals("视频问诊未开始", device.toast());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingReloads() throws Exception {
        Device device = listOf("wechat-user");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) device.find("recycler");
        // The first page's size is the baseline: scrolling to the end must add rows, and a pull
        // refresh must return to exactly this count.
        int firstPage = list.getAdapter().getItemCount();
        device.step("scroll recycler");
        assertTrue(list.getAdapter().getItemCount() > firstPage);

        device.step("pull refresh");
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFirstPageShowsTheWelcomeLetterUntilAConsultationIsBooked() throws Exception {
        Device device = listOf("wechat-newcomer");
        assertNull(device.find("call_btn"));
        String letter = device.text("letter_content_show");
        assertNotNull(letter);
        assertTrue(letter.contains("示例网络诊所帮您实现在家就能看病"));

        // After the book step and a pull on un_pay_refresh, the list with its call button replaces
        // the letter.
        device.step("book 12").step("pull un_pay_refresh");
        assertEquals(View.VISIBLE, device.find("call_btn").getVisibility());
        assertNull("the letter gives way to the list", device.find("letter_content_show"));
    }

    @Test
    public void theTestButtonOpensTheVideoTestPage() throws Exception {
        Device device = listOf("wechat-user").step("tap test_internet_btn");
        assertEquals("video/test", device.route());
        assertEquals("视频测试", device.text("toolbar_title"));
        assertNotNull(device.find("web_video"));
    }
}
