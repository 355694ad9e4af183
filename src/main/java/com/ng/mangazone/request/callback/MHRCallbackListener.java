/*
 * Base callback that AccountApi drives. Every hook has an empty or default body except
 * onCustomException and onFailure, so a subclass overrides only the steps it needs.
 */
package com.ng.mangazone.request.callback;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.save.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Callback of one AccountApi request. onPreExecute runs on the main thread; then, off it,
 * onAsyncPreRequest gives a cached bean, which goes to onAsyncCustomData(bean, false) and on the
 * main thread to onSuccess(bean, false) and onCustomData. When onAsyncIsNetWork, the request is
 * sent with onAsyncPreParams; its answer goes to onAsyncPreOriginal, onAsyncPreSuccess and
 * onAsyncCustomData(bean, true) off the main thread, then to onSuccess(bean, true) and
 * onCustomData on it. A server error goes to onCustomException, a failed request to onFailure.
 * onOver ends every request.
 */
public abstract class MHRCallbackListener<T> {

    public void onPreExecute() {
    }

    /** The cached bean to show before the request, or null. */
    public T onAsyncPreRequest() {
        return null;
    }

    /** false leaves the request out. */
    public boolean onAsyncIsNetWork() {
        // Returning false with no cached bean leaves only onPreExecute and onOver being called.
        return true;
    }

    /** A new map of the request parameters, holding the common ones. */
    public Map<String, Object> onAsyncPreParams() {
        // Returns a fresh mutable map each time, because AccountApi adds the call's own parameters
        // into it. An override must also return a mutable map; otherwise putAll throws and the
        // request ends in onFailure.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.getUserId());
        params.put("userToken", UserSession.getUserToken());
        return params;
    }

    /** The answer's bean as JSON text, before it is parsed. */
    public void onAsyncPreOriginal(String original) {
    }

    public void onAsyncPreSuccess(T data) {
    }

    /** Its result is handed to onCustomData. */
    public Object onAsyncCustomData(T data, boolean isRequest) {
        return null;
    }

    public void onCustomData(Object data, boolean isRequest) {
    }

    /** isRequest is true for the server's bean, false for the cached one. */
    public void onSuccess(T data, boolean isRequest) {
        // The default forwards to onSuccess(T), so overriding only the one-argument form sees
        // cached and server beans alike. Overriding this form without calling super skips that
        // one.
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    public abstract void onCustomException(String code, String message);

    public abstract void onFailure(HttpException e);

    public void onOver() {
    }
}
