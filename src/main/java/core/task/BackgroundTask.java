package core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main thread.
 */
public abstract class BackgroundTask<P, R> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public abstract R doInBackground(P... params);

    public void onPreExecute() {
    }

    public void onPostExecute(R result) {
    }

    @SafeVarargs
    public final void execute(P... params) {
        onPreExecute();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            R result = doInBackground(params);
            mainHandler.post(() -> onPostExecute(result));
        });
    }
}
