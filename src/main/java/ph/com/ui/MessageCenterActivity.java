package ph.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.base.BaseActivity;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.MessageListTask;
import ph.com.manager.UserManager;
import ph.com.torverix.R;
import ph.com.widget.NetworkStateView;

/**
 * The signed-in user's messages and notices (title and text), under pull-to-refresh; signed out,
 * a sign-in button.
 */
public class MessageCenterActivity extends BaseActivity {
    private static final int ERROR_NOT_SIGNED_IN = 10201;
    private final List<Map<String, String>> mItems = new ArrayList<>();
    private SimpleAdapter mAdapter;
    private NetworkStateView mStateView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_refresh_list;
    }

    @Override
    public void initView() {
        mStateView = getViewById(R.id.info_stateview);
        mRefreshLayout = getViewById(R.id.refreshlayout);
        mAdapter = new SimpleAdapter(this, mItems, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) getViewById(R.id.list_view)).setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadMessages());
        mStateView.getView(1).findViewById(R.id.tryRefresh).setOnClickListener(v -> loadMessages());
        mStateView.getView(2).findViewById(R.id.sing_in).setOnClickListener(v -> needLogin(null, -1));
        mStateView.getView(2).findViewById(R.id.bringHome).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
    }

    private void loadMessages() {
        MessageListTask task = new MessageListTask(this);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONArray data = json.optJSONArray("data");
                    if (json.optInt("error", -1) != 0 || data == null) {
                        showState(json.optInt("error") == ERROR_NOT_SIGNED_IN ? 2 : 1);
                        return;
                    }
                    mItems.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject message = data.getJSONObject(i);
                        Map<String, String> item = new HashMap<>();
                        item.put("title", message.optString("title"));
                        item.put("content", message.optString("content"));
                        mItems.add(item);
                    }
                    mAdapter.notifyDataSetChanged();
                    showState(mItems.isEmpty() ? 2 : 0);
                } catch (JSONException e) {
                    showState(1);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                showState(1);
            }
        });
        task.execute();
    }

    private void showState(int state) {
        mStateView.getView(2).findViewById(R.id.sing_in).setVisibility(UserManager.getUser() == null ? View.VISIBLE : View.GONE);
        mStateView.setViewState(state);
        mRefreshLayout.finishRefresh(true);
    }
}
