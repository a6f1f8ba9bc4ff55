package ph.com.quarevex;

import androidx.fragment.app.Fragment;

/**
 * The Latest (video) tab, which neither bottom bar shows now. VIDEO_PROGRESS is the video reward
 * ring's progress that the video pages share.
 */
public class LatestFragment extends Fragment {
    public static int VIDEO_PROGRESS = 0;
}
