/*
 * Binds MapSelectLocationActivity's views. bind casts the target and builds a Binding, whose
 * constructor finds each required view by id in the source and stores it in the matching activity
 * field. It also attaches click listeners that call onClickView for the done button and
 * onClickMyLocation for the my-location button. The two clickable views are kept so unbind can
 * detach their listeners, and binding needs the layout already set.
 */
package vn.galvevik.sytario.map;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytario.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.maps.MapView;

public class MapSelectLocationActivity$$ViewBinder<T extends MapSelectLocationActivity> implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, Object target, Object source) {
    MapSelectLocationActivity targetx = (MapSelectLocationActivity) target;
    return new MapSelectLocationActivity$$ViewBinder.Binding<>(targetx, finder, source);
  }

  protected static class Binding<T extends MapSelectLocationActivity> implements Unbinder {
    /**
     * Held only so unbind can reach the views whose listeners were set here.
     */
    private View doneView;
    private View myLocationView;

    protected Binding(final T target, final Finder finder, Object source) {
      View view;
      // field 'mapView'
      target.mapView = finder.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class );
      // field 'tvLocation'
      target.tvLocation = finder.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class );
      // field 'imvDot'
      target.imvDot = finder.findRequiredViewAsType(source, R.id.imvDot, "field 'imvDot'", ImageView.class );
      // field 'btn_done' and method 'onClickView'
      view = finder.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'onClickView'");
      // The done view is both a field and a click target, so it is fetched untyped once and cast
      // here.
      target.btn_done = (Button) view;
      this.doneView = view;
      // DebouncingOnClickListener drops further clicks until the main thread's next pass, so a
      // quick double tap is delivered once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickView(v);
        }
      });
      // field 'imv_maker'
      target.imv_maker = finder.findRequiredViewAsType(source, R.id.imv_maker, "field 'imv_maker'", ImageView.class );
      // field 'mMapViewTopLayer'
      target.mMapViewTopLayer = finder.findRequiredView(source, R.id.mMapViewTopLayer, "field 'mMapViewTopLayer'");
      // field 'markerShadowView'
      target.markerShadowView = finder.findRequiredView(source, R.id.markerShadowView, "field 'markerShadowView'");
      // field 'loadingView'
      target.loadingView = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
      // method 'onClickMyLocation'
      view = finder.findRequiredView(source, R.id.btn_my_location, "method 'onClickMyLocation'");
      // This button has no field on the activity; the view is held only for unbind.
      this.myLocationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickMyLocation(v);
        }
      });
    }

    @Override
    public void unbind() {
      // Only the listeners are removed; the activity's view fields keep their references.
      doneView.setOnClickListener(null);
      myLocationView.setOnClickListener(null);
    }
  }
}
