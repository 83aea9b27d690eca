package com.kw13.patient;

import com.kw13.host.Device;
import com.kw13.lib.telteria.APIParams;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Video calls with the doctor, through the video SDK and its server and doctor stand-ins. */
public class VideoCallsTest extends AppTest {

    private static Device consultations() throws Exception {
        return new Device().launch().step("tap wx_login_btn");
    }

    private static int usedSeconds() {
        return PatientHttp.api().checkVideoTime(101, "12").toBlocking().first().getData().videoTime;
    }

    @Test
    public void aCallToTheDoctorConnectsReportsItsMinuteAndEndsOnHangUp() throws Exception {
        Device device = consultations().step("tap 王明");
        assertEquals("video", device.route());
        assertTrue("connected and timing", device.text("time_show").startsWith("00:00:0"));
        assertEquals("切换摄像头", device.text("flip_camera_btn"));
        assertEquals(60, usedSeconds());

        device.step("tap abort_btn");
        assertEquals("video/inquiry", device.route());
        assertEquals("通话结束", device.toast());
    }

    @Test
    public void aDoctorsCallCanBeAcceptedOrRejected() throws Exception {
        Device device = consultations().step("call 12");
        assertEquals("video", device.route());
        assertEquals("邀请你进行视频问诊...", device.text("state_show"));
        device.step("tap accept_btn");
        assertTrue(device.text("time_show").startsWith("00:00:0"));
        device.step("tap abort_btn").step("call 12").step("tap abort_btn");
        assertEquals("video/inquiry", device.route());
        assertEquals("已拒绝通话", device.toast());
    }

    @Test
    public void theCallStopsCountingTowardsTheThirtyMinuteLimit() throws Exception {
        Device device = consultations();
        APIParams used = new APIParams();
        used.consultId = 101;
        used.action = "VideoTime";
        used.content = "1799";
        PatientHttp.api().videoConsult(used).toBlocking().first();

        device.step("tap 王明").step("wait 2");
        assertEquals("累计问诊时间已达30分钟", device.toast());
    }
}
