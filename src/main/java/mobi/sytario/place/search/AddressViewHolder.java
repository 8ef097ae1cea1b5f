/*
 * Renders one address row for a RecyclerView and sends taps back through PlaceSearchCallbacks. The
 * constructor looks up the row's views once and gives the nested interest-point list a rounded
 * divider. bind then chooses the row's background, icon, title and subtitle from the address's
 * type and history flag, and wires the click handlers. A tap on the row, or on one of its interest
 * points, reaches onAddressPicked with the LocationType given to bind. The edit button instead
 * opens AddUserLocationActivity for saved addresses that already have coordinates.
 */
package mobi.sytario.place.search;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.address.InterestPoint;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.map.AddUserLocationActivity;

class AddressViewHolder extends RecyclerView.ViewHolder {
    private View rowView;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private View editButton;
    /**
     * Set once by the constructor; when it is null, taps on the row and its interest points do
     * nothing.
     */
    private PlaceSearchCallbacks listener;
    /**
     * Nested list of the address's interest points, shown only when there is at least one.
     */
    private RecyclerView interestList;

    AddressViewHolder(View itemView, PlaceSearchCallbacks callbacks) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleView);
        subtitleView = itemView.findViewById(R.id.subtitleView);
        iconView = itemView.findViewById(R.id.iconView);
        rowView = itemView.findViewById(R.id.address_root_container);
        editButton = itemView.findViewById(R.id.editBtn);
        interestList = itemView.findViewById(R.id.interest_list);
        DividerItemDecoration decoration = new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable d = ContextCompat.getDrawable(itemView.getContext(),
                R.drawable.rounded_list_divider);
        // Throws NullPointerException if the divider drawable cannot be resolved, before it
        // reaches the decoration.
        Objects.requireNonNull(d);
        decoration.setDrawable(d);
        // Added once here and not in bind, so rebinding a recycled holder does not stack dividers.
        interestList.addItemDecoration(decoration);

        listener = callbacks;
    }

    /**
     * The row click listener is replaced on every call and captures this address and type. Any
     * exception during binding is swallowed, and the row keeps whatever state it had reached.
     */
    void bind(final AddressObj address, final SearchResultsAdapter.LocationType type) {
        try {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (listener != null) {
                            listener.onAddressPicked(address, type);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            // Saved addresses (non-null type) get the rounded-bottom background. Otherwise
            // start-location rows get the middle background and all other rows get the top one.
            if (address.getType() != null) {
                rowView.setBackground(ContextCompat.getDrawable(FastMamaApplication.getInstance().getApplicationContext(), R.drawable.selector_rounded_bottom));
            } else if (type == SearchResultsAdapter.LocationType.START_LOCATION) {
                rowView.setBackground(ContextCompat.getDrawable(FastMamaApplication.getInstance().getApplicationContext(), R.drawable.selector_rounded_middle));
            } else {
                rowView.setBackground(ContextCompat.getDrawable(FastMamaApplication.getInstance().getApplicationContext(), R.drawable.selector_rounded_top));
            }

            if (address.getType() != null) {
                // Type is compared case-sensitively against the literal values HOME and WORK.
                if (address.getType().equals("HOME")) {
                    iconView.setImageResource(R.drawable.ic_home);
                    titleView.setText(R.string.text_home);
                } else if (address.getType().equals("WORK")) {
                    iconView.setImageResource(R.drawable.ic_work);
                    titleView.setText(R.string.text_work);
                }
                // The edit button appears only for saved addresses that already have coordinates.
                if (address.getLatLng() != null) {
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Casts the button's context to Activity; if the cast fails, the
                                // exception is swallowed and nothing opens.
                                AddUserLocationActivity.launch((Activity) v.getContext(),
                                        address.getId(), address.getType());
                            } catch (Exception ex) {
                            }
                        }
                    });
                } else {
                    editButton.setVisibility(View.GONE);
                }

                // A null or empty local full name hides the subtitle, so the title stands alone.
                if (TextUtils.isEmpty(address.getFullNameLocal())) subtitleView.setVisibility(View.GONE);
                else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(address.getFullNameLocal());
                }

            } else if (address.isHistory()) {
                iconView.setImageResource(R.drawable.ic_history);
                titleView.setText(address.getPrimaryText());
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(address.getSecondaryText());
                editButton.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(R.drawable.ic_location);
                titleView.setText(address.getPrimaryText());
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(address.getSecondaryText());
                editButton.setVisibility(View.GONE);
            }

            // A new SearchResultAdapter is built on each bind, because its items and click handler
            // capture this address.
            if (address.getInterestPoints() != null && !address.getInterestPoints().isEmpty()) {
                SearchResultAdapter searchListAdapter = new SearchResultAdapter(address.getInterestPoints(), new SearchResultAdapter.ItemClickListener() {
                    public void onItemClick(InterestPoint singleLocationAddress) {
                        try {
                            if (listener != null) {
                                // Builds a new pick from the interest point's coordinates and
                                // prefixes its local name to the parent's texts. For example,
                                // point "Gate 2" under "Central Mall" gives the primary text "Gate
                                // 2 - Central Mall".
                                AddressObj addressObj = new AddressObj();
                                addressObj.setLat(singleLocationAddress.getLat());
                                addressObj.setLng(singleLocationAddress.getLng());
                                addressObj.setPrimaryText(singleLocationAddress.getNameLocal() + " - " + address.getPrimaryText());
                                addressObj.setDescription(address.getDescription());
                                addressObj.setFullNameLocal(singleLocationAddress.getNameLocal() + " - " + address.getFullNameLocal());
                                listener.onAddressPicked(addressObj, type);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                interestList.setAdapter(searchListAdapter);
                interestList.setVisibility(View.VISIBLE);
            } else {
                interestList.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        // Runs even when binding failed, and asks for the row to be redrawn.
        itemView.invalidate();
    }
}
