package com.kw13.patient;

import com.kw13.host.Device;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the whole app on the Device: each test is one process of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endProcess() throws Exception {
        // JUnit runs this even after a failing test, so no app state carries into the next test.
        Device.endProcess();
    }
}
