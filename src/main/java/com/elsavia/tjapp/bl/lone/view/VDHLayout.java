/*
 * A RelativeLayout whose last child is a floating square view that the user can drag within the
 * layout's bounds through ViewDragHelper, with short taps on it reported to OnDragClickListener.
 * On each down, onInterceptTouchEvent tests whether the touch hits the view's last known box
 * (dragX, mLastY, size). Dragging is allowed only when it does, or when a drag starts from the
 * left edge. onViewPositionChanged records the new position, and onLayout places the view there
 * again, so a relayout does not undo a drag. The square side is taken once from the larger
 * measured side.
 */
package com.elsavia.tjapp.bl.lone.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.elsavia.tjapp.utils.log.Logger;

/**
 * 可拖动最高层布局
 */

public class VDHLayout extends RelativeLayout implements View.OnClickListener{
    /**
     * The last child, picked in onFinishInflate.
     */
    private View dragView;
    private ViewDragHelper mDragger;
    /**
     * True only from a down that hits the drag view until the following up; tryCaptureView and
     * checkTap both require it.
     */
    private boolean dragCandidate=false;
    /**
     * Both equal size after a layout with a drag view; the clamps and the hit test use them.
     */
    private int dragWidth,dragHeight;
    private boolean pendingFlag=false;
    boolean dragStarted=false;
    long lastDownTime=0;
    MotionEvent lastDownEvent=null;
    /**
     * Top-left of the drag view in layout pixels; -1 for both means it has not been placed yet.
     */
    float dragX=-1,mLastY=-1;
    private OnDragClickListener clickListener;
    /**
     * Side of the square the view is laid out at; 0 until the first layout computes it.
     */
    int size=0;

    public interface OnDragClickListener{
        void onDragViewTapped();
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // `this` is a View.OnClickListener and not an OnDragClickListener, so this call goes to
        // View.setOnClickListener, and that onClick only logs. The tap listener is set through the
        // overload at the end of the class.
        setOnClickListener(this);
        mDragger = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            /**根据返回的结果 是否允许拖动当前的view**/
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return (child == dragView && dragCandidate);
            }


