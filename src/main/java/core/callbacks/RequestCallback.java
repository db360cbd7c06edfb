package core.callbacks;

import java.io.InputStream;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * What one API request sends (its body and headers) and where its outcome goes. ApiRequestTask
 * calls onStart, then onResponse or onError, then onComplete, all on the main thread.
 */
public interface RequestCallback {
    void onStart();

    void onResponse(String response);

    void onStreamResponse(InputStream inputStream);

    void onError(String message, int code);

    void onComplete();

    RequestBody getRequestBody();

    HashMap<String, String> getHeaders();
}
