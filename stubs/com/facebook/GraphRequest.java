// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the signed-in test account's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main looper with the requested "fields" (default id,name) of the token's
     * profile; a token that is not the current one gets null.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (accessToken != null && accessToken == AccessToken.getCurrentAccessToken()) {
                try {
                    // Names are matched as written, so a field with a modifier such as
                    // picture.type(large), or one after a space, is dropped where the Graph API
                    // would answer it.
                    me = new JSONObject(accessToken.profile, parameters.getString("fields", "id,name").split(","));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            callback.onCompleted(me, new GraphResponse());
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
