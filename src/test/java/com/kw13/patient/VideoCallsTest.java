/*
 * Checks video consultations on consult 101 with doctor 12: the patient calling and hanging up,
 * the doctor calling in, the 30-minute limit, and each other way a call can end. Step strings such
 * as "call 12", "hangup 12" and "doctor 12 declines" make the doctor's side act, and "wait n" lets
 * seconds pass. Results are read from the screen, route and toast. They are also read from the
 * API's checkVideoTime and from ApiServer.reportedCalls, which lists the "action seconds" strings
 * the app reported for a consult.
 */
package com.kw13.patient;

import com.kw13.host.Device;
import com.kw13.lib.telteria.APIParams;
import com.kw13.stub.api.ApiServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Video calls with the doctor, through the video SDK and its server and doctor stand-ins. */
public class VideoCallsTest extends AppTest {

    /**
     * Logs in through the WeChat button from a fresh launch. The consultations list is left
     * showing, ready for a doctor to be tapped.
     */
    private static Device consultations() throws Exception {
        return new Device().launch().step("tap wx_login_btn");
    }

    /**
     * Blocks on the first response of checkVideoTime for consult 101 and doctor "12" and returns
     * its videoTime in seconds.
     */
    private static int usedSeconds() {
        return PatientHttp.api().checkVideoTime(101, "12").toBlocking().first().getData().videoTime;
    }

    @Test
    public void aCallToTheDoctorConnectsReportsItsMinuteAndEndsOnHangUp() throws Exception {
        Device device = consultations().step("tap 王明");
        assertEquals("video", device.route());
        // A timer beginning "00:00:0" means the call connected and is within its first ten
        // seconds.
        assertTrue("connected and timing", device.text("time_show").startsWith("00:00:0"));
        assertEquals("切换摄像头", device.text("flip_camera_btn"));
        // Right after connecting, the used time already reads 60 seconds, one whole minute.
        assertEquals(60, usedSeconds());

        device.step("tap abort_btn");
        assertEquals("video/inquiry", device.route());
        assertEquals("通话结束", device.toast());
    }

    @Test
    public void aCallConnectsAfterLoggingOutAndInAgain() throws Exception {
        // Logging out through the 退出 menu and back in must still leave the video side able to
        // connect.
        Device device = consultations().step("menu 退出").step("tap wx_login_btn").step("tap 王明");
        assertTrue("connected and timing", device.text("time_show").startsWith("00:00:0"));
    }

    @Test
    public void aDoctorsCallCanBeAcceptedOrRejected() throws Exception {
        Device device = consultations().step("call 12");
        assertEquals("video", device.route());
        assertEquals("邀请你进行视频问诊...", device.text("state_show"));
        device.step("tap accept_btn");
        assertTrue(device.text("time_show").startsWith("00:00:0"));
        // The second incoming call is ended with abort before it is accepted, which counts as a
        // refusal and gives 已拒绝通话.
        device.step("tap abort_btn").step("call 12").step("tap abort_btn");
        assertEquals("video/inquiry", device.route());
        assertEquals("已拒绝通话", device.toast());
    }

    @Test
    public void theCallStopsCountingTowardsTheThirtyMinuteLimit() throws Exception {
        Device device = consultations();
        // Reports 1799 seconds as already used on consult 101. A new call then passes 1800 seconds
        // (30 minutes) within the 2-second wait and the limit toast appears.
        APIParams used = new APIParams();
        used.consultId = 101;
        used.action = "VideoTime";
        used.content = "1799";
        PatientHttp.api().videoConsult(used).toBlocking().first();

        device.step("tap 王明").step("wait 2");
        assertEquals("累计问诊时间已达30分钟", device.toast());
    }

    // ---- the other outcomes of a call: each ends on the list with a toast and what the app reported ----

    private static void assertEndsWith(Device device, String toast, String... reported) {
        // Every outcome below must end on the video/inquiry list. reported is compared in order as
        // the whole list, so passing none asserts that nothing was reported.
        assertEquals("video/inquiry", device.route());
        assertEquals(toast, device.toast());
        assertEquals(Arrays.asList(reported), ApiServer.reportedCalls(101));
    }

    @Test
    public void aDoctorWhoDeclinesIsReportedAsARefusal() throws Exception {
        assertEndsWith(consultations().step("doctor 12 declines").step("tap 王明"), "对方已拒绝", "VideoRefuse 0");
    }

    @Test
    public void aBusyDoctorIsReportedAsNotAnswered() throws Exception {
        assertEndsWith(consultations().step("doctor 12 busy").step("tap 王明"), "对方正在忙", "VideoNotAccept 0");
    }

    @Test
    public void aCallNobodyAnswersEndsAfterThirtySeconds() throws Exception {
        // Still on the video route after 20 seconds but back on the list after 32. The no-answer
        // timeout therefore falls between those two times.
        Device device = consultations().step("doctor 12 rings").step("tap 王明").step("wait 20");
        assertEquals("still ringing", "video", device.route());
        assertEndsWith(device.step("wait 12"), "无人接听", "VideoNotAccept 0");
    }

    @Test
    public void aCallGivenUpWhileItRingsIsReportedAsCancelled() throws Exception {
        assertEndsWith(consultations().step("doctor 12 rings").step("tap 王明").step("tap abort_btn"),
                "通话已取消", "VideoCancelPush 0");
    }

    @Test
    public void aDoctorWhoHangsUpEndsTheCallAndItsSecondsAreReported() throws Exception {
        Device device = consultations().step("tap 王明").step("wait 2").step("hangup 12");
        assertEquals("通话结束", device.toast());
        assertEquals("video/inquiry", device.route());
        List<String> reported = ApiServer.reportedCalls(101);
        assertEquals(1, reported.size());
        // Each report is "action seconds". The seconds must cover at least the 2 seconds waited
        // before the doctor hung up.
        String[] actionAndSeconds = reported.get(0).split(" ");
        assertEquals("VideoClose", actionAndSeconds[0]);
        assertTrue("the call's seconds", Integer.parseInt(actionAndSeconds[1]) >= 2);
    }

    @Test
    public void aDoctorWhoCancelsTheirCallEndsTheInviteAndNothingIsReported() throws Exception {
        // No reported strings are given, so this asserts an empty report list for consult 101.
        assertEndsWith(consultations().step("call 12").step("hangup 12"), "对方已取消");
    }
}
