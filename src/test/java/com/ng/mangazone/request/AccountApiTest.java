/*
 * Checks the order and thread of the callbacks AccountApi delivers. Recorder logs each callback
 * tagged @main or @io, and await waits for the final onOver. Each test then compares one path's
 * sequence: cache then server, a server error answer, an unreachable server, and no network.
 */
package com.ng.mangazone.request;

import android.os.Looper;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.bean.account.CheckEmailBean;
import com.ng.mangazone.bean.account.RegisterBean;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.encrypt.EncryptUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request flow of AccountApi against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * This must equal the key ApiServer decrypts with; any other key makes register answer error
     * 1002.
     */
    private static final String KEY = "YOUR_ENCRYPT_KEY";

    /** Records each callback with the thread it ran on ("main" or "io"). */
    private static class Recorder<T> extends MHRCallbackListener<T> {
        /**
         * Events are appended from the io and main threads while the test thread reads them.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * A null cache means no asyncData false or success false events, as
         * transportErrorGoesToOnFailure expects.
         */
        T cached;
        /**
         * When this is false the flow delivers the cache and stops, with no params or request.
         */
        boolean network = true;
        T fresh;

        void log(String event) {
            // A thread without a looper gives null here, so it also counts as io.
            events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@io"));
        }

        @Override public void onPreExecute() { log("pre"); }
        @Override public T onAsyncPreRequest() { log("cache"); return cached; }
        @Override public boolean onAsyncIsNetWork() { return network; }
        @Override public Map<String, Object> onAsyncPreParams() { log("params"); return super.onAsyncPreParams(); }
        @Override public void onAsyncPreOriginal(String original) { log("original"); }
        @Override public void onAsyncPreSuccess(T data) { log("preSuccess"); }
        /**
         * Returning isRequest makes onCustomData log which delivery it followed.
         */
        @Override public Object onAsyncCustomData(T data, boolean isRequest) { log("asyncData " + isRequest); return isRequest; }
        @Override public void onCustomData(Object data, boolean isRequest) { log("data " + data); }
        @Override public void onSuccess(T data) { log("plain success"); }
        @Override public void onSuccess(T data, boolean isRequest) {
            log("success " + isRequest);
            if (isRequest) fresh = data;
            // The expected sequences have "plain success" right after each two-argument call,
            // which this super call leads to.
            super.onSuccess(data, isRequest);
        }
        @Override public void onCustomException(String code, String message) { log("error " + code + " " + message); }
        @Override public void onFailure(HttpException e) { log("failure " + !e.getErrorMessage().isEmpty()); }
        @Override public void onOver() { log("over"); }

        /** The events of one thread, in order. */
        List<String> on(String thread) {
            List<String> list = new ArrayList<>();
            for (String event : events) {
                if (event.endsWith(thread)) list.add(event);
            }
            return list;
        }

        Recorder<T> await() {
            ServerRule.idleUntil(() -> events.contains("over@main"));
            return this;
        }
    }

    @Test
    public void cacheFirstThenServer() {
        Recorder<AccountGlobalConfigBean> recorder = new Recorder<>();
        recorder.cached = new AccountGlobalConfigBean();
        AccountApi.getGlobalConfig(recorder);
        recorder.await();
        assertEquals(Arrays.asList("cache@io", "asyncData false@io", "params@io", "original@io", "preSuccess@io",
                "asyncData true@io"), recorder.on("@io"));
        assertEquals(Arrays.asList("pre@main", "success false@main", "plain success@main", "data false@main",
                "success true@main", "plain success@main", "data true@main", "over@main"), recorder.on("@main"));
        assertEquals(1, recorder.fresh.getPayConfig().getEnablePay());
    }

    @Test
    public void serverErrorGoesToOnCustomException() throws Exception {
        String email = EncryptUtils.encrypt("ann@example.com", KEY), password = EncryptUtils.encrypt("secret1", KEY);
        Recorder<RegisterBean> first = new Recorder<>();
        AccountApi.register(email, password, first);
        // ApiServer numbers users from 10001.
        assertTrue(first.await().fresh.getUserId() > 0);
        Recorder<RegisterBean> second = new Recorder<>();
        AccountApi.register(email, password, second);
        // The repeated email gets ApiServer's 1003 answer, delivered to onCustomException instead
        // of onSuccess.
        assertTrue(second.await().events.contains("error 1003 This email is already registered@main"));
        assertFalse(second.events.contains("success true@main"));
    }

    @Test
    public void transportErrorGoesToOnFailure() {
        ApiServer.stop();
        Recorder<CheckEmailBean> recorder = new Recorder<>();
        AccountApi.checkEmail("ann@example.com", recorder);
        // There is no cache and no answer, so the failure follows params directly, with no
        // original or preSuccess step.
        assertEquals(Arrays.asList("pre@main", "cache@io", "params@io", "failure true@main", "over@main"), recorder.await().events);
    }

    @Test
    public void withoutNetworkOnlyTheCacheIsDelivered() {
        Recorder<CheckEmailBean> recorder = new Recorder<>();
        recorder.cached = new CheckEmailBean();
        recorder.network = false;
        AccountApi.checkEmail("ann@example.com", recorder);
        assertEquals(Arrays.asList("pre@main", "cache@io", "asyncData false@io", "success false@main",
                "plain success@main", "data false@main", "over@main"), recorder.await().events);
    }
}
