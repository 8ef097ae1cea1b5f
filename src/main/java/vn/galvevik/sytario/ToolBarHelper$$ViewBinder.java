package vn.galvevik.sytario;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

/**
 * Binds R.id.toolbar inside the view passed to ButterKnife.bind. That view must contain a Toolbar
 * with this id.
 */
public class ToolBarHelper$$ViewBinder<T extends ToolBarHelper> implements z0.e_2 {
    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        ToolBarHelper helper = (ToolBarHelper) target;
        return new ToolBarHelperUnbinder<>(helper, finder, source);
    }

    protected static class ToolBarHelperUnbinder<T extends ToolBarHelper> implements Unbinder {
        protected ToolBarHelperUnbinder(T target, z0.b finder, Object source) {
            target.toolbar = finder.i(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        }
    }
}
