// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
package us.zoom.androidlib.app;

import androidx.fragment.app.DialogFragment;

public class ZMDialogFragment extends DialogFragment {
}
