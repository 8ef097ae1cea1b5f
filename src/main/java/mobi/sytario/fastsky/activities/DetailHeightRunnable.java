package mobi.sytario.fastsky.activities;

/**
 * Passes the measured height of the order detail content to the map fragment
 */
class DetailHeightRunnable implements Runnable {
    final SkyDetailOrderActivity detailActivity;
    DetailHeightRunnable(SkyDetailOrderActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void run() {
        detailActivity.mapFragment.moveCameraToHelicopter(detailActivity.mContentView.getHeight());
    }
}
