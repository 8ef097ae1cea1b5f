/*
 * Shows the start location and up to two saved addresses, which are loaded from the app database
 * off the main thread. onCreateView binds views with ButterKnife and starts LoadAddressesTask. The
 * task's result decides which of the set-on-map button and the two address rows are visible, and
 * it fills those rows. Tapping a row passes its address to the AddressSelectListener. The
 * set-on-map and search-end buttons forward to View listeners that the host must supply before the
 * user can tap them.
 */
package vn.galvevik.sytario.map.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.List;

import app.map.MapUtils;
import mobi.sytario.core.database.AppDatabase;

import vn.galvevik.common.json.AddressObj;

public class Step1Fragment extends Fragment
{

    /**
     * The task currently loading addresses; it is cancelled when a new load starts or the fragment
     * is destroyed.
     */
    private LoadAddressesTask loadTask;
    private View.OnClickListener onSearchEndClickListener;
    private View.OnClickListener onSetOnMapClickListener;

    /**
     * Package-private because the row click listeners in this package read it directly when
     * tapped.
     */
    Step1Fragment.AddressSelectListener addressSelectListener;

    @BindView(2131362370)
    View mButtonItem1;
    @BindView(2131362371)
    View mButtonItem2;
    @BindView(2131362023)
    View mButtonSearchEnd;
    @BindView(2131362369)
    View mButtonSetOnMap;
    @BindView(2131362374)
    TextView textViewItem1Decs;
    @BindView(2131362372)
    TextView textViewItem1Title;
    @BindView(2131362375)
    TextView textViewItem2Decs;
    @BindView(2131362373)
    TextView textViewItem2Title;
    @BindView(2131362705)
    TextView textViewStartLocationName;
    @BindView(2131362785)
    TextView textViewStartLocationTitle;

	/**
	 * Hiển thị thông tin địa điểm đầu tiên
	 */
	static void showFirstAddress(Step1Fragment step1Fragment, AddressObj firstAddress)
    {
        // Any exception, for example from a null address or unbound views, is swallowed and the
        // row stays as it was.
        try {
            step1Fragment.textViewItem1Title.setText(firstAddress.getPrimaryText());
            step1Fragment.textViewItem1Decs.setText(firstAddress.getSecondaryText());
            // The new listener replaces the row's old one, so a reload rebinds the row to the
            // newly loaded address.
            step1Fragment.mButtonItem1.setOnClickListener(new FirstAddressClickListener(step1Fragment, firstAddress));
        }catch(Exception ex){}
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(2131558535, viewgroup, false);
        // Views must be bound before loadAddresses, because the task's result writes straight into
        // these fields.
        ButterKnife.bind(this, view);
        loadAddresses();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no result is applied
        // to a destroyed fragment.
        if(loadTask != null)
            loadTask.cancel(true);
    }

