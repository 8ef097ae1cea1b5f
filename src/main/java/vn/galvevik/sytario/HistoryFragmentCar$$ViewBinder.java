/*
 * Binds HistoryFragmentCar's list, empty-state and loading views from the source by their resource
 * IDs. Each lookup is required, so a layout missing one fails during binding.
 */
package vn.galvevik.sytario;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class HistoryFragmentCar$$ViewBinder<T extends HistoryFragmentCar> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return new HistoryFragmentCarBinding<>(target, finder, source);
   }

   protected static class HistoryFragmentCarBinding<T extends HistoryFragmentCar> implements Unbinder {
      protected HistoryFragmentCarBinding(T target, Finder finder, Object source) {
         target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mRecyclerView'", RecyclerView.class);
         target.mViewEmpty = finder.findRequiredView(source, R.id.view_empty, "field 'mViewEmpty'");
         target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
      }

      /**
       * Does nothing, so the fragment keeps its view references after unbinding.
       */
      @Override
      public void unbind() {
      }
   }
}
