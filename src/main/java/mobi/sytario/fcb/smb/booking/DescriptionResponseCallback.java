package mobi.sytario.fcb.smb.booking;

import com.google.gson.JsonElement;

import app.fare.CarRequestInfo;

/**
 * Callback for parsing description API response
 */
class DescriptionResponseCallback extends com.google.protobuf.h_2 {
    private String description;
    final FcbBookingFragmentV2 fragment;

    DescriptionResponseCallback(FcbBookingFragmentV2 fragment) {
        this.fragment = fragment;
    }

    /**
     * A null element, a missing "description" field or any parse error returns false rather than
     * throwing.
     */
    @Override
    public boolean b(int code, JsonElement element) {
        try {
            if (element != null && element.i().p("description")) {
                description = element.i().o("description").l();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void d() {
        // Fills request info from the description only when none is set and booking type is 1, so
        // text already placed there is kept.
        CarRequestInfo currentRequest = (CarRequestInfo) fragment.viewModel.getRequestInfo().e();
        if (currentRequest == null && fragment.viewModel.getBookingType().e() == 1) {
            fragment.viewModel.getRequestInfo().f(
                    new CarRequestInfo(description, "NONE", false)
            );
        }
    }

    @Override
    public void a(int code, String msg) {
        // Do nothing on error
    }
}
