// Stand-in for DiscreteScrollView's com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
// (com.yarolegovich:discrete-scrollview, not served): what DiscreteScrollView calls for each child as it moves.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the current item, -1 and 1 (and between) for items one place to its left and right. */
    void transformItem(View item, float position);
}