            /**当拖动的时候 纵向返回值的大小**/
            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Keeps the view fully inside vertically. Example: a layout 1920 high with
                // dragHeight 200 limits top to 0..1720.
                return Math.min(Math.max(0,top), getMeasuredHeight()- dragHeight);//限制不可拖出屏幕
            }
            /**当拖动的时候 横向返回值的大小**/
            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Example: a layout 1080 wide with dragWidth 200 limits left to 0..880.
                return Math.min(Math.max(0,left), getMeasuredWidth()- dragWidth);//限制不可拖出屏幕
            }

            /**当拖动动作结束以后 */
            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Brings the released view to the front of the children so it is drawn above its
                // siblings.
                dragView.bringToFront();
            }

            /**当边界被识别的时候 关联 当前拖动的view*/
            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // captureChildView does not consult tryCaptureView, so a drag from the left edge
                // takes the view even without a hit on it.
                mDragger.captureChildView(dragView, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A nonzero range lets the helper claim horizontal moves for the drag view only.
                // The vertical range below is given for any child.
                return dragView == child ? child.getWidth() : 0;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }


            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Saving the position here lets onLayout and the next hit test use where the view
                // was dragged.
                dragX = changedView.getX();
                mLastY = changedView.getY();
            }
        });

        mDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }


    /**当点击layout时候 将事件 分发到 viewdraghelper*/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                //按下时，判断是否触摸到拖动视图
                if(dragX<ev.getX()&&ev.getX()<dragX+ dragWidth && mLastY < ev.getY()&& ev.getY()<mLastY+ dragHeight){
                    dragCandidate=true;
                    // lastDownTime and lastDownEvent are updated only by a down inside the drag
                    // view's last known bounds. checkTap measures from them.
                    lastDownTime=System.currentTimeMillis();
                    if(lastDownEvent!=null) lastDownEvent.recycle();
                    lastDownEvent=MotionEvent.obtain(ev);
                }else{
                    dragCandidate=false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                //释放后，检测是否构成点击拖动
                checkTap(System.currentTimeMillis(),ev);
                dragCandidate=false;
                break;
            default:
                Logger.e("onInterceptTouchEvent","--");
        }
        // Lets the helper decide whether to take over the gesture from the children.
        return mDragger.shouldInterceptTouchEvent(ev);
    }

    private void checkTap(long currentTimeMillis, MotionEvent ev) {
        // A tap counts when the down landed on the drag view, less than 200 ms has passed since
        // lastDownTime and isSmallMove holds. It is reported only if a listener is set.
        if(dragCandidate&&200>(currentTimeMillis-lastDownTime)&&isSmallMove(ev)&&clickListener!=null){
            //释放 拖动事件短于200毫秒，且移动距离小于5, 触发拖动视图的点击事件
            Logger.e("触发点击","---");
            clickListener.onDragViewTapped();
        }
    }

    private boolean isSmallMove(MotionEvent ev) {
        // Both axes must move under 5 pixels. Example: a down at (100,100) and an up at (103,96)
        // counts, but an up at (106,100) does not.
        return Math.abs(lastDownEvent.getY()- ev.getY())<5&& Math.abs(lastDownEvent.getX()- ev.getX())<5;
    }

    /**将事件 分发到 viewdraghelper*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
             break;
            case MotionEvent.ACTION_UP:
                Logger.e("onTouchEvent", "--ACTION_UP");
                dragCandidate=false;
                break;
            default:
                Logger.e("onTouchEvent","--");
        }
        //viewdraghelper消耗事件，处理是否拖动dragview
        mDragger.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the helper can go on
        // dragging.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the RelativeLayout pass, so the drag view's own position replaces the one the
        // layout rules gave it.
        layoutDragView();
        if (dragView!=null) {
            // These hold the square size the view is laid out at, and they are what the clamps
            // and the hit test use.
            dragWidth = size;
            dragHeight = size;
        }

    }

    /**布局拖动视图*/
    private void layoutDragView() {
        // First placement: x 80, y the smaller of 400 and (layout height − view height). Example:
        // a 300 high layout with a 120 high view puts the view at y 180.
        if(dragX==-1 && mLastY==-1){
            dragX=80;
            mLastY=Math.min(400,getMeasuredHeight()- dragView.getMeasuredHeight());
        }
        // Computed only once. Example: a view measured 120 wide and 160 high gets size 160.
        if(size==0){
            if (dragView.getMeasuredHeight() == dragView.getMeasuredWidth()) {
                size =dragView.getMeasuredHeight();
            } else {
                size=Math.max(dragView.getMeasuredHeight(),dragView.getMeasuredWidth());
            }
        }
        // Laid out as a size × size square even when the measured view is not square.
        dragView.layout((int)dragX, (int)mLastY, (int)(dragX + size), (int)(mLastY + size));
    }

    /**拖动视图重置位置*/
    public void resetDragPosition() {
        dragX=80;
        mLastY=Math.min(400,getMeasuredHeight()- dragView.getMeasuredHeight());
        if (size==0) {
            if (dragView.getMeasuredHeight() == dragView.getMeasuredWidth()) {
                size =dragView.getMeasuredHeight();
            } else {
                size=Math.max(dragView.getMeasuredHeight(),dragView.getMeasuredWidth());
            }
        }
        dragView.layout((int)dragX, (int)mLastY, (int)(dragX + size),(int)( mLastY + size));
        Logger.e("Dragview h:"+dragView.getHeight(), "Dragview w:"+dragView.getWidth());
    }


    private int getOritation(){
        if(getMeasuredHeight()>getMeasuredWidth()){
            return Configuration.ORIENTATION_PORTRAIT;
        }else{
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    public void computeScroll() {
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        /**
         * 获得要拖动的视图
         */
        dragView = getChildAt(getChildCount()-1);
        for(int i=0;i<getChildCount();i++){
        }
    }

    @Override
    public void onClick(View v) {
        Logger.e("vdh onClick","----");
    }
    /**
     * An overload with a different parameter type from View.setOnClickListener; only the listener
     * set here receives taps on the drag view.
     */
    public void setOnClickListener(OnDragClickListener l) {
        clickListener=l;
    }

}
