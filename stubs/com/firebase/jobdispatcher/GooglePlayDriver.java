package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

/** Stand-in for JobDispatcher's Play services driver: runs a job at once by starting its service with the job's extras. */
public class GooglePlayDriver implements Driver {
    private final Context mContext;

    public GooglePlayDriver(Context context) {
        mContext = context;
    }

    @Override
    public int schedule(Job job) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE).setClass(mContext, job.getService());
        if (job.getExtras() != null) {
            intent.putExtras(job.getExtras());
        }
        mContext.startService(intent);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}
