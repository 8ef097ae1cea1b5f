/*
 * Fills FeedbackActivity's recycler and loading views from the given source, using the same
 * numeric IDs as that activity's @BindView annotations. Each lookup is required, so a layout
 * missing either view fails at bind time.
 */
package vn.galvevik.sytario;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return new FeedbackActivityBinding<>(target, finder, source);
   }

   protected static class FeedbackActivityBinding<T extends FeedbackActivity> implements Unbinder {
      protected FeedbackActivityBinding(T target, Finder finder, Object source) {
         target.mRecyclerView = finder.findRequiredViewAsType(source, 2131362547, "field 'mRecyclerView'", RecyclerView.class);
         target.mLoadingView = finder.findRequiredView(source, 2131362989, "field 'mLoadingView'");
      }

      /**
       * Does nothing, so the activity keeps its view references after unbinding.
       */
      @Override
      public void unbind() {
      }
   }
}
