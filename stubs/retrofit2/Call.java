// Stand-in for Retrofit's Call, as Twitter Kit returns it: enqueue with a Twitter Kit callback.
package retrofit2;

import com.twitter.sdk.android.core.Callback;

public interface Call<T> {
    void enqueue(Callback<T> callback);
}
