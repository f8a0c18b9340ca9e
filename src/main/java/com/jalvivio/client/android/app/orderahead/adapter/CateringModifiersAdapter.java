/*
 * BaseExpandableListAdapter for catering options. Each group in the list is one header row that
 * shows its name. The group's getItems() entries are its child rows, each showing a name, a price
 * and a sized image and arrow. calculateSize turns the given width and height into pixel sizes
 * once, in the constructor. Both row builders then apply those sizes on every call, so a recycled
 * row is always resized.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Created adapter for displaying catering options list
 */
public class CateringModifiersAdapter extends BaseExpandableListAdapter {

	/**
	 * Put in front of every formatted price shown in a child row.
	 */
	public static final String PREFIX_COST = "$";
	/**
	 * The empty list is replaced by the constructor's list; every group in it must return a
	 * non-null getItems(), or counting and binding its children throws.
	 */
	List<GroupItems> modifiersList = new ArrayList<>();

	Activity activity;

	int width;
	int height;

	Store store;

	int itemImageWidth = 0;
	int itemImageHeight = 0;
	int contentLayoutLeftRightSpace = 0;
	int caloriesLeftRightSpace = 0;
	int contentLayoutTopBottomSpace = 0;
	int priceTextTopSpace = 0;

	int arrowIconWidth = 0;
	int arrowIconHeight = 0;

	/**
	 * Initialize the view
	 *
	 * @param context
	 * @param modifiersList
	 * @param width
	 * @param height
	 * @param store
	 */
	public CateringModifiersAdapter(Activity context, List<GroupItems> modifiersList, int width,
			int height, Store store) {

		this.activity = context;
		this.modifiersList = modifiersList;

		this.width = width;
		this.height = height;
		this.store = store;

		// Must run before any row is built, since getChildView and getGroupView read every size
		// field it sets.
		calculateSize();
	}

	/**
	 * Returns the item at childPosition in the group's item list.
	 */
	@Override
	public GroupItems getChild(int groupPosition, int childPosition) {

		// Both indexes must be in range; getChildView uses this to find the item it binds.
		return modifiersList.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// IDs are positions within a group, so child 0 of every group has ID 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		final GroupItems childProduct = getChild(groupPosition, childPosition);

		// Rows are only inflated when there is none to reuse; everything below runs on every call,
		// so a reused row has its margins, sizes and visibility set again.
		if (convertView == null) {

			LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());

			convertView = infalInflater.inflate(R.layout.menu_item_list, parent, false);
		}

		RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
		LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
		LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
		TextView itemNameTextView = (TextView) convertView.findViewById(R.id.itemNameTextView);
		TextView calTextView = (TextView) convertView.findViewById(R.id.calTextView);
		TextView itemPriceTextView = (TextView) convertView.findViewById(R.id.itemPriceTextView);
		TextView itemDividerTextView = (TextView) convertView.findViewById(R.id.itemDividerTextView);
		ImageView itemImageView = (ImageView) convertView.findViewById(R.id.itemImageView);
		LinearLayout itemDetailLayout = (LinearLayout) convertView
				.findViewById(R.id.itemDetailLayout);
		ImageView rightArrowIcon = (ImageView) convertView.findViewById(R.id.rightArrowIcon);
		View itemDividerView = convertView.findViewById(R.id.itemDividerView);

		//Setting layout space, height and width programatically
		LinearLayout.LayoutParams itemLayoutParam = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
		// Each cast below must match the parent type in menu_item_list, for example itemLayout
		// must sit inside a LinearLayout, or a ClassCastException is thrown.
		itemLayoutParam.setMargins(0, contentLayoutTopBottomSpace, 0, contentLayoutTopBottomSpace);
		itemLayout.setLayoutParams(itemLayoutParam);

		LinearLayout.LayoutParams itemImageViewParam = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
		itemImageViewParam.setMargins(contentLayoutLeftRightSpace, 0, 0, 0);
		// The image gets a fixed size from calculateSize; for example, a width of 1080 and a
		// height of 1920 give 320 by 263.
		itemImageViewParam.width = itemImageWidth;
		itemImageViewParam.height = itemImageHeight;
		itemImageView.setLayoutParams(itemImageViewParam);

		LinearLayout.LayoutParams itemDetailLayoutParam = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
		itemDetailLayoutParam.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
		itemDetailLayout.setLayoutParams(itemDetailLayoutParam);

		LinearLayout.LayoutParams itemPriceTextViewParam = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
		itemPriceTextViewParam.setMargins(0, priceTextTopSpace, caloriesLeftRightSpace, 0);
		itemPriceTextView.setLayoutParams(itemPriceTextViewParam);

		LinearLayout.LayoutParams calTextViewParam = (LinearLayout.LayoutParams) calTextView.getLayoutParams();
		calTextViewParam.setMargins(0, priceTextTopSpace, 0, 0);
		calTextView.setLayoutParams(calTextViewParam);

