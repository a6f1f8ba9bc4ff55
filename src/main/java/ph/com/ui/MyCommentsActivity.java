/*
 * Hosts CommentFragment and switches its edit mode from a toolbar item built in code. mEditing is
 * the only state here. Each tap flips it, swaps the item's title between Edit and Done, and passes
 * the new value to the fragment.
 */
package ph.com.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import ph.com.base.BaseActivity;
import ph.com.quarevex.CommentFragment;
import ph.com.torverix.R;

/** The user's own comments (a CommentFragment); the toolbar's Edit shows the boxes and bar to delete some. */
public class MyCommentsActivity extends BaseActivity {
    private boolean mEditing;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_comments;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        // After a recreation the fragment manager restores the fragment itself, and adding another
        // one would stack two in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comments_container, new CommentFragment()).commit();
        }
        Toolbar toolbar = findViewById(R.id.base_toolbar);
        toolbar.getMenu().add(R.string.comments_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(item -> {
            mEditing = !mEditing;
            item.setTitle(mEditing ? R.string.comments_done : R.string.comments_edit);
            ((CommentFragment) getSupportFragmentManager().findFragmentById(R.id.comments_container)).setCommentEdit(mEditing);
            return true;
        });
    }
}
