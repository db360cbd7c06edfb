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

    /** Runs on the calling thread before doInBackground starts. */
    public void onPreExecute() {
    }

    public abstract R doInBackground(P... params);

    public void onPostExecute(R result) {
    }

    @SafeVarargs
    public final void execute(P... params) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        onPreExecute();
        EXECUTOR.execute(() -> {
            R result = doInBackground(params);
            mainHandler.post(() -> onPostExecute(result));
        });
    }
}
