/*
 * Checks LifecycleSubjectDelegate.netTransformer, which turns an Observable of JsonDataResponse
 * envelopes into one of their data. Success gives the data, or null when the body has none.
 * Failure gives a ResponseCodeException carrying status_code and msg, or message when msg is
 * absent. Envelopes are parsed from JSON strings with Gson. outcome() subscribes, then sleeps and
 * idles Robolectric's main looper between checks so anything queued there runs. The last test
 * shows that calling onStop on the delegate completes a request still in flight.
 */
package com.zenlenix.network;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How every request's JSON envelope reaches a screen: data on success, the server's message on failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetTransformerTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own delegate. Only the
     * stop test calls onStop on it.
     */
    private final LifecycleSubjectDelegate lifecycle = new LifecycleSubjectDelegate();

    private static JsonDataResponse<String> response(String json) {
        // The anonymous TypeToken subclass keeps the String type argument, so Gson fills data as a
        // String.
        return new Gson().fromJson(json, new TypeToken<JsonDataResponse<String>>() { }.getType());
    }

    /** Runs the request through the transformer and waits on the main looper for its outcome. */
    private static <D> List<Object> outcome(Observable<D> observable) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        observable.subscribe(new Action1<D>() {
            @Override
            public void call(D d) {
                // A null value is recorded as the string "null" so the assertion can compare it
                // with a plain string.
                results.add(d == null ? "null" : d);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                results.add(e);
            }
        });
        // Gives up after 200 rounds of 10 ms, about two seconds. An empty list then makes get(0)
        // throw and fail the test.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void successGivesTheDataAndAMissingBodyGivesNull() throws Exception {
        List<Object> ok = outcome(Observable.just(response("{\"success\":true,\"status_code\":200,\"data\":\"hello\"}"))
                .compose(lifecycle.<String>netTransformer()));
        assertEquals("hello", ok.get(0));

        // An envelope with success true and no data field still emits one null value, not an
        // error.
        List<Object> empty = outcome(Observable.just(response("{\"success\":true,\"status_code\":200}"))
                .compose(lifecycle.<String>netTransformer()));
        assertEquals("null", empty.get(0));
    }

    @Test
    public void failureCarriesTheCodeAndMsgThenMessage() throws Exception {
        // Both msg and message are present; msg wins, and the code comes from status_code, here 2.
        List<Object> withMsg = outcome(Observable.just(
                response("{\"success\":false,\"status_code\":2,\"msg\":\"密码错误\",\"message\":\"other\"}"))
                .compose(lifecycle.<String>netTransformer()));
        ResponseCodeException e = (ResponseCodeException) withMsg.get(0);
        assertEquals(2, e.code);
        assertEquals("密码错误", e.getMessage());

        List<Object> withMessage = outcome(Observable.just(
                response("{\"success\":false,\"status_code\":401,\"message\":\"未登录\"}"))
                .compose(lifecycle.<String>netTransformer()));
        assertEquals("未登录", ((ResponseCodeException) withMessage.get(0)).getMessage());
    }

    @Test
    public void theMappingFunctionSeesOnlySuccessfulData() throws Exception {
        // Would throw NullPointerException if run on the failure envelope, which has no data. The
        // ResponseCodeException checked at the end therefore shows the mapper was skipped.
        Func1<String, Integer> length = new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                return s.length();
            }
        };
        // "hello" maps to its length, 5.
        assertEquals(5, outcome(Observable.just(response("{\"success\":true,\"data\":\"hello\"}"))
                .compose(lifecycle.netTransformer(length))).get(0));
        assertTrue(outcome(Observable.just(response("{\"success\":false,\"msg\":\"x\"}"))
                .compose(lifecycle.netTransformer(length))).get(0) instanceof ResponseCodeException);
    }

    @Test
    public void aStoppedScreenNoLongerHearsItsRequest() throws Exception {
        // never() emits nothing, so only the lifecycle can end this stream.
        Observable<String> never = Observable.<JsonDataResponse<String>>never().compose(lifecycle.<String>netTransformer());
        final List<Object> done = new ArrayList<>();
        never.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                done.add(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                done.add(throwable);
            }
        }, new rx.functions.Action0() {
            @Override
            public void call() {
                done.add("completed");
            }
        });
        Thread.sleep(200); // the request subscribes on the io thread
        lifecycle.onStop();
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping ends the request with completion, not with an error or a value.
        assertEquals("completed", done.get(0));
    }
}
