/*
 * Runs a kit's setup as a high-priority background task. onPreExecute asks the kit whether to go
 * on, doInBackground does the kit's work, and the result or the cancellation is handed to the kit
 * and then to its initialization callback. Pre-execution and background work are each timed by a
 * trace named after the kit.
 */
package io.fabric.sdk.android;

import android.util.Log;

import io.fabric.sdk.android.services.common.TimingTrace;
import io.fabric.sdk.android.services.concurrency.UnmetDependencyException;

import tasks.Priority;
import tasks.PriorityAsyncTask;

class InitializationTask<Result> extends PriorityAsyncTask<Void, Void, Result> {

   final Kit<Result> kit;

    public InitializationTask(Kit<Result> kit) {
        this.kit = kit;
    }

    private TimingTrace startTrace(String traceName) {
        // For a kit whose identifier is kitId, this yields a trace named kitId.doInBackground or
        // kitId.onPreExecute.
        TimingTrace trace = new TimingTrace(this.kit.getIdentifier() + "." + traceName, "KitInitialization");
        trace.start();
        return trace;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        TimingTrace trace = startTrace("doInBackground");
        // If the task was cancelled before running, the kit's work is skipped and null is
        // returned.
        Result result = !isCancelled() ? this.kit.doInBackground() : null;
        trace.stop();
        return result;
    }

    @Override
    protected void onCancelled(Result result) {
        this.kit.onCancelled(result);
        // Cancellation reaches the callback as a failure, after the kit's own onCancelled has run.
        InitializationException initializationException = new InitializationException(this.kit.getIdentifier() + " Initialization was cancelled");
        this.kit.initializationCallback.onFailure(initializationException);
    }

    @Override
    protected void onPostExecute(Result result) {
        this.kit.onPostExecute(result);
        this.kit.initializationCallback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        TimingTrace trace = startTrace("onPreExecute");
        boolean doInitialize = false;
        try {
            doInitialize = this.kit.onPreExecute();
        } catch (UnmetDependencyException unmetDependencyException) {
            // Rethrown so an unmet dependency escapes to the caller rather than being logged; the
            // finally block still stops the trace and cancels the task.
            throw unmetDependencyException;
        } catch (Exception e) {
            // Any other failure is only logged; doInitialize stays false, so the task is cancelled
            // below.
            Log.e("Fabric", this.kit.getIdentifier() + " failure onPreExecute()", e);
        } finally {
            trace.stop();
            // The kit is cancelled unless its pre-execution succeeded
            if (!doInitialize) {
                cancel(true);
            }
        }
    }
}
