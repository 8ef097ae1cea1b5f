/*
 * Hosts the three-step wallet-linking flow in a pager with swiping turned off: phone entry, OTP
 * entry and a success page. The step fragments report back through showOtpStep and
 * showSuccessStep, which move the pager forward. Back on the OTP page returns to the phone page.
 * The toolbar title follows the page being scrolled, and the app bar is hidden on the success
 * page.
 */
package vn.galvevik.sytario.linkWallet;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.customview.PagingViewPager;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;
import vn.galvevik.sytario.linkWallet.fragments.Step1Fragment;
import vn.galvevik.sytario.linkWallet.fragments.Step2Fragment;
import vn.galvevik.sytario.linkWallet.fragments.SuccessLinkedFragment;

public class LinkVimoActivity extends BaseActivity implements
        Step1Fragment.Step1Listener, Step2Fragment.Step2Listener {

    @BindView(R.id.vimo_pager)
    PagingViewPager viewPager;
    @BindView(R.id.vimo_app_bar)
    View mAppBarLayout;
    /**
     * Created once in onCreate and returned by the adapter for pages 0 and 1. The activity
     * therefore calls into the same instances the pager shows.
     */
    private Step1Fragment step1Fragment;
    private Step2Fragment step2Fragment;
    ToolBarHelper toolBarHelper;

    @Override
    public void onBackPressed() {
        try {
            // When the OTP page is shown and no OTP request is loading, back clears the OTP and returns to
            // page 0. Otherwise, or on any exception, the default back handling runs.
            if (this.viewPager.getCurrentItem() == 1 && this.step2Fragment.clearInputIfIdle()) {
                this.viewPager.setCurrentItem(0, true);
                return;
            }

        } catch (Exception ignored) {

        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558448);
        ButterKnife.bind(this);
        // The title starts with the same string used for page 0.
        this.toolBarHelper = new ToolBarHelper(this, this.findViewById(android.R.id.content));
        this.toolBarHelper.setTitle(this.getString(2131951941));
        Objects.requireNonNull(this.toolBarHelper);
        Objects.requireNonNull(this.toolBarHelper);
        this.step1Fragment = new Step1Fragment();
        this.step1Fragment.setListener(this);
        this.step2Fragment = new Step2Fragment();
        this.step2Fragment.setListener(this);
        // With swiping off, only setCurrentItem calls move the pager, so the user cannot drag past
        // the phone step.
        this.viewPager.setSwipeEnabled(false);
        this.viewPager.setAdapter(new LinkVimoActivity.LinkPagerAdapter(this.getSupportFragmentManager()));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // position is the page at the left edge during a scroll, so the title changes as soon
            // as a move starts. For example, going from page 1 back to 0 reports position 0 and
            // restores the first title.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch(position) {
                    case 0:
                        LinkVimoActivity.this.toolBarHelper.setTitle(LinkVimoActivity.this.getString(2131951941));
                        break;
                    case 1:
                        LinkVimoActivity.this.toolBarHelper.setTitle(LinkVimoActivity.this.getString(2131951943));
                        break;
                    case 2:
                        // Nothing here makes the app bar visible again.
                        LinkVimoActivity.this.mAppBarLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Called by SendPhoneCallback after the phone request succeeds. The link data is stored in
     * Step2Fragment before the animated move, so it is in place when the OTP page appears.
     */
    public void showOtpStep(String mobile, String linkedId) {
        this.step2Fragment.setLinkData(mobile, linkedId);
        this.viewPager.setCurrentItem(1, true);
    }

    public void showSuccessStep() {
        // RESULT_OK is set before the jump, so the caller sees success however the activity then
        // ends. The move to page 2 is not animated.
        this.setResult(RESULT_OK);
        this.viewPager.setCurrentItem(2, false);
    }

    class LinkPagerAdapter extends FragmentPagerAdapter {
        LinkPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages 0 and 1 reuse the fields. Page 2 gets a new SuccessLinkedFragment each time
            // the adapter asks for it, and any other position yields null.
            switch(position) {
                case 0:
                    return LinkVimoActivity.this.step1Fragment;
                case 1:
                    return LinkVimoActivity.this.step2Fragment;
                case 2:
                    return new SuccessLinkedFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
