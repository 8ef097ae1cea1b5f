/*
 * Static helpers for the bottom-sheet screens: they pad views against the status bar and the
 * sheet, load images, draw a repeating pulse, time out status messages and place route markers.
 * Several helpers defer work with view.post so it runs from the view's message queue. The
 * sheet-offset helpers install layout callbacks that push a measured height into the activity's
 * view model. Pulse state lives in a static weak map, so a later call on the same view can stop
 * the earlier animator.
 */
package mobi.sytario.bottomsheet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Observable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.common.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.map.CustomMapView;
import mobi.sytario.fcb.smb.FcbMainActivityV2;
import mobi.sytario.fcb.ui.VisibleCallBackFrameLayout;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

import listener.LayoutCallback;
import vn.galvevik.common.json.AddressObj;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewHelper {
    /**
     * Keys are weak, so an entry disappears once its view is collected. Values are weak references
     * that stay reachable while the listener is still registered on the view.
     */
    private static final Map<View, WeakReference<View.OnAttachStateChangeListener>> PULSE_LISTENERS = new WeakHashMap<>();

    private static void stopPulseAnimation(View view) {
        // The entry is removed first, so a second stop call on the same view finds nothing and
        // does nothing.
        WeakReference<View.OnAttachStateChangeListener> ref = PULSE_LISTENERS.remove(view);
        View.OnAttachStateChangeListener listener = ref != null ? ref.get() : null;
        if (listener != null) {
            view.removeOnAttachStateChangeListener(listener);
            // Calling the detach callback directly cancels that listener's animator even though
            // the view stays attached.
            listener.onViewDetachedFromWindow(view);
        }
    }
    static int getStatusBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            // Looks up the system's own status-bar height dimension by name.
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                return context.getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {

        }

        // Used when the lookup finds no id or throws: 24 dp passed through Utils.dpToPx.
        return Utils.dpToPx(24, context);
    }

    public static void loadImage(ImageView imageView, final String url) {
        // A null url loads nothing. Otherwise loading is posted to the view's queue and runs there
        // later.
        if (url != null) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().displayImage(url, imageView, DisplayImageOptions.createSimple());
                }
            });
        }
    }
    /**
     * Same as loadImage (the alternative option set it once used is not in the tree).
     */
    public static void loadImageAlt(ImageView imageView, final String url) {
        if (url != null) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().displayImage(url, imageView, DisplayImageOptions.createSimple());
                }
            });
        }
    }

    public static void applyFrameSheetOffsetV2(VisibleCallBackFrameLayout view, final int targetState) {
        // Does nothing unless the view's context is an FcbMainActivityV2. Its callback reads the
        // booking step rather than the item count used by the other two offset helpers.
        if (view.getContext() instanceof FcbMainActivityV2) {
            view.setCallback(new LayoutCallback() {
                @Override
                public void onLaidOut(final View viewGroup) {
                    try {
                        final FcbMainActivityV2 activity = ((FcbMainActivityV2) viewGroup.getContext());
                        final int currentState = activity.getViewModel().getBookingStep().get();
                        // Views registered for other steps skip the write, so only a view whose
                        // target matches the current step updates the padding.
                        if (currentState == targetState) {
                            viewGroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    float height = 0;
                                    // Step 0 uses the fixed peek-height resource, in pixels from
                                    // getDimension. Any other step uses the view's measured height
                                    // when the posted task runs.
                                    if (currentState == 0) {
                                        height = FastMamaApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.comfy_peek_height);
                                    } else {
                                        height = viewGroup.getHeight();
                                    }
                                    activity.getViewModel().getBottomPadding().set(height);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
    public static void applyLinearSheetOffset(VisibleCallBackLinearLayout view, final int targetState) {
        // Follows the same flow as the V2 helper, but is keyed on FcbMainActivity's item count and
        // writes the map padding.
        if (view.getContext() instanceof FcbMainActivity) {
            view.setCallback(new LayoutCallback() {
                @Override
                public void onLaidOut(final View viewGroup) {
                    try {
                        final FcbMainActivity activity = ((FcbMainActivity) viewGroup.getContext());
                        final int currentState = activity.getViewModel().getItemCount().get();
                        if (currentState == targetState) {
                            viewGroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    float height = 0;
                                    if (currentState == 0) {
                                        height = FastMamaApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.comfy_peek_height);
                                    } else {
                                        height = viewGroup.getHeight();
                                    }
                                    activity.getViewModel().getMapPadding().set(height);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
    public static void applyFrameSheetOffset(VisibleCallBackFrameLayout view, final int targetState) {
        // Identical to applyLinearSheetOffset except for the layout type it accepts.
        if (view.getContext() instanceof FcbMainActivity) {
            view.setCallback(new LayoutCallback() {
                @Override
                public void onLaidOut(final View viewGroup) {
                    try {
                        final FcbMainActivity activity = ((FcbMainActivity) viewGroup.getContext());
                        final int currentState = activity.getViewModel().getItemCount().get();
                        if (currentState == targetState) {
                            viewGroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    float height = 0;
                                    if (currentState == 0) {
                                        height = FastMamaApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.comfy_peek_height);
                                    } else {
                                        height = viewGroup.getHeight();
                                    }
                                    activity.getViewModel().getMapPadding().set(height);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public static void setTopMarginWithStatusBar(final View view, final float margin) {
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs posted, so the view already has layout params. A parent other than
                    // ConstraintLayout makes the cast throw, and the change is skipped.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    // The top margin is replaced, not added to: it becomes the status bar height
                    // plus Utils.dpToPx(margin), so repeated calls give the same result.
                    params.setMargins(params.leftMargin, getStatusBarHeight(view.getContext()) + Utils.dpToPx(margin, view.getContext()), params.rightMargin, params.bottomMargin);
                    view.setLayoutParams(params);
                } catch (Exception e) {

                }
            }
        });
    }

    public static void setTopPaddingWithStatusBar(final View view, final float padding) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the margin helper, this adds to the current top padding, so each call
                // adds the status bar height and the converted padding again.
                view.setPadding(view.getPaddingLeft(),view.getPaddingTop() + getStatusBarHeight(view.getContext()) + Utils.dpToPx(padding, view.getContext()), view.getPaddingRight(), view.getPaddingBottom());
            }
        });
    }

    /**
     * Any pulse already running on the view is cancelled first; when isPlaying is false nothing
     * new starts. When true it starts an animator that repeats while the view is attached.
     */
    public static void startPulseAnimation(final View view, boolean isPlaying) {
        stopPulseAnimation(view);
        if (isPlaying) {
            // The start width is 35 dp through Utils.dpToPx. width_end is the screen width minus
            // that, so the widest frame, width_start + width_end, equals the screen width.
            final int width_start = Utils.dpToPx(35, view.getContext());
            final int width_end = view.getContext().getResources().getDisplayMetrics().widthPixels - width_start;

            // The value runs from 0 to 4 over 1800 ms and restarts forever: 0 to 0.5 fades in, 0.5
            // to 3.5 widens, and 3.5 to 4 fades out.
            final ValueAnimator animator = ValueAnimator.ofFloat(0, 4);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1800);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    //fade in
                    if (value <= 0.5) {
                        layoutParams.width = width_start;
                        view.setLayoutParams(layoutParams);
                        // Alpha climbs from 0 to 0.7 here (0.5 * 2 * 0.7), matching the pulse
                        // phase that follows.
                        view.setAlpha(value * 2f * .7f);

                    } else if (value <= 3.5) {
                        //pulse
                        layoutParams.width = (int) (width_start + width_end * (value - 0.5f) / 3f);
                        // The width grows linearly over the 3 units of this phase. At value 2.0 it
                        // is width_start + width_end * 1.5 / 3, which adds half of width_end.
                        view.setLayoutParams(layoutParams);
                        view.setAlpha( .7f);
                    } else if (value <= 4) {
                        //fade out
                        layoutParams.width = width_start + width_end;
                        view.setLayoutParams(layoutParams);
                        // Alpha drops from 0.7 at value 3.5 to 0 at value 4, for example 0.35 at
                        // 3.75.
                        view.setAlpha(.7f - (value - 3.5f) * 2f * .7f);
                    }

                }
            });

            // Restarts the animator when the view is attached again and cancels it on detach, so
            // no frames run while the view is detached.
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    animator.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                }
            };
            view.addOnAttachStateChangeListener(listener);
            // Recorded so the next startPulseAnimation on this view can unregister the listener
            // and cancel its animator.
            PULSE_LISTENERS.put(view, new WeakReference<>(listener));

            // Started directly, because the attach callback fires only on later attachments and
            // not for a view that is already attached.
            animator.start();
        }
    }

    public static void setHtmlText(TextView textView, String text) {
        textView.setText(Utils.fromHtml(text));
        // LinkMovementMethod makes the links parsed from the HTML respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setBottomPadding(View view, float margin) {
        // The bottom padding is replaced by the value truncated to int; the other sides are kept.
        view.setPadding(view.getPaddingLeft(),view.getPaddingTop(), view.getPaddingRight(), (int)margin);
    }

    public static void setBottomSheetPeekHeight(View view, int state) {
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        // State 0 gets the peek-height resource rounded to whole pixels; every other state gets a
        // peek height of 0.
        bottomSheetBehavior.setPeekHeight(Math.round(state == 0 ? FastMamaApplication.getInstance().getResources().getDimension(R.dimen.comfy_peek_height) : 0));
        // Only state 1 also forces the sheet collapsed. For example, state 2 sets the peek height
        // to 0 and leaves the sheet's state as it is.
        if (state == 1) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public static void setVisibilityWithTimeout(final View view, int visibility) {
        // The tag marks a view that already has its status listener, so each view registers one
        // listener however often this is called. Views outside FcbMainActivity skip this step and
        // only get their visibility set.
        if (view.getContext() instanceof FcbMainActivity && view.getTag(R.id.tag_view_helper) == null) {
            final FcbMainActivity activity = (FcbMainActivity) view.getContext();
            view.setTag(R.id.tag_view_helper, new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {

                }
            });
            ((FcbMainActivity) view.getContext()).getViewModel().getStatusMessage().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // A newer message cancels the pending clear from an earlier one, so each
                    // message gets its own full 6 seconds.
                    if (view.getTag(R.id.tag_view_helper_runnable) != null) {
                        Runnable runnable = (Runnable) view.getTag(R.id.tag_view_helper_runnable);
                        view.removeCallbacks(runnable);
                        view.setTag(R.id.tag_view_helper_runnable, null);
                    }
                    // Clearing the message to null re-enters this callback. That pass drops the
                    // spent runnable's tag and, since the message is null, schedules nothing.
                    if (activity.getViewModel().getStatusMessage().get() != null) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                activity.getViewModel().getStatusMessage().set(null);
                            }
                        };
                        view.postDelayed(runnable, 6 * 1000);
                        // The runnable is kept in a tag so the next change can find and cancel it.
                        view.setTag(R.id.tag_view_helper_runnable, runnable);
                    }
                }
            });
        }

        // Visibility is applied on every call, whether or not the listener was just registered.
        view.setVisibility(visibility);
    }

    public static void setProgressVisible(final ContentLoadingProgressBar progressBar, final boolean visible) {
        if (visible) {
            // Show and hide are posted, so they run from the progress bar's queue rather than
            // inside the caller.
            progressBar.post(() -> progressBar.show());
        } else {
            progressBar.post(() -> progressBar.hide());
        }
    }

    public static void updateMapRoute(final CustomMapView mapView, final int status, final AddressObj address_from, final AddressObj address_to, final int infoView_id) {
        // The info view is looked up by id from the map's root view right away; marker changes
        // wait until the map is ready.
        mapView.setInfoView(mapView.getRootView().findViewById(infoView_id));
        mapView.whenMapReady(new Runnable() {
            @Override
            public void run() {
                if (status > 0) {
                    mapView.setMarker(address_from, 0);
                    mapView.setMarker(address_to, 1);
                    // Statuses 2 and 3 focus on the start marker; any other positive status fits
                    // both markers in view.
                    if (status != 3 && status != 2) {
                        mapView.fitMarkersInView();
                    } else {
                        mapView.focusStartMarker();
                    }
                } else {
                    // A status of 0 or below clears both markers, at indexes 0 and 1.
                    mapView.removeMarker(0);
                    mapView.removeMarker(1);
                }
            }
        });
    }


}
