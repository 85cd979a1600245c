/*
 * Adds equal spacing around RecyclerView items laid out by a LinearLayoutManager, with a reduced
 * top offset for all but one item.
 */
package app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (outRect == null) {
            Intrinsics.checkNotNullParameter(null, "outRect");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        if (parent == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        }
        // Other layout managers get no offsets, since outRect is left as passed in;
        // GridLayoutManager extends LinearLayoutManager and so is included. With spacing 16, a
        // later item gets left, right and bottom 16 and top 8, so two neighbours sit 24 apart. An
        // odd spacing such as 5 gives a top of 2 through integer division.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.left = this.spacing;
            outRect.right = this.spacing;
            outRect.bottom = this.spacing;
            // the first item gets the full top spacing, the others half of it
            outRect.top = parent.getChildAdapterPosition(view) == 0 ? this.spacing : this.spacing / 2;
        }
    }

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }
}
