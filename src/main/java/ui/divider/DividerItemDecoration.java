/*
 * Draws divider strips between RecyclerView items, using the theme's listDivider drawable, a
 * solid-colour paint, or both. getItemOffsets reserves dividerSize pixels below every item. onDraw
 * paints at the attached children's current positions, according to the orientation given at
 * construction.
 */
package ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc: RecyclerView Item divider线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * Theme attribute read in the constructor to get the default divider drawable.
   */
  private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

  private Paint paint;
  private int dividerSize = 2;

  private Drawable divider;
  private int orientation;
  private float leftOffset = 0;

  public DividerItemDecoration(Context context, int orientation) {
    if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
      throw new IllegalArgumentException("请输入正确的参数！");
    }
    this.orientation = orientation;
    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    divider = a.getDrawable(0);
    a.recycle();
  }

  /**
   * Adds a filled paint of the given colour and size. Without this constructor, paint stays null
   * and only the drawable is drawn, and only in the vertical case.
   */
  public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
    this(context, orientation);
    this.dividerSize = dividerSize;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(dividerColor);
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // The same bottom inset is used for both orientations; with the default size, this adds 2
    // pixels below each item.
    outRect.set(0, 0, 0, dividerSize);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    if (orientation == LinearLayout.VERTICAL) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }

  public void setLeftOffset(float leftOffset) {
    this.leftOffset = leftOffset;
  }

  /**
   * Draws a paint-only strip under each attached child, from the left padding plus leftOffset to
   * the right padding edge; top and bottom hold these x bounds. For example, paddingLeft 16,
   * leftOffset 72, width 1080, paddingRight 0, child bottom 200, bottomMargin 0 and size 2 give
   * the rect (88, 200, 1080, 202).
   */
  private void drawHorizontal(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingLeft();
    final int bottom = parent.getMeasuredWidth() - parent.getPaddingRight();
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int size = child.getBottom() + params.bottomMargin;
      final int bottom_ = size + dividerSize;
      if (paint != null) {
        c.drawRect(top + leftOffset, size, bottom, bottom_, paint);
      }
    }
  }

  /**
   * Draws a strip dividerSize wide just right of each attached child, spanning the parent's padded
   * height. When both exist, the drawable is drawn first and the paint on top of it.
   */
  private void drawVertical(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int size = child.getRight() + params.rightMargin;
      final int right = size + dividerSize;
      if (divider != null) {
        divider.setBounds(size, top, right, bottom);
        divider.draw(c);
      }
      if (paint != null) {
        c.drawRect(size, top, right, bottom, paint);
      }
    }
  }
}
