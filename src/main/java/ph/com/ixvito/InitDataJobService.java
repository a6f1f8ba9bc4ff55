package ph.com.ixvito;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** InitDataService's work as a job, for Android 8 and later. */
public class InitDataJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        InitDataService.initData();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
