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
         target.mRecyclerView = finder.findRequiredViewAsType(source, 2131362547, "field 'mRecyclerView'", RecyclerView.class);
         target.mViewEmpty = finder.findRequiredView(source, 2131362299, "field 'mViewEmpty'");
         target.mLoadingView = finder.findRequiredView(source, 2131362528, "field 'mLoadingView'");
      }
   }
}
