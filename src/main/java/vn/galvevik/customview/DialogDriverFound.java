/*
 * Dialog fragment that shows a driver's photo, name, vehicle number, vehicle type and rating, read
 * from JSON in the "data" argument. onCreateView binds the views, parses the argument with Gson
 * into a VehicleJson and fills each view. Driver-specific fields are preferred, with fallbacks to
 * the general ones. Tapping the background closes the dialog.
 */
package vn.galvevik.customview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import uibase.BaseDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.galvevik.sytario.R;

import vn.galvevik.common.json.VehicleJson;

public class DialogDriverFound extends BaseDialogFragment {
    VehicleJson vehicle;
    @BindView(R.id.imageViewPhoto)
    ImageView mImageViewAvatar;
    @BindView(R.id.textViewName)
    TextView mTextViewName;
    @BindView(R.id.textViewBrand)
    TextView mTextViewBrand;
    @BindView(R.id.textViewNum)
    TextView mTextViewNum;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_driver_found, container);
        ButterKnife.bind(this, view);
        // Without a "data" string Gson returns null, and the field reads below then throw
        // NullPointerException.
        vehicle = new Gson().fromJson(getArguments().getString("data"), VehicleJson.class);

        // The name falls back from driverName to fullName. If both are empty, the layout's default
        // text stays.
        if (!TextUtils.isEmpty(vehicle.driverName)) {
            mTextViewName.setText(vehicle.driverName);
        } else if (!TextUtils.isEmpty(vehicle.fullName)) {
            mTextViewName.setText(vehicle.fullName);
        }
        if (!TextUtils.isEmpty(vehicle.carNo)) {
            mTextViewNum.setText(vehicle.carNo);
        }

        if (!TextUtils.isEmpty(vehicle.carType)) {
            mTextViewBrand.setText(vehicle.carType);
        }
        try {
            // An empty rating shows 5. "4.5" sets 4.5. Non-numeric text throws
            // NumberFormatException, which is caught, and the bar keeps its layout value.
            if (!TextUtils.isEmpty(vehicle.rating)) {
                mRatingBar.setRating(Float.parseFloat(vehicle.rating));
            } else {
                mRatingBar.setRating(5);
            }
        } catch (Exception ignored) {
        }

        String imageUri = vehicle.driverAvatarUrl;
        // The avatar falls back from driverAvatarUrl to avatarUrl. If both are empty,
        // showImageForEmptyUri displays avatar_null.
        if (TextUtils.isEmpty(imageUri)) {
            imageUri = vehicle.avatarUrl;
        }
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        // Neither the memory cache nor the disk cache is used, so each opening fetches the image
        // again. avatar_null covers the loading, empty and failed cases.
        b.cacheInMemory(false);
        b.cacheOnDisk(false);
        b.showImageOnLoading(R.drawable.avatar_null);
        b.showImageForEmptyUri(R.drawable.avatar_null);
        b.showImageOnFail(R.drawable.avatar_null);
        DisplayImageOptions options = b.build();
        ImageLoader.getInstance().displayImage(imageUri, mImageViewAvatar, options);
        return view;
    }

    @OnClick
    public void onClickBackground(View v) {
        // Errors from dismiss, such as calling it after the fragment's state was saved, are
        // ignored.
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }
}
