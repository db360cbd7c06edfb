package core.tasks;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.io.IOException;
import java.util.Map;

import core.callbacks.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one request to the provider's API off the main thread: a POST of the callback's body, or,
 * for request id 11011, a GET of the URL that already carries the parameters. The outcome goes to
 * the callback on the main thread; an answer with an unsuccessful HTTP status is error code 5, a
 * failed connection or a URL that can't be requested error code 1.
 */
public class ApiRequestTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final int GET_WITH_PARAMS = 11011;

    private final Handler mainHandler;
    private final int requestId;
    private final String url;
    private final View progressView;
    private final RequestCallback callback;

    /** progressView, when given, is shown while the request runs. */
    public ApiRequestTask(Context context, int requestId, String url, View progressView, RequestCallback callback) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.requestId = requestId;
        this.url = url;
        this.progressView = progressView;
        this.callback = callback;
    }

    public void execute() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
        callback.onStart();
        Request.Builder request;
        try {
            request = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            // A URL that can't be requested fails like a connection that can't be made.
            finish(() -> callback.onError(e.getMessage(), 1));
            return;
        }
        if (callback.getHeaders() != null) {
            for (Map.Entry<String, String> header : callback.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        if (requestId != GET_WITH_PARAMS) {
            request.post(callback.getRequestBody());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(() -> callback.onError(e.getMessage(), 1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    finish(() -> callback.onResponse(body));
                } else {
                    finish(() -> callback.onError(response.message(), 5));
                }
            }
        });
    }

    private void finish(Runnable outcome) {
        mainHandler.post(() -> {
            if (progressView != null) progressView.setVisibility(View.GONE);
            outcome.run();
            callback.onComplete();
        });
    }
}