		LinearLayout.LayoutParams itemDividerTextViewParam = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
		itemDividerTextViewParam.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
		itemDividerTextView.setLayoutParams(itemDividerTextViewParam);

		RelativeLayout.LayoutParams rightArrowIconParam = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
		rightArrowIconParam.setMargins(0, 0, contentLayoutLeftRightSpace,0);
		// The arrow is square, since arrowIconHeight is copied from arrowIconWidth.
		rightArrowIconParam.height = arrowIconHeight;
		rightArrowIconParam.width = arrowIconWidth;
		rightArrowIcon.setLayoutParams(rightArrowIconParam);

		RelativeLayout.LayoutParams itemDividerViewParam = (RelativeLayout.LayoutParams) itemDividerView.getLayoutParams();
		itemDividerViewParam.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
		itemDividerView.setLayoutParams(itemDividerViewParam);

		// Set on every call, so a reused row always shows its divider.
		itemDividerView.setVisibility(View.VISIBLE);

		//Setting font style
		Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView);
		Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemPriceTextView, calTextView);

		final List<GroupItems> childSubItems = childProduct.getSubItems();

		boolean isAvailableOnline = false;

		isAvailableOnline = childProduct.isAvailableOnline();

		double priceMin = childProduct.getMinimumPrice();
		double priceMax = childProduct.getMaximumPrice();

		// When both prices are above zero a range is shown, for example min 5 and max 8 give "$"
		// plus formatted 5, then " - $" plus formatted 8. When only the minimum is above zero, one
		// price is shown with two trailing spaces. Otherwise the price view is hidden, even if the
		// maximum is above zero.
		if (priceMin > 0 && priceMax > 0) {
			// Each visible branch sets VISIBLE again because a reused row may have been hidden by
			// the else branch.
			itemPriceTextView.setVisibility(View.VISIBLE);
			itemPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(
					childProduct.getMinimumPrice()) + " - " + PREFIX_COST + Utils
					.convertToTwoDecimal(childProduct.getMaximumPrice()));
		} else if (priceMin > 0) {
			itemPriceTextView.setVisibility(View.VISIBLE);
			itemPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(
					childProduct.getMinimumPrice()) + "  ");
		} else {
			itemPriceTextView.setVisibility(View.GONE);
		}

		itemNameTextView.setText(childProduct.getName());


		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String imageUrl = childProduct.getImage();

				String productName = childProduct.getName();
				String productDescription = childProduct.getDescription();

				double priceMin = childProduct.getMinimumPrice();
				double priceMax = childProduct.getMaximumPrice();

				String caloriesValue = childProduct.getCalorieDefault();


			}
		});


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// The child count comes from getItems(), and each child row binds an element of that list.
		return modifiersList.get(groupPosition).getItems().size();
	}

	@Override
	public GroupItems getGroup(int groupPosition) {

		return modifiersList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return modifiersList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupItems groupTitle = getGroup(groupPosition);

		if (convertView == null) {

			LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());

			convertView = infalInflater.inflate(R.layout.sub_category_header_screen,
					parent, false);
		}

		TextView subCategoryNameTextView = (TextView) convertView
				.findViewById(R.id.subCategoryNameTextView);
		RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);

		//Setting layout space programatically
		RelativeLayout.LayoutParams contentLayoutParam = (RelativeLayout.LayoutParams) contentLayout
				.getLayoutParams();
		// The bottom margin is half the top one; with a height of 1920 that is 43 on top and 21
		// below.
		contentLayoutParam.setMargins(contentLayoutLeftRightSpace, contentLayoutTopBottomSpace,
				contentLayoutLeftRightSpace, contentLayoutTopBottomSpace / 2);
		contentLayout.setLayoutParams(contentLayoutParam);

		Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE,
				subCategoryNameTextView);

		// A group's row shows only its own name; its items are shown as the child rows.
		subCategoryNameTextView.setText(groupTitle.getName());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {

		return true;
	}

	/**
	 * Method for setting respective view sizes
	 */
	private void calculateSize() {

		// All sizes are fractions of the given dimensions, truncated by the cast; for a width of
		// 1080 and a height of 1920 this gives an image of 320 by 263, side space 39, calories
		// space 21, top-bottom space 43, price top space 14 and an arrow of 66 by 66.
		itemImageWidth = (int) (width * 0.2963);
		itemImageHeight = (int) (height * 0.1374);
		contentLayoutLeftRightSpace = (int) (width * 0.0370);
		caloriesLeftRightSpace = (int) (width * 0.02);
		contentLayoutTopBottomSpace = (int) (height * 0.0224);
		priceTextTopSpace = (int) (height * 0.0075);
		arrowIconWidth = (int) (width * 0.0617);
		arrowIconHeight = arrowIconWidth;
	}
}
