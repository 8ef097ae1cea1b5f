/*
 * Binds the toolbar view into a ToolBarHelper through a required lookup, so a view tree without
 * the toolbar id fails binding. The unbinder has nothing to undo, because no listeners are
 * attached.
 */
package vn.galvevik.sytario;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ToolBarHelper$$ViewBinder<T extends ToolBarHelper> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ToolBarHelper helper = (ToolBarHelper) target;
        return new ToolBarHelperUnbinder<>(helper, finder, source);
    }

    protected static class ToolBarHelperUnbinder<T extends ToolBarHelper> implements Unbinder {
        protected ToolBarHelperUnbinder(T target, Finder finder, Object source) {
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        }

        @Override
        public void unbind() {
        }
    }
}
