/*
 * Reserves fixed-size pixel gaps around RecyclerView items and paints them in one colour.
 * getItemOffsets reserves the space and onDraw paints into it, both choosing their branch by
 * layout manager: a LinearLayoutManager that is not a GridLayoutManager gets strips along its
 * scroll axis, and any other manager takes the grid path. Leading items below headerCount get no
 * offset in vertical lists and grids and are skipped by the draw passes while on screen. Grids
 * always have their inner gaps painted by drawGridBottomRight, and their outer border only when
 * drawLastRow is set.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 封装RV item到items之间的分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private Paint paint;
    //设置分割线的宽度
    private int dividerSize;
    //分割线的颜色
    private int color = Color.WHITE;
    //当第一个Item是header时，必须设置headerCount
    private int headerCount = 0;
    //默认不显示网格的最后一行下面的缝隙
    private boolean drawLastRow = false;

    /**
     * 设置缝隙的宽度和颜色
     *
     * @param gap   缝隙的宽度(px)
     *              set the gap
     * @param color 缝隙的颜色
     *              set the color
     */
    public DividerItemDecoration(int gap, int color) {
        // Passes the field's current drawLastRow, which starts false, so the border stays off
        // until setDrawLastRow is called.
        init(gap, color, drawLastRow);
    }

    private void init(int gap, int color, boolean drawLastRow) {
        this.dividerSize = gap;
        this.color = color;

        // Strips are drawn with this anti-aliased fill paint in the given colour.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(gap * 2);
        this.drawLastRow = drawLastRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there is nothing to measure, so no offsets are applied.
        if (parent.getLayoutManager() == null)
            return;
        // GridLayoutManager extends LinearLayoutManager, so it has to be excluded explicitly for
        // grids to reach the else branch.
        if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            //线性布局对应的缝隙
            LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
            // The header check applies only to vertical lists; horizontal items always get a gap
            // on both sides.
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL)//横向滚动
                outRect.set(dividerSize, 0, dividerSize, 0);
            else//纵向滚动
                if (parent.getChildAdapterPosition(view) < headerCount) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    // Each item gets dividerSize above and below, so two neighbours end up 2 *
                    // dividerSize apart; with a gap of 4 that is 8px between rows and 4px above
                    // the first.
                    outRect.set(0, dividerSize, 0, dividerSize);
                }

        } else {
            //网格布局对应的缝隙
            if (parent.getChildAdapterPosition(view) < headerCount) {
                outRect.set(0, 0, 0, 0);
            } else {
                // Every grid cell gets dividerSize on all four sides, headers excepted.
                outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent.getLayoutManager() == null)
            return;
        // Same branch test as getItemOffsets: horizontal lists get vertical strips, vertical lists
        // get horizontal strips.
        if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            //线性布局对应的绘制缝隙
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {//横向滚动
                drawVerticalDivider(c, parent);
            } else {//纵向滚动
                drawHorizontalDivider(c, parent);
            }
        } else {
            //网格布局对应的绘制缝隙
            drawGridBottomRight(c, parent);
            // The inner gaps above are always drawn; the outer border is added on top only when
            // drawLastRow is true.
            if (drawLastRow) {
                drawGridDividers(c, parent);
            }
        }
    }


    private void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Strips run the full padded height of the RecyclerView.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
        for (int i = 0; i < childCount; i++) {
            // The first headerCount children are skipped only while findFirstVisibleItemPosition() is below headerCount.
            if (i < headerCount && layoutManager.findFirstVisibleItemPosition() < headerCount) {//筛选header
                continue;
            }
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose right edge is 100 with no margin and a gap of 4 gets a strip
            // from x 100 to 104, covering only the trailing offset after it.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Strips run the full padded width of the RecyclerView.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
        for (int i = 0; i < childCount; i++) {
            if (i < headerCount && layoutManager.findFirstVisibleItemPosition() < headerCount) {//筛选header
                continue;
            }

            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts at the child's bottom plus its margin and is dividerSize tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }

        }
    }


    /**
     * 绘制网格布局外围的缝隙:第一行顶部、最后一行底部以及最左、最右两侧
     */
    private void drawGridDividers(Canvas c, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        // With no attached children nothing is drawn.
        if (childCount < 1)
            return;

        //header占了一行缝隙
        final int itemCount = headerCount != 0 && layoutManager.findFirstVisibleItemPosition() == 0 ? childCount + layoutManager.getSpanCount() - headerCount : parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            if (headerCount != 0 && layoutManager.findFirstVisibleItemPosition() == 0 && i / layoutManager.getSpanCount() == 0) {//去掉前一行header
                continue;
            }
            final View child;
            final int current;
            if (headerCount != 0 && layoutManager.findFirstVisibleItemPosition() == 0) {//按header偏移下标
                current = i - layoutManager.getSpanCount();
                child = parent.getChildAt(headerCount + current);
            } else {
                current = i;
                child = parent.getChildAt(i);
            }
            // From current 2 onward, a cell whose height differs from parent.getChildAt(current -
            // 1) gets no strips at all.
            if (current > 1 && child.getHeight() != parent.getChildAt(current - 1).getHeight())//跳过与前一个高度不同的item
                continue;
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Only cells in the first row (current below getSpanCount()) get a strip above them.
            if (current / layoutManager.getSpanCount() == 0) {//顶部的缝隙
                // The top strip reaches dividerSize past both side edges of the cell so the
                // corners are filled.
                final int top = child.getTop() - layoutParams.topMargin - dividerSize;
                final int bottom = top + dividerSize;
                final int right = child.getRight() + layoutParams.leftMargin + dividerSize;
                final int left = child.getLeft() - layoutParams.rightMargin - dividerSize;
                if (this.divider != null) {
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(c);
                }
                if (this.paint != null) {
                    c.drawRect(left, top, right, bottom, this.paint);
                }
            }
            int top;
            int bottom;
            int right;
            int left;
            // The row index current / getSpanCount() is compared with (itemCount - 1) / getSpanCount(), the last cell's
            // row, to pick the bottom row.
            if (current / layoutManager.getSpanCount() == (itemCount - 1) / layoutManager.getSpanCount()) {//底部缝隙
                // Example without headers: 7 cells and 3 spans put the last row at index 2, so
                // only cell 6 gets a bottom strip.
                top = child.getBottom() + layoutParams.bottomMargin;
                bottom = top + dividerSize;
                right = child.getRight() + layoutParams.leftMargin + dividerSize;
                left = child.getLeft() - layoutParams.rightMargin - dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }

            // The left column is current % getSpanCount() == 0 and the right column is getSpanCount() - 1. A one-column
            // grid gets both.
            if (current % layoutManager.getSpanCount() == 0) {//左边的缝隙

                // Side strips extend dividerSize above and below the cell so they meet the top and
                // bottom strips.
                top = child.getTop() - layoutParams.topMargin - layoutParams.bottomMargin - dividerSize;
                bottom = child.getBottom() + dividerSize;
                left = child.getLeft() - layoutParams.leftMargin - dividerSize;
                right = left + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
            if (current % layoutManager.getSpanCount() == layoutManager.getSpanCount() - 1) {//右边的缝隙

                top = child.getTop() - layoutParams.topMargin - layoutParams.bottomMargin - dividerSize;
                bottom = child.getBottom() + dividerSize;
                // The right strip starts at the cell's right edge plus its margin and is
                // dividerSize wide.
                left = child.getRight() + layoutParams.rightMargin;
                right = left + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    /**
     * 绘制网格布局内部的缝隙:非最后一行的底部和非最后一列的右侧
     */
    private void drawGridBottomRight(Canvas c, RecyclerView parent) {
        // This is the complement of drawGridDividers. It draws bottoms for every row but the one
        // at (itemCount - 1) / getSpanCount(), and right sides for every column but the last.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        if (childCount < 1)
            return;

        //header占了一行缝隙
        final int itemCount = headerCount != 0 && layoutManager.findFirstVisibleItemPosition() == 0 ? childCount + layoutManager.getSpanCount() - headerCount : parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            if (headerCount != 0 && layoutManager.findFirstVisibleItemPosition() == 0 && i / layoutManager.getSpanCount() == 0) {//去掉前一行header
                continue;
            }
            final View child;
            final int current;
            if (headerCount != 0 && layoutManager.findFirstVisibleItemPosition() == 0) {//按header偏移下标
                current = i - layoutManager.getSpanCount();
                child = parent.getChildAt(headerCount + current);
            } else {
                current = i;
                child = parent.getChildAt(i);
            }
            if (current > 1 && child.getHeight() != parent.getChildAt(current - 1).getHeight())//跳过与前一个高度不同的item
                continue;
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top;
            int bottom;
            int right;
            int left;
            // Example without headers: 7 cells and 3 spans give bottom strips to cells 0 to 5 but
            // not 6, and right strips to columns 0 and 1 only.
            if (current / layoutManager.getSpanCount() != (itemCount - 1) / layoutManager.getSpanCount()) {//底部缝隙
                top = child.getBottom() + layoutParams.bottomMargin;
                bottom = top + dividerSize;
                right = child.getRight() + layoutParams.leftMargin + dividerSize;
                left = child.getLeft() - layoutParams.rightMargin - dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }

            if (current % layoutManager.getSpanCount() != layoutManager.getSpanCount() - 1) {//右边的缝隙

                // The strip extends dividerSize beyond the cell's top and bottom so adjacent
                // bottom strips join it at the corners.
                top = child.getTop() - layoutParams.topMargin - layoutParams.bottomMargin - dividerSize;
                bottom = child.getBottom() + dividerSize;
                left = child.getRight() + layoutParams.rightMargin;
                right = left + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    /**
     * Adapter positions below this count get zero offsets in vertical lists and grids, and each
     * draw pass skips them while they are on screen.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * When true, onDraw() also draws the grid's outer edges through drawGridDividers.
     */
    public void setDrawLastRow(boolean drawLastRow) {
        this.drawLastRow = drawLastRow;
    }
}
