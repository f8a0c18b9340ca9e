/*
 * Lays out RecyclerView children in a line and, after each layout pass and each horizontal scroll,
 * scales every attached child by its horizontal distance from the middle, so the centred item is
 * largest. When scrolling becomes idle, the child with the largest Y scale is taken as the
 * selection. That child gets the primary circle background, the others get the low-contrast one,
 * and its text is passed to the registered listener. Item views are cast to TextView, so every
 * child must be a TextView.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;

public class PickerLayoutManager extends LinearLayoutManager {
	/**
	 * The amount taken off the 1.3 base scale at full distance; with 0.5, the scale runs from 1.3
	 * at the centre down to 0.8.
	 */
	private float scaleDownBy = (float) 0.5;
	/**
	 * Fraction of the half-width over which the scale shrinks; children farther away than this
	 * keep the minimum scale.
	 */
	private float scaleDownDistance = (float) 0.9;
	private boolean changeAlpha = true;
	private onScrollStopListener onScrollStopListener;
	private Context context;
	/**
	 * Cleared after the first child is highlighted in the first scaleDownView call, so that
	 * highlight happens once per instance.
	 */
	private boolean isFirst=true;
	/**
	 * Text of the child chosen when scrolling last stopped; passed to the listener.
	 */
	String value;

	public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		this.context = context;
	}

	//  Line에서 Cell의 Layout이 계산되어 그려지기 전에 불러와 진다.
	@Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		super.onLayoutChildren(recycler, state);
		scaleDownView();

	}

	// 아이템 하나가 선택될때는 scrool이 아니라 scrollHorizontallyBy가 불러와 져서 다시 계산.
	@Override public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// In vertical orientation no horizontal distance is consumed and no rescaling is done.
		if (getOrientation() == RecyclerView.HORIZONTAL) {
			int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
			scaleDownView();
			return scrolled;
		} else {
			return 0;
		}

	}

	//Scale의 최대 기준이 되는 위치(보통은 중앙으로 그 외의 위치는 아니라고 생각.)
	//중앙의 위치 - 각각의 View의 위치 = 그 위치에서의 scale을 한다.
	private void scaleDownView() {
		// Example: width 1000 gives mid 500, and with scaleDownDistance 0.9 the distance is 450.
		float mid = getWidth() / (float) 2;
		//scaleDown을 시작하는 시점(이게 있으면 바로 줄지 않는다.)
		float distance = scaleDownDistance * mid;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
			if(isFirst){
				TextView textView= (TextView) getChildAt(i);
				textView.setTextColor(ContextCompat.getColor(context, R.color.high_contrast_color));
				textView.setBackgroundResource(R.drawable.circle_bg_primary_color);
				isFirst=false;
			}

			// scaleDownBy *-1(계속 축소시키기 위해서)  * 비율(0 -> 1)
			float scale = scaleDownBy * -1.0f * Math.min(distance, Math.abs(mid - childMid)) / distance + 1.3f;
			child.setScaleX(scale);
			child.setScaleY(scale);
			if (changeAlpha) {
				// Alpha follows the same value as the scale, so items fade as they move
				// off-centre.
				child.setAlpha(scale);
			}
		}
	}
	/**
	 * selectedIndex is a child index among the currently attached views, not an adapter position.
	 */
	public void updateSelectedItem(int selectedIndex) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView textView= (TextView) getChildAt(i);
			if (i==selectedIndex){
				textView.setTextColor(ContextCompat.getColor(context, R.color.high_contrast_color));
				textView.setBackgroundResource(R.drawable.circle_bg_primary_color);
			}else {
				textView.setTextColor(ContextCompat.getColor(context, R.color.high_contrast_color));
				textView.setBackgroundResource(R.drawable.circle_bg_low_contract_color);
			}
		}
	}
	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);

		if (state == RecyclerView.SCROLL_STATE_IDLE && onScrollStopListener != null) {
			// maxScale starts at 0, so any positive scale wins; on equal scales the strict
			// comparison keeps the lower index.
			float maxScale = 0;
			int centralPosition = 0;

			for(int i=0; i < this.getChildCount(); i++){
				if (maxScale < this.getChildAt(i).getScaleY()){
					maxScale = this.getChildAt(i).getScaleY();
					centralPosition = i;
				}
			}
			for (int i = 0; i < getChildCount(); i++) {
				TextView textView = (TextView) getChildAt(i);
				if (i == centralPosition) {
					textView.setTextColor(ContextCompat.getColor(context, R.color.high_contrast_color));
					textView.setBackgroundResource(R.drawable.circle_bg_primary_color);
					value = textView.getText().toString();
				} else {
					textView.setTextColor(ContextCompat.getColor(context, R.color.high_contrast_color));
					textView.setBackgroundResource(R.drawable.circle_bg_low_contract_color);
				}
			}

			// The position reported is the child index of the selected view, not its adapter
			// position.
			onScrollStopListener.selectedView(this.getChildAt(centralPosition), centralPosition,value);
		}

	}

	public float getScaleDownBy() {
		return scaleDownBy;
	}

	public void setScaleDownBy(float scaleDownBy) {
		this.scaleDownBy = scaleDownBy;
	}

	public float getScaleDownDistance() {
		return scaleDownDistance;
	}

	public void setScaleDownDistance(float scaleDownDistance) {
		this.scaleDownDistance = scaleDownDistance;
	}

	public boolean isChangeAlpha() {
		return changeAlpha;
	}

	public void setChangeAlpha(boolean changeAlpha) {
		this.changeAlpha = changeAlpha;
	}

	public void setOnScrollStopListener(PickerLayoutManager.onScrollStopListener onScrollStopListener) {
		this.onScrollStopListener = onScrollStopListener;
	}

	public interface onScrollStopListener {
		void selectedView(View view, int position,String value);
	}
}
