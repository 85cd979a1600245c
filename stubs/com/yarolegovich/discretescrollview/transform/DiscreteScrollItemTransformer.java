/*
 * Stand-in for DiscreteScrollItemTransformer (com.yarolegovich.discretescrollview), which no
 * registry here serves: changes an item's look by its distance from the centre, in items (0 is the
 * current item, -1 and 1 its neighbours).
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
