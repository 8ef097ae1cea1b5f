/*
 * Keeps a set of ExpansionLayout instances that all share one callback object, passed to each
 * through N when addLayout stores it. Whenever that callback's a method runs with opened true
 * while singleOpen is on, which it is by default, it calls O(true, true) on every other registered
 * layout. The layout that reported the opening is left untouched.
 */
package app.expansion;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.Collection;
import java.util.HashSet;

public class ExpansionGroup {
    private boolean singleOpen = true;
    /**
     * A HashSet, so adding the same layout twice keeps a single entry, and iteration order is
     * unspecified.
     */
    private final Collection<ExpansionLayout> layouts = new HashSet<>();
    private final ExpansionLayout.f_2 listener = new ExpansionLayout.f_2() {
        @Override
        public void a(ExpansionLayout expansionLayout, boolean opened) {
            if (opened && singleOpen) {
                for (ExpansionLayout layout : layouts) {
                    if (layout != expansionLayout) {
                        layout.O(true, true);
                    }
                }
            }
        }
    };

    public ExpansionGroup addLayout(ExpansionLayout layout) {
        layouts.add(layout);
        layout.N(listener);
        return this;
    }

    public ExpansionGroup setSingleOpen(boolean b) {
        this.singleOpen = b;
        return this;
    }
}
