// Stand-in for DiscreteScrollView's com.yarolegovich.discretescrollview.DiscreteScrollView
// (com.yarolegovich:discrete-scrollview, not served): a horizontal RecyclerView on a plain LinearLayoutManager,
// its ends padded so that the current item stands in the middle, as the library places it, that applies its item
// transformer to the children as they move and tells its OnItemChangedListeners which item is current: the item
// nearest the centre after the first layout and whenever scrolling settles, and the item given to scrollToPosition.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int current = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** How many items beside the visible ones are kept laid out (kept in the view cache here). */
    public void setOffscreenItems(int items) {
        setItemViewCacheSize(items);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformation();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> onItemChangedListener) {
        listeners.add((OnItemChangedListener<ViewHolder>) onItemChangedListener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        select(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (padEnds()) {
            super.onLayout(changed, l, t, r, b);
        }
        applyTransformation();
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count == 0) {
            current = NO_POSITION;
        } else if (current == NO_POSITION || current >= count) {
            select(centred());
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformation();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            select(centred());
        }
    }

    private void select(int position) {
        if (position == NO_POSITION || position == current) {
            return;
        }
        current = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /**
     * Pads both ends by half the room an item leaves, so that the first and the last item too can stand in the
     * middle, and moves the current item to the padded start (the layout manager would keep it where it was).
     * Whether the padding changed, so that the items need laying out again.
     */
    private boolean padEnds() {
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        int pad = Math.max(0, (getWidth() - child.getWidth() - params.leftMargin - params.rightMargin) / 2);
        if (pad == getPaddingLeft() && pad == getPaddingRight()) {
            return false;
        }
        setClipToPadding(false);
        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        scrollToPosition(Math.max(0, current));
        return true;
    }

    /** The adapter position of the child whose centre is nearest this view's centre. */
    private int centred() {
        float centre = getWidth() / 2f;
        int best = NO_POSITION;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - centre);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION && distance < nearest) {
                nearest = distance;
                best = position;
            }
        }
        return best;
    }

    /** Gives the transformer each child's place: 0 at the centre, -1/1 one item width to the left/right. */
    private void applyTransformation() {
        if (transformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float position = ((child.getLeft() + child.getRight()) / 2f - centre) / width;
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** Called when the current item changes; viewHolder is null when the item is not laid out yet. */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
