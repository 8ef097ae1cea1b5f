/*
 * Resolves an inflated layout's root view to its generated binding object for the data binding
 * runtime, and answers the reverse lookups that runtime makes. A layout resource id is first
 * narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a small constant. The switch in getDataBinder then
 * checks the root view's tag against the one string that layout expects before constructing the
 * binding. getLayoutId goes the other way, from tag string to resource id, through the lazily
 * loaded InnerLayoutIdLookup table, and convertBrIdToString turns binding variable ids into names
 * through InnerBrLookup. All tables are static and filled once in static initializers, so
 * instances hold no state of their own.
 */
package mobi.sytario.bottomsheet;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.Fcb2ActivityMainBinding;
import app.binding2.Fcb2MainFragmentStep2Binding;
import app.binding2.FcbRequestingBinding;
import app.binding2.FcbRentBindingImpl;
import app.binding2.InsuranceFormBindingImpl;
import app.binding2.FormBindingImpl;
import app.binding2.DriverItemBinding;
import app.binding2.RentFormBinding;
import app.binding2.PhotoButtonsBinding;
import app.binding2.TripCardBinding;
import app.binding2.MapFragmentBindingImpl;
import app.binding2.MapFragmentV2BindingImpl;
import app.binding2.FcbFragmentPlaceSearchBinding;
import app.binding2.FcbFragmentPlaceSearchV2Binding;
import app.binding2.RentItemBinding;
import app.binding2.PayInfoBinding;
import app.binding2.PayInfoBinding2;
import app.binding2.ProgressRowBinding;
import app.binding2.ProgressRowAltBinding;
import app.binding2.RentBuyBinding;
import app.binding2.RentBuyBindingV2;
import app.binding2.ImageUrlBinding;
import app.binding2.BookingItemBindingImpl;
import app.binding2.DriverBindingImpl;
import app.binding2.FcbMainFragmentStep2Binding;
import app.binding2.MainActivityBindingImpl;
import app.binding2.CarPackageBindingImpl;
import app.binding2.SearchPickUpBindingImpl;
import app.binding2.TextInputBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no dependent mappers, so every lookup is answered from the tables in this class alone;
 * from the single-view getDataBinder, a null result means the layout id is not among the 29 listed
 * here.
 */
public class DataBinderMapperImpl extends DataBinderMapper{
  /**
   * Internal keys run from 1 through 29, one per layout. They must stay above zero because
   * SparseIntArray.get reports a missing key as 0, and getDataBinder treats anything not positive
   * as unknown. Adding a layout needs a new constant, a put in both static tables and a matching
   * switch case.
   */
  private static final int LAYOUT_FCB2ACTIVITYMAIN = 1;

  private static final int LAYOUT_FCB2MAINFRAGMENTSTEP2 = 2;

  private static final int LAYOUT_FCBACTIVITYMAIN = 3;

  private static final int LAYOUT_FCBACTIVITYRENT = 4;

  private static final int LAYOUT_FCBDIALOGBOOKINGMOREOPTIONS = 5;

  private static final int LAYOUT_FCBDIALOGBOOKINGMOREOPTIONSV2 = 6;

  private static final int LAYOUT_FCBDIALOGDRIVERFOUND = 7;

  private static final int LAYOUT_FCBDIALOGNOTEFORDRIVER = 8;

  private static final int LAYOUT_FCBDIALOGRETRYWITHSCHEDULE = 9;

  private static final int LAYOUT_FCBDIALOGSCHEDULE = 10;

  private static final int LAYOUT_FCBFRAGMENTMAP = 11;

  private static final int LAYOUT_FCBFRAGMENTMAPV2 = 12;

  private static final int LAYOUT_FCBFRAGMENTPLACESEARCH = 13;

  private static final int LAYOUT_FCBFRAGMENTPLACESEARCHV2 = 14;

  private static final int LAYOUT_FCBFRAGMENTRENTBUYEXTRA = 15;

  private static final int LAYOUT_FCBFRAGMENTREQUESTING = 16;

  private static final int LAYOUT_FCBFRAGMENTREQUESTINGV2 = 17;

