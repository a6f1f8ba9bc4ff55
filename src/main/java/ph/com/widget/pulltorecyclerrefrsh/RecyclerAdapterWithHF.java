/*
 * Wraps another RecyclerView adapter and shows extra footer views after its items, each footer
 * with its own view type. Positions below the inner adapter's count go to the inner adapter for
 * type, creation and binding. Positions past that count map to footers by their offset. An
 * observer registered in the constructor passes each inner change on, so the wrapper's positions
 * stay in step, and a move is passed on as a full change. Footer types count up from
 * Integer.MIN_VALUE, so the inner adapter's own types must stay outside the range MIN_VALUE to
 * MIN_VALUE + footers - 1.
 */
package ph.com.widget.pulltorecyclerrefrsh;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Wraps an adapter and shows footer views after its items; the wrapped adapter's changes pass through. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Footer i gets view type MIN_VALUE + i: with 5 inner items, position 6 gets MIN_VALUE + 1,
    // the second footer.
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter mAdapter;
    private final List<View> mFooters = new ArrayList<>();

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Inner positions can be passed on without an offset, because footers only ever come after
        // the inner items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a whole-data change rather than as a move.
                notifyDataSetChanged();
            }
        });
    }

    public void addFooter(View view) {
        mFooters.add(view);
        // After the add, getItemCount() - 1 is the new footer's position: with 3 inner items, the
        // first footer lands at position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = mAdapter.getItemCount();
        return position < inner ? mAdapter.getItemViewType(position) : TYPE_FOOTER + position - inner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This undoes the footer offset, and int wraparound keeps inner types out of range: type 0
        // gives 0 - MIN_VALUE, which wraps to MIN_VALUE and is negative, and type -1 gives
        // MAX_VALUE, which is past any footer count.
        int footer = viewType - TYPE_FOOTER;
        if (footer >= 0 && footer < mFooters.size()) {
            View view = mFooters.get(footer);
            // A view can have only one parent, and adding a view that still has one throws, so it
            // is detached from any earlier holder before it is wrapped again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer positions have nothing to bind; their content is set on the footer view directly.
        if (position < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }
}
