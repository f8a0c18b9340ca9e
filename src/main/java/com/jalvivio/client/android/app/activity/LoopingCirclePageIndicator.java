/*
 * Draws a row of page dots for a ViewPager and maps pager positions onto real pages, so a looping
 * adapter shows one dot per distinct page. setViewPager makes this view the pager's page listener,
 * and page events update mCurrentPage. onDraw lays out realCount dots centred in the width and
 * fills the current one.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager whose adapter loops its pages (LoopingPagerAdapter): one dot
 * per real page, the current one filled. mCurrentPage is the real page shown.
 */
public class LoopingCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final float RADIUS_DP = 4f;

    public int mCurrentPage;
    private ViewPager mViewPager;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels: 4dp times the screen density, e.g. 12px at density 3.
     */
    private final float mRadius;

    public LoopingCirclePageIndicator(Context context) {
        super(context);
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintStroke.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaching from the previous pager stops its page changes from moving these dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = toRealPage(viewPager.getCurrentItem());
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    private int realCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // A plain adapter's count is used as is, so the dots also work for pagers that do not
        // loop.
        return adapter instanceof LoopingPagerAdapter ? ((LoopingPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private int toRealPage(int position) {
        int count = realCount();
        // Example: with 3 real pages, pager position 7 gives 7 % 3 = 1. Without an adapter the
        // count is 0 and page 0 is returned, which avoids a division by zero.
        return count == 0 ? 0 : position % count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Tracked while scrolling but not redrawn; the dot moves on the next draw, which
        // onPageSelected requests.
        mCurrentPage = toRealPage(position);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = toRealPage(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits 4 radii (a dot's diameter plus one radius above and below) plus vertical
        // padding; the width follows the parent's spec.
        int height = (int) (mRadius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = realCount();
        if (count == 0) {
            return;
        }
        float gap = mRadius * 3;
        // Dot centres are 3 radii apart and the row is centred in the padded width. Example: width
        // 200, no padding, radius 4, 3 dots: gap 12, start (200 − 24) / 2 = 88, so the dots sit at
        // 88, 100 and 112.
        float start = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (count - 1)) / 2f + getPaddingLeft();
        float y = getHeight() - getPaddingBottom() - mRadius * 2;
        for (int i = 0; i < count; i++) {
            float x = start + gap * i;
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
            // A stroke colour of 0, fully transparent and the Paint default, means no ring is
            // drawn.
            if (mPaintStroke.getColor() != 0) {
                canvas.drawCircle(x, y, mRadius, mPaintStroke);
            }
        }
    }
}
