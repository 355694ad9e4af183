// Stand-in for the com.johnny.http HTTP library (not served): the parameters of a request.
package com.johnny.http.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
