/*
 * Draws a horizontal step indicator: a row of text labels, with a round marker above each one and
 * lines joining the markers. setType picks one of three fixed label sets and setChecked picks the
 * current step. Neither method redraws, so changes appear on the next draw. onDraw measures the
 * labels and spreads the leftover width evenly between them. Each label's centre becomes the x of
 * its marker and of the line ends. Steps before the checked index get a filled small marker and
 * highlighted lines, the checked step gets a large marker, and later steps get small plain markers
 * with grey text.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.R;

public class OrderDetailTitleView extends View {

  private TextPaint textPaint;
  private int color = Color.RED;
  private PaintFlagsDrawFilter mDrawFilter; // 过滤器

  private float textSize = 0;
  private String orderStateTexts[] = null;
  private String machineTexts[] = null;
  private String closedTexts[] = null;
  private String currentTexts[] = null;
  private int textCount = 0;
  private float textWidths[] = null;
  private Paint linePaint = null;
  private int type = -1;

  public OrderDetailTitleView(Context context) {
    super(context);
    init(null, 0);
  }

  public OrderDetailTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public OrderDetailTitleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  /**
   * 当前选中的节点
   */
  int checkedIndex = -1;

  private void init(AttributeSet attrs, int defStyle) {
    orderStateTexts = new String[] { "审核中", "待支付", "人工精转", "查看结果" };//4个节点
    machineTexts = new String[] { "待支付", "机器快转", "查看结果" };
    closedTexts = new String[] { "已关闭" };

    // currentTexts stays null until setType receives 1, 2 or 3, and until then onDraw draws only
    // the background.
    currentTexts = null;

    initPaints();
//最后一步：设置过滤
    mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  private void initPaints() {
    textPaint = new TextPaint();
    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setTextSize(textSize);
    textPaint.setAntiAlias(true);//抗锯齿

    // This dimension replaces the zero size set just above, so label measurement uses the resource
    // size.
    textPaint.setTextSize(getResources().getDimension(R.dimen.order_detail_title_size));

    linePaint = new Paint();
    linePaint.setColor(getResources().getColor(R.color.bot_stroke));
    linePaint.setAntiAlias(true);
    // The stroke width sets the thickness of every connecting line drawn in onDraw.
    float lineWidth =
        getResources().getDimensionPixelSize(R.dimen.order_title_line_h);
    linePaint.setStrokeWidth(lineWidth);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The filter adds anti-aliasing and bitmap filtering to everything drawn on this canvas
    // afterwards, including the marker drawables.
    canvas.setDrawFilter(mDrawFilter);//抗锯齿和位图过滤

    if (null == currentTexts) return;

    textCount = currentTexts.length;
    // Widths are measured again on every draw, so a new label set from setType is laid out
    // correctly.
    textWidths = new float[textCount];
    float totalWidth = 0;
    int viewWidth = getMeasuredWidth();
    for (int i = 0; i < textCount; i++) {
      textWidths[i] = textPaint.measureText(currentTexts[i]);

      totalWidth += textWidths[i];
    }
    float interval = 0;
    if (textCount > 1) {
      // The gap puts the first label flush left and the last flush right. For example, a 300 px
      // view with widths 40, 60 and 40 gives (300-140)/2 = 80, so labels start at 0, 120 and 260,
      // and the last one ends at 300.
      interval = (viewWidth - totalWidth) / (textCount - 1);
    } else if (textCount == 1) {
      // With one label, half the view width is used as that label's centre x.
      interval = viewWidth / 2f;
    }

    float xStart = 0;

    Drawable big_check = getResources().getDrawable(R.drawable.bot_round_check);
    Drawable big_checked = getResources().getDrawable(R.drawable.bot_round_checked);
    float big_size = (float) getResources().getDimensionPixelSize(R.dimen.bot_big_size);

    Drawable small_normal = getResources().getDrawable(R.drawable.bot_round_normal);
    float small_size = (float) getResources().getDimensionPixelSize(R.dimen.bot_normal_size);

    Drawable check = null;
    float round_top = getResources().getDimension(R.dimen.order_detail_title_top);
    // The text baseline sits below the marker row, offset by the top margin plus one large marker
    // height.
    float circle_top = round_top + big_size;

    float roundX = 0;

    // This is the marker centre before startY shifts it: half a large marker plus 2 px from the
    // top.
    float roundY = big_size / 2f + 2;//圆心纵坐标

    float intervalX = 0;
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // startY centres the block of marker, margin and text descent vertically, and every y below
    // adds it.
    float startY = (getMeasuredHeight() - big_size - round_top - fontMetrics.bottom) / 2;

    float[] drawX = new float[textCount];

    // Labels start in the active colour. The loop switches to grey at the first index past
    // checkedIndex and never switches back.
    textPaint.setColor(getResources().getColor(R.color.list_item));
    // A single label, such as the closed state, is centred under a large unchecked marker, and
    // checkedIndex is ignored.
    if (1 == textCount) {
      roundX = interval;
      canvas.drawText(currentTexts[0], xStart + roundX - textWidths[0] / 2, circle_top + startY,
          textPaint);
      drawX[0] = roundX;

      check = big_check;
      check.setBounds(
          (int) (roundX - big_size / 2),
          (int) (roundY - big_size / 2 + startY),
          (int) (roundX - big_size / 2 + big_size),
          (int) (roundY + big_size / 2 + startY)
      );
      check.draw(canvas);
    } else {
      for (int i = 0; i < textCount; i++) {
        if (i > checkedIndex) {
          textPaint.setColor(getResources().getColor(R.color.bot_stroke));
        }
        intervalX = i * interval;
        canvas.drawText(currentTexts[i], xStart + intervalX, circle_top + startY, textPaint);
        // xStart holds the total width of the labels drawn so far. With i times the gap, it gives
        // the next label's left edge and this label's centre. In the example above, the centres
        // are 20, 150 and 280.
        xStart += textWidths[i];
        // 记录文字中心位置，作为圆圈的横坐标
        drawX[i] = xStart + intervalX - textWidths[i] / 2;
      }

      //画线
      linePaint.setColor(getResources().getColor(R.color.bot_stroke));
      // Grey lines join every pair of neighbouring markers, stopping half a small marker short of
      // each centre.
      for (int i = 0; i < textCount - 1; i++) {
        canvas.drawLine(drawX[i] + small_size / 2f, roundY + startY, drawX[i + 1] - small_size / 2f,
            roundY + startY, linePaint);
      }
      linePaint.setColor(getResources().getColor(R.color.list_item));
      for (int i = 0; i < textCount - 1; i++) {
        // Highlighted lines overdraw only the segments before checkedIndex. With checkedIndex 2,
        // segments 0 to 1 and 1 to 2 are coloured, and with -1, none are.
        if (i >= checkedIndex) break;

        canvas.drawLine(drawX[i], roundY + startY, drawX[i + 1], roundY + startY, linePaint);
      }

      //画圈
      for (int i = 0; i < textCount; i++) {
        // Steps already passed use the checked drawable at the small size.
        if (i < checkedIndex) {
          check = big_checked;
          check.setBounds(
              (int) (drawX[i] - small_size / 2f),
              (int) (roundY - small_size / 2f + startY),
              (int) (drawX[i] - small_size / 2f + small_size),
              (int) (roundY + small_size / 2f + startY)
          );
        } else if (checkedIndex == i) {
          // The current step gets the unchecked drawable at the large size, centred on its label.
          check = big_check;
          check.setBounds(
              (int) (drawX[i] - big_size / 2f),
              (int) (roundY - big_size / 2f + startY),
              (int) (drawX[i] - big_size / 2f + big_size),
              (int) (roundY + big_size / 2f + startY)
          );
        } else if (i > checkedIndex) {
          // Steps not yet reached get the plain drawable at the small size.
          check = small_normal;
          check.setBounds(
              (int) (drawX[i] - small_size / 2f),
              (int) (roundY - small_size / 2f + startY),
              (int) (drawX[i] - small_size / 2f + small_size),
              (int) (roundY + small_size / 2f + startY)
          );
        }
        // The three branches cover every index relative to checkedIndex, so check is always set
        // here.
        check.draw(canvas);
      }
    }
  }

  public void setChecked(int index) {
    // The new index is only stored, so it shows after the next redraw.
    checkedIndex = index;
  }

  public void setType(int type) {
    this.type = type;

    // Any other value changes only the stored type and keeps the current label set.
    if (1 == type) {
      currentTexts = machineTexts;
    } else if (2 == type) {
      currentTexts = orderStateTexts;
    } else if (3 == type) {
      currentTexts = closedTexts;
    }
  }
}
