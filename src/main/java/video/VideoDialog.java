package video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import mobi.sytario.fastsky.objects.FastSkyMediaConfig;
import mobi.sytario.fastsky.ui.VideoWebView;

/**
 * Plays the sky tour's video (the SKYTOUR id of the saved media config) in a dialog.
 */
public class VideoDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoWebView video = new VideoWebView(inflater.getContext(), null);
        video.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (220 * inflater.getContext().getResources().getDisplayMetrics().density)));
        video.loadVideo(FastSkyMediaConfig.getFromLocal().getSkyTourVideo());
        return video;
    }
}
