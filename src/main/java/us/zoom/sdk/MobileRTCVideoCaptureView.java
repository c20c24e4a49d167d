/*
 * Hands this view's drawing surface to the shared VideoCapturer. Each constructor registers the
 * view as the callback on its own holder. When the surface is created, its holder is passed to the
 * capturer; when the surface is destroyed, the capturer is told it is no longer valid.
 */
package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belrozo.nydus.VideoCapturer;

public class MobileRTCVideoCaptureView extends SurfaceView implements SurfaceHolder.Callback
{
    private SurfaceHolder holder;
 
    public MobileRTCVideoCaptureView(Context context) 
    {
        super(context);
        init();
    }

    public MobileRTCVideoCaptureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MobileRTCVideoCaptureView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer type is needed for camera preview on old Android versions; newer versions
        // ignore this call and set the type themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        VideoCapturer.getInstance().setSurfaceHolder(holder);
    }
 
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	VideoCapturer.getInstance().onSurfaceInvalidated();
    }

    /**
     * Format and size changes are not forwarded; the capturer keeps the holder it received on
     * creation.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }
}
