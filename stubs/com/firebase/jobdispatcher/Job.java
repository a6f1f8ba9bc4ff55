package com.firebase.jobdispatcher;

import android.os.Bundle;

/** Stand-in for a JobDispatcher job: the service that runs it and its extras. */
public class Job implements JobParameters {
    private final Class<? extends JobService> mService;
    private final Bundle mExtras;

    private Job(Builder builder) {
        mService = builder.mService;
        mExtras = builder.mExtras;
    }

    Class<? extends JobService> getService() {
        return mService;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    /** Builds a Job. */
    public static class Builder {
        private Class<? extends JobService> mService;
        private Bundle mExtras;

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        /** The job's name; each job here runs once, at once, so nothing looks it up. */
        public Builder setTag(String tag) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
