/*
 * Reports a batch job's life through three holders made by ae4.a: status moves between JobStatus
 * values, progress carries the last reported fraction and result holds the last BatchResult or
 * BatchFailure. setCloudEnabled belongs to the other setup: under lock it stores a new value and
 * hands the listener set to a task on an executor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;

// The fields serve two setups: a job state holder (tag, progress, status, result flows)
// and a tracker (executor holder, context, lock, listener set, receiver, current value).
public abstract class CloudIndexer implements BatchListener {
    public abstract IntentFilter createFilter();
    public abstract void onIntent(Intent intent);
    public abstract Boolean isReady();

    public final Object tag;

    public final Object progress;

    public final Object lock;

    public final Object status;

    public final Object result;

    public Object current;

    public CloudIndexer(String tag) {
        this.tag = tag;
        this.progress = ae4.a(Float.valueOf(0.0f));
        this.lock = this.progress;
        this.status = ae4.a(JobStatus.IDLE);
        this.current = this.status;
        this.result = ae4.a(null);
    }

    public CloudIndexer(Context context, ay3 tag) {
        this.tag = tag;
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        this.progress = applicationContext;
        this.lock = new Object();
        this.status = new LinkedHashSet<>();
        this.result = new am(1, this);
    }

    /**
     * Stores the failure in result, then FAILED in status, then puts progress back to 0; the zd4
     * casts hold only for fields filled by the String constructor.
     */
    @Override
    public Object onFailure(BatchFailure batchFailure) {
        ((zd4) this.result).k(null, batchFailure);
        ((zd4) this.status).k(null, JobStatus.FAILED);
        ((zd4) this.progress).k(null, Float.valueOf(0.0f));
        return e05.a;
    }

    /**
     * Same order as onFailure but with COMPLETE, so a finished job also shows progress 0.
     */
    @Override
    public void onSuccess(BatchResult batchResult) {
        ((zd4) this.result).k(null, batchResult);
        ((zd4) this.status).k(null, JobStatus.COMPLETE);
        ((zd4) this.progress).k(null, Float.valueOf(0.0f));
    }

    public void logError(Exception exc) throws BatchException, BatchError {
        // Casts tag to String, so only an instance built by the String constructor can log here;
        // onCancel relies on the same cast.
        Log.e((String) this.tag, "Error during processing", exc);
    }

    @Override
    public void onProgress(float f) {
        ((zd4) this.progress).k(null, Float.valueOf(f));
    }

    /**
     * Returns status and progress to their starting values IDLE and 0; the result holder is
     * cleared through j rather than k.
     */
    public void reset() {
        ((zd4) this.status).k(null, JobStatus.IDLE);
        ((zd4) this.progress).k(null, Float.valueOf(0.0f));
        ((zd4) this.result).j(null);
    }

    public void setCloudEnabled(Boolean bool) {
        synchronized (this.lock) {
            Object obj = this.current;
            // A null current always counts as a change; otherwise equals decides, so setting TRUE
            // twice runs the task once, while passing null over a non-null current counts as a
            // change.
            if (obj == null || !obj.equals(bool)) {
                this.current = bool;
                // These casts need the Context constructor's fields: status as the LinkedHashSet
                // and tag as the ay3 whose m supplies the executor.
                List snapshot = aa0.X0((LinkedHashSet) this.status);
                ((ps3) ((ay3) this.tag).m).execute(new da(snapshot, this, 10));
            }
        }
    }

    @Override
    public void onActive() {
        ((zd4) this.status).k(null, JobStatus.ACTIVE);
    }

    @Override
    public void onCancel() {
        Log.w((String) this.tag, "Cloud indexing job cancelled");
        ((zd4) this.status).k(null, JobStatus.CANCELLED);
    }

    @Override
    public Object handleException(Context context, Exception exc, Object obj, BatchProcessor batchProcessor) throws BatchException, BatchError {
        // Throws ClassCastException if obj is not a BatchItem; context and processor play no part.
        BatchItem item = (BatchItem) obj;
        // The exception is only logged, and e05.a is returned just as in onFailure.
        logError(exc);
        return e05.a;
    }

}
