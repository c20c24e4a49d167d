// Stand-in for the video-meeting engine's camera capturer (the engine is not served): it only keeps the
// surface the preview view hands over, and forgets it when the surface goes away.
package com.belrozo.nydus;

import android.view.SurfaceHolder;

public class VideoCapturer {
    private static final VideoCapturer INSTANCE = new VideoCapturer();

    private SurfaceHolder mSurfaceHolder;

    public static VideoCapturer getInstance() {
        return INSTANCE;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public void onSurfaceInvalidated() {
        mSurfaceHolder = null;
    }
}
