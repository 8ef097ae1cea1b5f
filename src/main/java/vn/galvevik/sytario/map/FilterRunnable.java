/*
 * Deferred autocomplete step posted by AddUserLocationTextWatcher: when run, it drops the
 * adapter's previous results and filters with the query captured at posting time.
 */
package vn.galvevik.sytario.map;

class FilterRunnable implements Runnable {

    final AddUserLocationActivity activity;
    final String query;

    FilterRunnable(AddUserLocationActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    public void run() {
        try {
            activity.autocompleteAdapter.clearResults();
            activity.autocompleteAdapter.getFilter().filter(query);
        } catch (Exception ignored) {
        }
    }
}
