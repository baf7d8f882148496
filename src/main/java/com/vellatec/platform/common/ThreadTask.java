package com.vellatec.platform.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task in three steps: onStart on the calling thread, onDoInBackground on a worker thread, then
 * onResult with its result on the main thread.
 */
public abstract class ThreadTask<T> {
    /**
     * Shared by all tasks. A cached pool starts a new thread when none is idle, so tasks run in
     * parallel.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onStart() {
    }

    public abstract T onDoInBackground();

    public void onResult(T result) {
    }

    public void execute() {
        onStart();
        executor.execute(() -> {
            T result = onDoInBackground();
            // Posted to the main looper so that onResult may touch views.
            mainHandler.post(() -> onResult(result));
        });
    }
}
