/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which no registry here
 * serves: a RecyclerView that shows one item at a time, snaps the nearest item to the centre when a
 * scroll ends, tells its listeners which item is current after each layout and scroll, and lets
 * its transformer restyle the items by their distance from the centre.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out with a LinearLayoutManager, horizontal unless setOrientation picks vertical, and
 * snaps them with a PagerSnapHelper. After each layout, and each time a scroll comes to rest, the
 * child whose centre lies nearest the view's centre becomes current, and listeners hear only when
 * that position changes. Layouts and scrolls also hand each child to the transformer with its
 * offset from the centre in child sizes: a 300 px wide child centred 150 px right of centre gets
 * 0.5.
 */
public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layout;
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layout);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layout.setOrientation(orientation == DSVOrientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    /** How long a move to the next item takes: here the snap takes its own time. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
        updateCurrentItem();
    }

    /** The adapter position of the child nearest the centre, or NO_POSITION when there is none. */
    private int centreItem() {
        boolean horizontal = layout.getOrientation() == HORIZONTAL;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        int nearest = NO_POSITION;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCentre(child, horizontal) - centre);
            if (distance < best) {
                best = distance;
                nearest = getChildAdapterPosition(child);
            }
        }
        return nearest;
    }

    private static float childCentre(View child, boolean horizontal) {
        return horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
    }

    private void updateCurrentItem() {
        int item = centreItem();
        if (item == NO_POSITION || item == currentItem) {
            return;
        }
        currentItem = item;
        ViewHolder holder = findViewHolderForAdapterPosition(item);
        for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
            listener.onCurrentItemChanged(holder, item);
        }
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = layout.getOrientation() == HORIZONTAL;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            transformer.transformItem(child, size == 0 ? 0 : (childCentre(child, horizontal) - centre) / size);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