    public void loadAddresses()
    {
        if(loadTask != null)
        {
            // Cancelling the previous task keeps its stale result from overwriting the one loaded
            // next.
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadAddressesTask(this);
        loadTask.execute(new Void[0]);
    }

    public void setSearchEndClickListener(View.OnClickListener onclicklistener)
    {
        this.onSearchEndClickListener = onclicklistener;
    }

    public void setSetOnMapClickListener(View.OnClickListener onclicklistener)
    {
        this.onSetOnMapClickListener = onclicklistener;
    }

    public void setAddressSelectListener(Step1Fragment.AddressSelectListener addressselectlistener)
    {
        this.addressSelectListener = addressselectlistener;
    }

	/**
	 * Hiển thị vị trí đầu tiên
	 * @param address - Địa điểm
	 */
	public void showStartLocation(String address)
    {
        // The title always comes from a fixed string resource; only the name line depends on the
        // address.
        textViewStartLocationTitle.setText(2131952180);
        // TextUtils.isEmpty treats null and "" alike, so both show the fallback string resource.
        if (!TextUtils.isEmpty(address))
        {
            textViewStartLocationName.setText(address);
        } else
        {
            textViewStartLocationName.setText(2131952432);
        }
    }

    @OnClick(value={2131362023})
    public void onClickSearchEnd()
    {
        // setSearchEndClickListener must have been called first, because the stored listener is
        // invoked without a check, with the button as its view.
        onSearchEndClickListener.onClick(mButtonSearchEnd);
    }

    @OnClick(value={2131362369})
    public void onClickSetOnMap()
    {
        // setSetOnMapClickListener must have been called first, because the stored listener is
        // invoked without a check.
        onSetOnMapClickListener.onClick(mButtonSetOnMap);
    }

    public static interface AddressSelectListener
    {

        /**
         * Khi thông tin địa điểm được chọn từ DB
         */
        public abstract void onAddressSelected(AddressObj addressobj);
    }

    private static class LoadAddressesTask extends AsyncTask<Void, Void, List<AddressObj>>
    {

        /**
         * A weak reference keeps a pending query from holding a closed fragment in memory; get()
         * may return null after collection.
         */
        WeakReference<Step1Fragment> fragmentRef;

        @Override
        protected List<AddressObj> doInBackground(Void avoid[])
        {
            try
            {
                // Any database or lookup failure returns null, which onPostExecute treats like an
                // empty list.
                return AppDatabase.getInstance().getAddressDao().findRecentByCountry(3, MapUtils.getCid());
            }
            catch (Exception exception)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<AddressObj> addressObjects)
        {
            // If the fragment has been collected, get() returns null and the resulting exception
            // is caught, so the views are left unchanged.
            try
            {
				Step1Fragment step1Fragment;
                // No addresses: only set-on-map is visible; item 1 is invisible but keeps its space;
                // item 2 is gone.
                if(addressObjects == null || addressObjects.size() == 0) {
					fragmentRef.get().mButtonSetOnMap.setVisibility(View.VISIBLE);
					fragmentRef.get().mButtonItem1.setVisibility(View.INVISIBLE);
					fragmentRef.get().mButtonItem2.setVisibility(View.GONE);
					return;
                }

                // With one address, item 1 shows it and item 2 is hidden but keeps its space.
                if(addressObjects.size() == 1)
                {
					fragmentRef.get().mButtonSetOnMap.setVisibility(View.GONE);
					fragmentRef.get().mButtonItem1.setVisibility(View.VISIBLE);
					fragmentRef.get().mButtonItem2.setVisibility(View.INVISIBLE);

                    AddressObj firstAddress;
					firstAddress = addressObjects.get(0);
					Step1Fragment.showFirstAddress(fragmentRef.get(), firstAddress);
                    return;
                } else
                {
					fragmentRef.get().mButtonSetOnMap.setVisibility(View.GONE);
					fragmentRef.get().mButtonItem1.setVisibility(View.VISIBLE);
					fragmentRef.get().mButtonItem2.setVisibility(View.VISIBLE);

					// With two or more addresses, item 2 always shows the first one, and item 1
					// shows the second when exactly two came back, otherwise the third. Example:
					// [A, B] puts B in item 1 and A in item 2, while [A, B, C] puts C in item 1
					// and A in item 2.
					step1Fragment = fragmentRef.get();
					AddressObj secondAddress = addressObjects.get(0);
					try {
						step1Fragment.textViewItem2Title.setText(secondAddress.getPrimaryText());
						step1Fragment.textViewItem2Decs.setText(secondAddress.getSecondaryText());
						step1Fragment.mButtonItem2.setOnClickListener(new SecondAddressClickListener(step1Fragment, secondAddress));
					}catch(Exception ex){}
					Step1Fragment.showFirstAddress(fragmentRef.get(), addressObjects.size() == 2 ? addressObjects.get(1) : addressObjects.get(2));
                    return;
                }
            }catch (Exception exception){}
        }

        private LoadAddressesTask(Step1Fragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }
    }
}
