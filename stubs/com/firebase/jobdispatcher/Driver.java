package com.firebase.jobdispatcher;

/** Stand-in for JobDispatcher's driver: what runs a scheduled job. */
public interface Driver {

    /** Schedules job; returns FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS when it is taken. */
    int schedule(Job job);
}