  private static final int LAYOUT_FCBGUIDEBOOKINGONMAP = 18;

  private static final int LAYOUT_FCBGUIDEBOOKINGONMAPV2 = 19;

  private static final int LAYOUT_FCBLAYOUTACCEPTREQUEST = 20;

  private static final int LAYOUT_FCBLAYOUTACCEPTREQUESTV2 = 21;

  private static final int LAYOUT_FCBLAYOUTGUIDEBOOKING = 22;

  private static final int LAYOUT_FCBLAYOUTPAYINFOREQUEST = 23;

  private static final int LAYOUT_FCBLAYOUTPAYINFOREQUESTV2 = 24;

  private static final int LAYOUT_FCBMAINFRAGMENTSTEP2 = 25;

  private static final int LAYOUT_FCBRENTBUYEXTRA = 26;

  private static final int LAYOUT_FCBRENTBUYEXTRAV2 = 27;

  private static final int LAYOUT_FCBRENTSEARCHPICKUP = 28;

  private static final int LAYOUT_LAYOUTVATINFO = 29;

  /**
   * Maps R.layout resource ids, which are large and not contiguous, onto the compact 1..29 keys so
   * the switch in getDataBinder can branch on small values; the initial capacity of 29 is the
   * number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each resource id appears once; a second put for the same id would silently replace the
    // earlier key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb2_activity_main, LAYOUT_FCB2ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb2_main_fragment_step2, LAYOUT_FCB2MAINFRAGMENTSTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_activity_main, LAYOUT_FCBACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_activity_rent, LAYOUT_FCBACTIVITYRENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_dialog_booking_more_options, LAYOUT_FCBDIALOGBOOKINGMOREOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_dialog_booking_more_options_v2, LAYOUT_FCBDIALOGBOOKINGMOREOPTIONSV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_dialog_driver_found, LAYOUT_FCBDIALOGDRIVERFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_dialog_note_for_driver, LAYOUT_FCBDIALOGNOTEFORDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_dialog_retry_with_schedule, LAYOUT_FCBDIALOGRETRYWITHSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_dialog_schedule, LAYOUT_FCBDIALOGSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_fragment_map, LAYOUT_FCBFRAGMENTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_fragment_map_v2, LAYOUT_FCBFRAGMENTMAPV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_fragment_place_search, LAYOUT_FCBFRAGMENTPLACESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_fragment_place_search_v2, LAYOUT_FCBFRAGMENTPLACESEARCHV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_fragment_rent_buy_extra, LAYOUT_FCBFRAGMENTRENTBUYEXTRA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_fragment_requesting, LAYOUT_FCBFRAGMENTREQUESTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_fragment_requesting_v2, LAYOUT_FCBFRAGMENTREQUESTINGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_guide_booking_on_map, LAYOUT_FCBGUIDEBOOKINGONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_guide_booking_on_map_v2, LAYOUT_FCBGUIDEBOOKINGONMAPV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_layout_accept_request, LAYOUT_FCBLAYOUTACCEPTREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_layout_accept_request_v2, LAYOUT_FCBLAYOUTACCEPTREQUESTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_layout_guide_booking, LAYOUT_FCBLAYOUTGUIDEBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_layout_pay_info_request, LAYOUT_FCBLAYOUTPAYINFOREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_layout_pay_info_request_v2, LAYOUT_FCBLAYOUTPAYINFOREQUESTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_main_fragment_step2, LAYOUT_FCBMAINFRAGMENTSTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_rent_buy_extra, LAYOUT_FCBRENTBUYEXTRA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_rent_buy_extra_v2, LAYOUT_FCBRENTBUYEXTRAV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcb_rent_search_pick_up, LAYOUT_FCBRENTSEARCHPICKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vat_info, LAYOUT_LAYOUTVATINFO);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // An empty list: this mapper chains to no other mappers, so nothing outside these tables is
    // consulted. A capacity of 0 avoids allocating room for entries that never come.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Turns a layout resource id and its inflated root view into a binding in three steps: narrow
   * the id, require a tag, then match that layout's tag before constructing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // get returns 0 when layoutId is absent from the table, so an id not listed here, or 0 itself,
    // goes straight to the null return without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The constant only names the layout, while the tag string confirms the view is that
      // layout's root; a view carrying no tag at all hits the RuntimeException below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, the resource id of fcb_dialog_schedule maps to 10. Case
      // LAYOUT_FCBDIALOGSCHEDULE then compares the tag with "layout/fcb_dialog_schedule_0" and on
      // a match returns a new TripCardBinding. Any other tag, even one naming a different known
      // layout, throws IllegalArgumentException quoting the received tag. Which binding class goes
      // with which layout is set only by this switch.
      switch(localizedLayoutId) {
        case  LAYOUT_FCB2ACTIVITYMAIN: {
          if ("layout/fcb2_activity_main_0".equals(tag)) {
            return new Fcb2ActivityMainBinding(bindingComponent, view);
          }
          // Throwing rather than returning null keeps a known layout id with a wrong tag
          // distinguishable from an unknown layout id, which returns null.
          throw new IllegalArgumentException("The tag for fcb2_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FCB2MAINFRAGMENTSTEP2: {
          if ("layout/fcb2_main_fragment_step2_0".equals(tag)) {
            return new Fcb2MainFragmentStep2Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb2_main_fragment_step2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBACTIVITYMAIN: {
          if ("layout/fcb_activity_main_0".equals(tag)) {
            return new FcbRequestingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBACTIVITYRENT: {
          if ("layout/fcb_activity_rent_0".equals(tag)) {
            return new FcbRentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_activity_rent is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBDIALOGBOOKINGMOREOPTIONS: {
          if ("layout/fcb_dialog_booking_more_options_0".equals(tag)) {
            return new InsuranceFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_dialog_booking_more_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBDIALOGBOOKINGMOREOPTIONSV2: {
          if ("layout/fcb_dialog_booking_more_options_v2_0".equals(tag)) {
            return new FormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_dialog_booking_more_options_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBDIALOGDRIVERFOUND: {
          if ("layout/fcb_dialog_driver_found_0".equals(tag)) {
            return new DriverItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_dialog_driver_found is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBDIALOGNOTEFORDRIVER: {
          if ("layout/fcb_dialog_note_for_driver_0".equals(tag)) {
            return new RentFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_dialog_note_for_driver is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBDIALOGRETRYWITHSCHEDULE: {
          if ("layout/fcb_dialog_retry_with_schedule_0".equals(tag)) {
            return new PhotoButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_dialog_retry_with_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBDIALOGSCHEDULE: {
          if ("layout/fcb_dialog_schedule_0".equals(tag)) {
            return new TripCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_dialog_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBFRAGMENTMAP: {
          if ("layout/fcb_fragment_map_0".equals(tag)) {
            return new MapFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_fragment_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBFRAGMENTMAPV2: {
          if ("layout/fcb_fragment_map_v2_0".equals(tag)) {
            return new MapFragmentV2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_fragment_map_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBFRAGMENTPLACESEARCH: {
          if ("layout/fcb_fragment_place_search_0".equals(tag)) {
            return new FcbFragmentPlaceSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_fragment_place_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBFRAGMENTPLACESEARCHV2: {
          if ("layout/fcb_fragment_place_search_v2_0".equals(tag)) {
            return new FcbFragmentPlaceSearchV2Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_fragment_place_search_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBFRAGMENTRENTBUYEXTRA: {
          if ("layout/fcb_fragment_rent_buy_extra_0".equals(tag)) {
            return new RentItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_fragment_rent_buy_extra is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBFRAGMENTREQUESTING: {
          if ("layout/fcb_fragment_requesting_0".equals(tag)) {
            return new PayInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_fragment_requesting is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBFRAGMENTREQUESTINGV2: {
          if ("layout/fcb_fragment_requesting_v2_0".equals(tag)) {
            return new PayInfoBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_fragment_requesting_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBGUIDEBOOKINGONMAP: {
          if ("layout/fcb_guide_booking_on_map_0".equals(tag)) {
            return new ProgressRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_guide_booking_on_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBGUIDEBOOKINGONMAPV2: {
          if ("layout/fcb_guide_booking_on_map_v2_0".equals(tag)) {
            return new ProgressRowAltBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_guide_booking_on_map_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBLAYOUTACCEPTREQUEST: {
          if ("layout/fcb_layout_accept_request_0".equals(tag)) {
            return new RentBuyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_layout_accept_request is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBLAYOUTACCEPTREQUESTV2: {
          if ("layout/fcb_layout_accept_request_v2_0".equals(tag)) {
            return new RentBuyBindingV2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_layout_accept_request_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBLAYOUTGUIDEBOOKING: {
          if ("layout/fcb_layout_guide_booking_0".equals(tag)) {
            return new ImageUrlBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_layout_guide_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBLAYOUTPAYINFOREQUEST: {
          if ("layout/fcb_layout_pay_info_request_0".equals(tag)) {
            return new BookingItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_layout_pay_info_request is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBLAYOUTPAYINFOREQUESTV2: {
          if ("layout/fcb_layout_pay_info_request_v2_0".equals(tag)) {
            return new DriverBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_layout_pay_info_request_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBMAINFRAGMENTSTEP2: {
          if ("layout/fcb_main_fragment_step2_0".equals(tag)) {
            return new FcbMainFragmentStep2Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_main_fragment_step2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBRENTBUYEXTRA: {
          if ("layout/fcb_rent_buy_extra_0".equals(tag)) {
            return new MainActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_rent_buy_extra is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBRENTBUYEXTRAV2: {
          if ("layout/fcb_rent_buy_extra_v2_0".equals(tag)) {
            return new CarPackageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_rent_buy_extra_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FCBRENTSEARCHPICKUP: {
          if ("layout/fcb_rent_search_pick_up_0".equals(tag)) {
            return new SearchPickUpBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fcb_rent_search_pick_up is invalid. Received: " + tag);
        }
        // Last of the 29 cases. Every constant from 1 to 29 has a case, and each case either
        // returns or throws, so no known layout falls through to the null below.
        case  LAYOUT_LAYOUTVATINFO: {
          if ("layout/layout_vat_info_0".equals(tag)) {
            return new TextInputBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_vat_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: from a root tag string to its R.layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0 before the map lookup, and an unknown tag also yields 0, so
    // callers cannot tell those two cases apart.
    if (tag == null) {
      return 0;
    }
    // The first reference to InnerLayoutIdLookup loads that class and runs its static block, so
    // the tag table is built on the first getLayoutId call rather than when this mapper loads. The
    // null check guards the unboxing; for example, "layout/fcb_fragment_map_0" gives
    // R.layout.fcb_fragment_map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so unknown ids come back as null
    // rather than throwing; 0 yields "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Variant taking an array of views instead of a single root view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup, which also keeps views[0] below from
    // throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for a layout id known here. A known id whose
    // first view has no tag throws. When the tag is present, no binding is constructed and the
    // method returns null, as it does for an unknown id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holder class whose static block runs on first use from getLayoutId. Its keys are the same
   * root-tag strings that getDataBinder checks, mapped back to R.layout ids, with the entry count
   * of 29 passed as the initial capacity.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Each tag must be spelled exactly as in the matching getDataBinder case. Otherwise a tag
      // accepted there would map to 0 here, and the reverse.
      sKeys.put("layout/fcb2_activity_main_0", R.layout.fcb2_activity_main);
      sKeys.put("layout/fcb2_main_fragment_step2_0", R.layout.fcb2_main_fragment_step2);
      sKeys.put("layout/fcb_activity_main_0", R.layout.fcb_activity_main);
      sKeys.put("layout/fcb_activity_rent_0", R.layout.fcb_activity_rent);
      sKeys.put("layout/fcb_dialog_booking_more_options_0", R.layout.fcb_dialog_booking_more_options);
      sKeys.put("layout/fcb_dialog_booking_more_options_v2_0", R.layout.fcb_dialog_booking_more_options_v2);
      sKeys.put("layout/fcb_dialog_driver_found_0", R.layout.fcb_dialog_driver_found);
      sKeys.put("layout/fcb_dialog_note_for_driver_0", R.layout.fcb_dialog_note_for_driver);
      sKeys.put("layout/fcb_dialog_retry_with_schedule_0", R.layout.fcb_dialog_retry_with_schedule);
      sKeys.put("layout/fcb_dialog_schedule_0", R.layout.fcb_dialog_schedule);
      sKeys.put("layout/fcb_fragment_map_0", R.layout.fcb_fragment_map);
      sKeys.put("layout/fcb_fragment_map_v2_0", R.layout.fcb_fragment_map_v2);
      sKeys.put("layout/fcb_fragment_place_search_0", R.layout.fcb_fragment_place_search);
      sKeys.put("layout/fcb_fragment_place_search_v2_0", R.layout.fcb_fragment_place_search_v2);
      sKeys.put("layout/fcb_fragment_rent_buy_extra_0", R.layout.fcb_fragment_rent_buy_extra);
      sKeys.put("layout/fcb_fragment_requesting_0", R.layout.fcb_fragment_requesting);
      sKeys.put("layout/fcb_fragment_requesting_v2_0", R.layout.fcb_fragment_requesting_v2);
      sKeys.put("layout/fcb_guide_booking_on_map_0", R.layout.fcb_guide_booking_on_map);
      sKeys.put("layout/fcb_guide_booking_on_map_v2_0", R.layout.fcb_guide_booking_on_map_v2);
      sKeys.put("layout/fcb_layout_accept_request_0", R.layout.fcb_layout_accept_request);
      sKeys.put("layout/fcb_layout_accept_request_v2_0", R.layout.fcb_layout_accept_request_v2);
      sKeys.put("layout/fcb_layout_guide_booking_0", R.layout.fcb_layout_guide_booking);
      sKeys.put("layout/fcb_layout_pay_info_request_0", R.layout.fcb_layout_pay_info_request);
      sKeys.put("layout/fcb_layout_pay_info_request_v2_0", R.layout.fcb_layout_pay_info_request_v2);
      sKeys.put("layout/fcb_main_fragment_step2_0", R.layout.fcb_main_fragment_step2);
      sKeys.put("layout/fcb_rent_buy_extra_0", R.layout.fcb_rent_buy_extra);
      sKeys.put("layout/fcb_rent_buy_extra_v2_0", R.layout.fcb_rent_buy_extra_v2);
      sKeys.put("layout/fcb_rent_search_pick_up_0", R.layout.fcb_rent_search_pick_up);
      sKeys.put("layout/layout_vat_info_0", R.layout.layout_vat_info);
    }
  }

  /**
   * Binding variable names keyed by integer id: 0 for "_all", then 25 names in alphabetical order
   * on consecutive ids starting at 8192000. That makes 26 entries, the capacity given.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      sKeys.put(0, "_all");
      sKeys.put(8192000, "categoryPagerAdapter");
      sKeys.put(8192001, "clickHandler");
      sKeys.put(8192002, "context");
      sKeys.put(8192003, "countryConfig");
      sKeys.put(8192004, "data");
      sKeys.put(8192005, "dialog");
      sKeys.put(8192006, "dialogViewModel");
      sKeys.put(8192007, "driverInfo");
      sKeys.put(8192008, "endLocationTextWatcher");
      sKeys.put(8192009, "fareAdapter");
      sKeys.put(8192010, "fcbConfig");
      sKeys.put(8192011, "handImgUri");
      sKeys.put(8192012, "handle");
      sKeys.put(8192013, "handler");
      sKeys.put(8192014, "img");
      sKeys.put(8192015, "introBgImgUri");
      sKeys.put(8192016, "introSuggestLocationAdapter");
      sKeys.put(8192017, "onFocusChangeListener");
      sKeys.put(8192018, "packageAdapter");
      sKeys.put(8192019, "placeSearchAdapter");
      sKeys.put(8192020, "searchViewModel");
      sKeys.put(8192021, "startLocationTextWatcher");
      sKeys.put(8192022, "title");
      sKeys.put(8192023, "userInfo");
      sKeys.put(8192024, "viewModel");
    }
  }
}
