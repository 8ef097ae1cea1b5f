package tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.format.TextFormat;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.objects.FastSkyType;

/**
 * One page of the tour pager: the package's description and its two ways to fly, a private flight (NOW, the
 * package's now amount) or a shared one (SHARE, the share amount a seat), each offered when it has a price.
 * The first offered one is selected.
 */
public class TourPackageFragment extends Fragment {

    private FastSkyPackage tourPackage;
    private RadioButton nowButton;
    private RadioButton shareButton;

    public static TourPackageFragment newInstance(FastSkyPackage tourPackage) {
        TourPackageFragment fragment = new TourPackageFragment();
        Bundle args = new Bundle();
        args.putSerializable("package", tourPackage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tourPackage = (FastSkyPackage) getArguments().getSerializable("package");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView description = new TextView(inflater.getContext());
        description.setText(tourPackage.getDescription());
        root.addView(description);
        RadioGroup types = new RadioGroup(inflater.getContext());
        nowButton = addType(types, FastSkyType.NOW, tourPackage.getNowAmount());
        shareButton = addType(types, FastSkyType.SHARE, tourPackage.getShareAmount());
        types.check(nowButton.getVisibility() == View.VISIBLE ? nowButton.getId() : shareButton.getId());
        root.addView(types);
        return root;
    }

    private RadioButton addType(RadioGroup group, String type, long amount) {
        RadioButton button = new RadioButton(group.getContext());
        button.setId(View.generateViewId());
        button.setText(FastSkyType.getTypeName(group.getContext(), type) + ": " + TextFormat.formatWithUnit(amount, "VND"));
        button.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
        group.addView(button);
        return button;
    }

    /** "NOW" or "SHARE", as the passenger chose. */
    public String getSelectedTourId() {
        return shareButton != null && shareButton.isChecked() ? FastSkyType.SHARE : FastSkyType.NOW;
    }
}
