/*
 * Entry screen on a cold start. It schedules GlobalConfigJobService, asks AdInterstitialUtils for
 * the launch interstitial, then starts MainActivity and finishes in the same onCreate, so it never
 * stays on the back stack. The ad callbacks are empty, and nothing here waits for the ad before
 * moving on.
 */
package ph.com.ui;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import ph.com.beldelix.AdInterstitialUtils;
import ph.com.ixvito.GlobalConfigJobService;
import ph.com.torverix.R;

/**
 * The launcher. Starts what a cold start needs (the config job, the launch interstitial that
 * MainActivity waits for), then opens MainActivity.
 */
public class LaunchActivity extends Activity implements AdInterstitialUtils.AdLoadCallBack {
    /** Not 1: the config job schedules InitDataJobService with id 1. */
    private static final int CONFIG_JOB_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Scheduling again with the same id replaces a pending job, so repeated launches do not
        // pile up config jobs.
        JobInfo.Builder builder = new JobInfo.Builder(CONFIG_JOB_ID, new ComponentName(this, GlobalConfigJobService.class));
        builder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(1));
        // With a 10 ms override deadline the job may run even before a network is available, since
        // the deadline overrides the network requirement.
        builder.setOverrideDeadline(TimeUnit.MILLISECONDS.toMillis(10));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // With linear backoff, a job that asks to be retried waits 10, then 20, then 30 minutes,
        // and so on.
        builder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR);
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(builder.build());
        // The application context is passed because this activity finishes right away.
        AdInterstitialUtils.getInstance().interstitialOpenApp(getApplicationContext(), true, this);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here means back from MainActivity does not return to this launch screen.
        finish();
    }

    @Override
    public void adLoadSuccess() {
    }

    @Override
    public void adLoadFail(String msg) {
    }

    @Override
    public void adClose() {
    }
}
