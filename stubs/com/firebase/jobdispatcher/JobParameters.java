package com.firebase.jobdispatcher;

import android.os.Bundle;

/** Stand-in for JobDispatcher's job parameters: the extras a job was scheduled with. */
public interface JobParameters {

    Bundle getExtras();
}
