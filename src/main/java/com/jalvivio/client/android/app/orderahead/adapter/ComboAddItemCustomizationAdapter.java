/*
 * Supplies an Android ExpandableListView with one group per ItemSlot and one child row per
 * ComboItem in that slot. Each row is either a choosable item with a radio button and size and
 * option sliders, or a free-text special-instruction box. Selections live in static maps owned by
 * ComboItemCustomizationActivity, mostly keyed by group position. Arrow and radio clicks write to
 * those maps and call notifyDataSetChanged, and the next getChildView and getGroupView calls read
 * them back to restore text, the checked radio and the collapsed header summary. All sizes and
 * margins are fractions of the screen width and height given to the constructor.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import static com.jalvivio.client.android.app.orderahead.activity.ComboItemCustomizationActivity.childCheckedState;
import static com.jalvivio.client.android.app.orderahead.activity.ComboItemCustomizationActivity.childselectedPriceState;
import static com.jalvivio.client.android.app.orderahead.activity.ComboItemCustomizationActivity.childselectedState;
import static com.jalvivio.client.android.app.orderahead.activity.ComboItemCustomizationActivity.leftRightClickPositionState;
import static com.jalvivio.client.android.app.orderahead.activity.ComboItemCustomizationActivity.leftRightSelectState;
import static com.jalvivio.client.android.app.orderahead.activity.ComboItemCustomizationActivity.specialInst;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ComboOption;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups are the ItemSlot list passed in and children are each slot's ComboItem list. Selection
 * state is kept in the activity's static maps and in the option-level position stored on each
 * ComboItem, not in the adapter.
 */
public class ComboAddItemCustomizationAdapter extends BaseExpandableListAdapter{

	/** Context used to inflate the views for the list */
	private Context context;
	/** Item slots shown as the groups of the list */
	private ArrayList<ItemSlot> groups;
	/**
	 * Set through setOnItemSelectedListener; the listener interfaces are declared near the end of
	 * the class.
	 */
	private OnItemSelectedListener onItemSelectedListener;
    private OnSingleSelectionItemListener onSingleSelectionItemListener;

	private TextView optionLevelTextView;

	int upOrDownIconWidth = (int) (this.width* 0.0864);
	int upOrDownIconHeight = upOrDownIconWidth;
	/** Width of the screen */
	private int width;
	/** Height of the screen */
	private int height;
	/** Padding space in the adapter */
	private int contentLayoutLeftRightSpace;
	/**
	 * Vertical gap, 1.49 percent of the screen height, used for row margins and doubled or halved
	 * for sliders and header texts; a 1920 pixel height gives (int) 28.608 = 28.
	 */
	private int contentLayoutTopSpace;
	/**
	 * Radio button side, 13 percent of the screen width; rows use half of it, so a 1080 pixel
	 * width gives 140 and a 70 pixel button.
	 */
	private int radioWidth;
	private int radioHeight;
	/**
	 * Height of the size and option slider bars, 8.64 percent of the screen width; the arrow
	 * images get half, so 1080 pixels gives 93 and 46.
	 */
	private int slideMenuWidth;
	private int slideMenuHeight;
	/**
	 * Last index found by getDefaultIndex.
	 */
	private int defaultPosition;


    /**
     * Decides whether special-instruction rows show the text box or only a spacer view.
     */
    boolean isSpecialInstrucutionEnabledForRestaurant = false;

	/**
	 *
	 * @param context
	 * @param navigationModels  Item slots shown as the groups of the list
	 * @param width The width of the screen
	 * @param height The height of the screen
	 */
	public ComboAddItemCustomizationAdapter(Context context, ArrayList<ItemSlot> navigationModels, int width,int height, boolean isSpecialInstrucutionEnabledForRestaurant)
	{
		this.context = context;
		this.groups = navigationModels;
		this.width = width;
		this.height = height;
		// The int casts truncate toward zero; a width of 1080 gives a side margin of (int) 27.0 =
		// 27.
		contentLayoutLeftRightSpace = (int) (0.025 * width);
		contentLayoutTopSpace = (int) (0.0149 * height);

		radioWidth = (int) (0.13 * width);
		radioHeight = (int) (0.13 * width);

		slideMenuWidth = (int) (0.0864 * width);
		slideMenuHeight = slideMenuWidth;

		this.isSpecialInstrucutionEnabledForRestaurant = isSpecialInstrucutionEnabledForRestaurant;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Children are read straight from the slot's ComboItem list, so both positions must be in
		// range of groups and of that list.
		return groups.get(groupPosition).getComboItem().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions, which hasStableIds reports as stable.
		return childPosition;
	}
	/**
	 * This view displays the child list items under each group
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		final ComboItem comboItem = (ComboItem) getChild(groupPosition, childPosition);

		final TextView nameTextView;
		final TextView costTextView;
		final ConstraintLayout contentLayout;
		final RadioButton chooseRadioButton;
		final RelativeLayout optionLevelLayout;
		final ImageView optionLevelLeftArrow;
		final ImageView optionLevelRightArrow;
		final TextView optionLevelTextView;
		final TextView optionLevelPriceTextView;
		final RelativeLayout comboOptionLayout;
		final ImageView comboOptionLeftArrow;
		final ImageView comboOptionRightArrow;
		TextView comboOptionTextView;
		TextView comboOptionPriceTextView;
		final TextView singleItemTextView;
		final EditText specialInstructionEditText;
		final View itemDividerView;

		// Special-instruction items use a separate layout and every other item gets the choice
		// row. Both branches inflate a new view on each call and ignore the recycled convertView,
		// so nothing carries over from a row shown earlier.
		if (!comboItem.isSpecialIns()) {

			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.add_combo_item_customzation_child_list, null);

			nameTextView = (TextView) convertView.findViewById(R.id.subCategoryNameTextView);
			costTextView = (TextView) convertView.findViewById(R.id.costTextView);
			contentLayout = (ConstraintLayout) convertView.findViewById(R.id.contentLayout);
			chooseRadioButton = (RadioButton) convertView.findViewById(R.id.chooseRadioButton);

			optionLevelLayout = (RelativeLayout) convertView.findViewById(R.id.optionLevelLayout);
			optionLevelLeftArrow = (ImageView) convertView.findViewById(R.id.optionLevelLeftArrowImage);
			optionLevelRightArrow = (ImageView) convertView.findViewById(R.id.optionLevelRightArrowImage);
			optionLevelTextView = (TextView) convertView.findViewById(R.id.optionLevelTextView);
			optionLevelPriceTextView = (TextView) convertView.findViewById(R.id.optionLevelPriceTextView);


			comboOptionLayout = (RelativeLayout) convertView.findViewById(R.id.comboOptionLayout);
			comboOptionLeftArrow = (ImageView) convertView.findViewById(R.id.comboOptionLeftArrowImage);
			comboOptionRightArrow = (ImageView) convertView.findViewById(R.id.comboOptionRightArrowImage);
			comboOptionTextView = (TextView) convertView.findViewById(R.id.comboOptionTextView);
			comboOptionPriceTextView = (TextView) convertView.findViewById(R.id.comboOptionPriceTextView);
			singleItemTextView = (TextView) convertView.findViewById(R.id.single_item_text);


			specialInstructionEditText = (EditText) convertView.findViewById(R.id.specialInstructionEditText);

			itemDividerView = (View) convertView.findViewById(R.id.itemDividerView);


			nameTextView.setText(comboItem.getComboProduct().getName());
			// Only a positive upcharge is shown, as "($ " plus the value from
			// Utils.convertToTwoDecimal and ")"; zero or a negative value hides the text.
			if (comboItem.getUpCharge() > 0){
				costTextView.setText("(" + "$ " + Utils.convertToTwoDecimal(comboItem.getUpCharge()) + ")");
				costTextView.setVisibility(View.VISIBLE);
			}else{
				costTextView.setVisibility(View.GONE);
			}

			Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameTextView, costTextView,optionLevelTextView,optionLevelPriceTextView,singleItemTextView, comboOptionTextView, comboOptionPriceTextView);

			// Margins and sizes come from the screen-based values worked out in the constructor,
			// so each row scales with the device.
			ConstraintLayout.LayoutParams contentLayoutlayoutParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
			contentLayoutlayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
			contentLayout.setLayoutParams(contentLayoutlayoutParams);

			LinearLayout.LayoutParams radioLayoutParams = (LinearLayout.LayoutParams) chooseRadioButton.getLayoutParams();
			radioLayoutParams.width = radioWidth / 2;
			radioLayoutParams.height = radioHeight / 2;
			chooseRadioButton.setLayoutParams(radioLayoutParams);

			// The slider bar gets twice the vertical gap above and below, and each arrow image
			// half the bar height.
			ConstraintLayout.LayoutParams optionLevelLayoutLayoutParams = (ConstraintLayout.LayoutParams) optionLevelLayout.getLayoutParams();
			optionLevelLayoutLayoutParams.height = slideMenuHeight;
			optionLevelLayoutLayoutParams.setMargins(0, contentLayoutTopSpace*2, 0, contentLayoutTopSpace*2);
			optionLevelLayout.setLayoutParams(optionLevelLayoutLayoutParams);

			RelativeLayout.LayoutParams optionLeftLayoutParams = (RelativeLayout.LayoutParams) optionLevelLeftArrow.getLayoutParams();
			optionLeftLayoutParams.height = slideMenuHeight/2;
			optionLevelLeftArrow.setLayoutParams(optionLeftLayoutParams);

			RelativeLayout.LayoutParams optionRightLayoutParams = (RelativeLayout.LayoutParams) optionLevelRightArrow.getLayoutParams();
			optionRightLayoutParams.height = slideMenuHeight/2;
			optionLevelRightArrow.setLayoutParams(optionRightLayoutParams);

			ConstraintLayout.LayoutParams comboLayoutParams = (ConstraintLayout.LayoutParams) comboOptionLayout.getLayoutParams();
			comboLayoutParams.height = slideMenuHeight;
			comboLayoutParams.setMargins(0, contentLayoutTopSpace, 0 , contentLayoutTopSpace);
			comboOptionLayout.setLayoutParams(comboLayoutParams);

			RelativeLayout.LayoutParams comboLeftLayoutParams= (RelativeLayout.LayoutParams) comboOptionLeftArrow.getLayoutParams();
			comboLeftLayoutParams.height = slideMenuHeight/2;
			comboOptionLeftArrow.setLayoutParams(comboLeftLayoutParams);

			RelativeLayout.LayoutParams comboRightLayoutParams = (RelativeLayout.LayoutParams) comboOptionRightArrow.getLayoutParams();
			comboRightLayoutParams.height = slideMenuHeight/2;
			comboOptionRightArrow.setLayoutParams(comboRightLayoutParams);

			if (specialInstructionEditText.isShown()) {

				ConstraintLayout.LayoutParams dividerViewLayoutParams = (ConstraintLayout.LayoutParams) itemDividerView.getLayoutParams();
				dividerViewLayoutParams.width = slideMenuWidth / 2;
				dividerViewLayoutParams.height = slideMenuHeight / 2;
				dividerViewLayoutParams.setMargins(0, contentLayoutTopSpace, 0, 0);

				itemDividerView.setLayoutParams(dividerViewLayoutParams);
			}

			chooseRadioButton.setVisibility(View.VISIBLE);

			// The tag carries the child position to the radio click listener, which stores it as
			// the checked child of this group.
			chooseRadioButton.setTag(childPosition);


			AppUtil.setADALabel(nameTextView,comboItem.getComboProduct().getName());
			// For a product named "Fries" in any letter case that has price tags, the
			// accessibility label is rebuilt from the product's name and price and the first tag's
			// name and price, joined without spaces.
			if (comboItem.getComboProduct().getName().equalsIgnoreCase("Fries") && comboItem.getComboProduct().getArrayList() != null && !comboItem.getComboProduct().getArrayList().isEmpty()) {

				AppUtil.setADALabel(nameTextView, comboItem.getComboProduct().getName()+"is"+comboItem.getComboProduct().getPrice()+"Dollars"+","+comboItem.getComboProduct().getArrayList().get(0).getName()+"size is"+comboItem.getComboProduct().getArrayList().get(0).getPrice()+"dollar");

			}

			// Price tags offered by the size slider. When the item lists sizes, only tags whose
			// names match a size are kept (see getPriceTags); otherwise all of the product's tags
			// are used. With no product or tag list it stays empty.
			final ArrayList<PriceTag> priceTagArrayList = new ArrayList<>();

			if(comboItem.getSize() != null && !comboItem.getSize().isEmpty() && comboItem.getComboProduct()!=null && comboItem.getComboProduct().getArrayList()!= null) {

				priceTagArrayList.addAll(getPriceTags(comboItem.getComboProduct().getArrayList(), comboItem.getSize()));
			}else if (comboItem.getComboProduct()!=null && comboItem.getComboProduct().getArrayList() != null) {

				priceTagArrayList.addAll(comboItem.getComboProduct().getArrayList());
			}

			// One tag is shown as fixed text, several turn on the slider, and none hides both.
			if (priceTagArrayList.size() == 1){

				String name = priceTagArrayList.get(0).getName();
				Double price = priceTagArrayList.get(0).getPrice();
				// For name "Large" and price 1.5 this gives "Large ($1.5)"; a price of 0.0 shows
				// just "Large".
				String nameAndPrice = name + " ($" + price + ")";

				// A zero price shows only the name
				if(price == 0.0){
					singleItemTextView.setText(name);
				}else {
					singleItemTextView.setText(nameAndPrice);
				}

				// A NaN price prints as "NaN", so such a row hides the single-item text instead of
				// showing it.
				if (!nameAndPrice.contains("NaN")){
                    singleItemTextView.setVisibility(View.VISIBLE);

				}else{
                    singleItemTextView.setVisibility(View.GONE);
				}

                optionLevelLayout.setVisibility(View.GONE);
			}else if (priceTagArrayList.size() > 1){
                optionLevelLayout.setVisibility(View.VISIBLE);
                singleItemTextView.setVisibility(View.GONE);
			}else{

				singleItemTextView.setVisibility(View.GONE);
				optionLevelLayout.setVisibility(View.GONE);
			}

			// Both arrows get the same label naming the first tag, whatever tag is current.
			if(comboItem.getComboProduct()!= null && comboItem.getComboProduct().getArrayList() != null && !comboItem.getComboProduct().getArrayList().isEmpty()) {

				AppUtil.setADALabel(optionLevelLeftArrow, "Toggle to" + comboItem.getComboProduct().getArrayList().get(0).getName());
				AppUtil.setADALabel(optionLevelRightArrow, "Toggle to" + comboItem.getComboProduct().getArrayList().get(0).getName());

			}
			// Sets the first slider text. A stored name and price for this group win when both
			// maps hold an entry for it. Otherwise the first tag is shown and its name, but not
			// its price, is stored. When either map is empty, the first tag is shown and nothing
			// is stored.
			if(comboItem.getComboProduct()!=null) {
				if (comboItem.getComboProduct().getArrayList() != null && !priceTagArrayList.isEmpty()) {
                    int optionlevelIndex;
					if (comboItem.getComboProduct().getArrayList().indexOf(0) > -1){
						optionlevelIndex = 0;
					}else{
						optionlevelIndex = -1;
						// With the item position at -1, the first right-arrow press computes -1 +
						// 1 = 0.
						comboItem.setOptionLevelDefaultPos(-1);
					}

					if (childselectedState != null && childselectedPriceState != null && !childselectedState.isEmpty() && !childselectedPriceState.isEmpty()) {

						if (childselectedState.get(groupPosition) != null && childselectedPriceState.get(groupPosition) != null) {

							optionLevelTextView.setText(childselectedState.get(groupPosition));
							optionLevelPriceTextView.setText(childselectedPriceState.get(groupPosition));
						} else {

							// optionlevelIndex is only ever 0 or -1 here, so each of these picks
							// index 0.
							childselectedState.put(groupPosition, priceTagArrayList.get(optionlevelIndex > -1 ? optionlevelIndex : 0).getName());

							optionLevelTextView.setText(priceTagArrayList.get(optionlevelIndex > -1 ? optionlevelIndex : 0).getName());
							optionLevelPriceTextView.setText("($ " + priceTagArrayList.get(optionlevelIndex > -1 ? optionlevelIndex : 0).getPrice() + ")");
						}
					} else {

						optionLevelTextView.setText(priceTagArrayList.get(optionlevelIndex > -1 ? optionlevelIndex : 0).getName());
						optionLevelPriceTextView.setText("($ " + priceTagArrayList.get(optionlevelIndex > -1 ? optionlevelIndex : 0).getPrice() + ")");
					}
				}
			}
			// Effectively final copies for the click listeners below; they refer to the same list
			// and item objects.
			final ArrayList<PriceTag> finalPriceTagArrayList = priceTagArrayList;
			final ComboItem finalComboItem = comboItem;

			optionLevelLeftArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Steps back one from the position stored on the item; at position 0 the
					// result is -1 and the click does nothing. Each move updates the visible text
					// and both group maps, so a rebuilt row restores it.
					int optionlevelIndex = finalComboItem.getOptionLevelDefaultPos() - 1;
					if (optionlevelIndex > -1) {

						finalComboItem.setOptionLevelDefaultPos(optionlevelIndex);
						String name = finalPriceTagArrayList.get(optionlevelIndex).getName();
						Double price = finalPriceTagArrayList.get(optionlevelIndex).getPrice();

						optionLevelTextView.setText(name);

						childselectedState.put(groupPosition, name);
						childselectedPriceState.put(groupPosition, String.valueOf("($ " + price + ")"));
						optionLevelPriceTextView.setText(String.valueOf("($ " + price + ")"));
					}
				}
			});

			optionLevelRightArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					int arrayListSize = (priceTagArrayList!= null) ? priceTagArrayList.size() : -1;

					// Steps forward one. With three tags and a stored position of 2, index 3 fails
					// the size check and nothing changes.
					int optionlevelIndex = finalComboItem.getOptionLevelDefaultPos() + 1;
					if (optionlevelIndex < arrayListSize) {

						finalComboItem.setOptionLevelDefaultPos(optionlevelIndex);

						String name = finalPriceTagArrayList.get(optionlevelIndex).getName();
						Double price = finalPriceTagArrayList.get(optionlevelIndex).getPrice();

						optionLevelTextView.setText(name);

						childselectedState.put(groupPosition, name);
						childselectedPriceState.put(groupPosition, String.valueOf( "($ " + price + ")"));
						optionLevelPriceTextView.setText(String.valueOf("($ " + price + ")"));
					}
				}
			});

			// Only the options of the product's first option group are offered.
			final ArrayList<ComboOption> comboOptionArrayList = new ArrayList<ComboOption>();

			if (comboItem.getComboProduct() != null && comboItem.getComboProduct().getOptiongroup() != null && !comboItem.getComboProduct().getOptiongroup().isEmpty() && comboItem.getComboProduct().getOptiongroup().get(0).getComboOption() != null && comboItem.getComboProduct().getOptiongroup().get(0).getComboOption().size() > 0) {

				comboOptionArrayList.clear();
				comboOptionArrayList.addAll(comboItem.getComboProduct().getOptiongroup().get(0).getComboOption());

				if(!comboOptionArrayList.isEmpty()){

				    int comboOptionIndex;
				    if (comboItem.getComboProduct().getOptiongroup().get(0).getComboOption().indexOf(0) > -1){
                        comboOptionIndex = comboItem.getComboProduct().getOptiongroup().get(0).getComboOption().indexOf(0);
                    }else{
                        comboOptionIndex = -1;
                        comboItem.setOptionLevelDefaultPos(-1);
                    }

                    // If the group already has a stored name, the first option's name is shown
                    // without its price. Otherwise the default option's name is stored and shown,
                    // with "($ price)" appended unless the price string is null, empty or "0", for
                    // example "Ketchup($ 0.5)".
                    if (childselectedState!= null && !childselectedState.isEmpty()){

                        if (childselectedState.get(groupPosition) != null){

                            comboOptionTextView.setText(comboOptionArrayList.get(0).getName());
                        }else{
                            childselectedState.put(groupPosition,comboOptionArrayList.get(comboOptionIndex > -1 ? comboOptionIndex : 0).getName());

                            if (comboOptionIndex == -1){
                                // With no default found, the item position starts at 0 so the
                                // arrows step from the first option.
                                comboItem.setOptionLevelDefaultPos(0);
                            }

                            String name = comboOptionArrayList.get(comboOptionIndex > -1 ? comboOptionIndex : 0).getName();
                            String price = comboOptionArrayList.get(comboOptionIndex > -1 ? comboOptionIndex : 0).getPrice();
                            if (price != null && !TextUtils.isEmpty(price) && !price.equals("0")) {

                                comboOptionTextView.setText(name + "($ " + price + ")");

                            }else{

                                comboOptionTextView.setText(name);
                            }

                        }
                    }else{
                        childselectedState.put(groupPosition,comboOptionArrayList.get(comboOptionIndex > -1 ? comboOptionIndex : 0).getName());

                        if (comboOptionIndex == -1){
                            comboItem.setOptionLevelDefaultPos(0);
                        }

                        String name = comboOptionArrayList.get(comboOptionIndex > -1 ? comboOptionIndex : 0).getName();
                        String price = comboOptionArrayList.get(comboOptionIndex > -1 ? comboOptionIndex : 0).getPrice();
                        if (price != null && !TextUtils.isEmpty(price) && !price.equals("0")) {

                            comboOptionTextView.setText(name + "($ " + price + ")");

                        }else{

                            comboOptionTextView.setText(name);
                        }
					}
				}
			}

			// Runs after the block above and, when the product has options, replaces its text and
			// stored name according to the last arrow direction in leftRightSelectState. That map
			// and leftRightClickPositionState each hold a single entry shared by every row, not
			// one per group.
			if (comboItem.getComboProduct() != null && comboItem.getComboProduct().getOptiongroup() != null && !comboItem.getComboProduct().getOptiongroup().isEmpty() && comboItem.getComboProduct().getOptiongroup().get(0).getComboOption() != null && comboItem.getComboProduct().getOptiongroup().get(0).getComboOption().size() > 0) {

				comboOptionLayout.setVisibility(View.VISIBLE);

				// No arrow pressed yet: the first option is shown and the shared click position is
				// reset to 0. The stored group name becomes the first price tag's name when there
				// is one with a non-empty name, and the first option's name otherwise.
				if (leftRightSelectState.get("arrowPosition") == null){
					comboItem.setOptionLevelDefaultPos(0);

					leftRightClickPositionState.put("clickPosition", 0);

					// Any price other than null, "0" or "" must parse as a double. For "1.5" the
					// text is the name followed by the result of
					// convertToTwoDecimalWithDollarSymbol(1.5) in parentheses.
					if (comboOptionArrayList.get(0).getPrice() != null && !comboOptionArrayList.get(0).getPrice().equals("0") && !comboOptionArrayList.get(0).getPrice().equals("")) {

						comboOptionTextView.setText(comboOptionArrayList.get(0).getName() + "(" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(comboOptionArrayList.get(0).getPrice())) + ")");
					}else {

						comboOptionTextView.setText(comboOptionArrayList.get(0).getName());
					}

					if (!priceTagArrayList.isEmpty() && !priceTagArrayList.get(0).getName().equals("")){

                        childselectedState.put(groupPosition, priceTagArrayList.get(0).getName());
                    }else{
                        childselectedState.put(groupPosition, comboOptionArrayList.get(0).getName());
                    }

				}else if (leftRightSelectState.get("arrowPosition").equals("right")){

					int arrayListSize = (comboOptionArrayList != null) ? comboOptionArrayList.size() : -1;

					// Reuses the shared click position; a row whose option list is no longer than
					// that position keeps the text set above.
					int optionlevelIndex = leftRightClickPositionState.get("clickPosition");

					if (optionlevelIndex < arrayListSize){
						comboItem.setOptionLevelDefaultPos(optionlevelIndex);

						if (comboOptionArrayList.get(optionlevelIndex).getPrice() != null && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("0") && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("")) {

							comboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName() + "(" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(comboOptionArrayList.get(optionlevelIndex).getPrice())) + ")");
						}else {

							comboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName());
						}

						childselectedState.put(groupPosition, comboOptionArrayList.get(optionlevelIndex).getName());
					}
				}else if (leftRightSelectState.get("arrowPosition").equals("left")){

					int optionlevelIndex = leftRightClickPositionState.get("clickPosition");

					// Both bounds are checked, so a position taken from a longer list in another
					// row is ignored here.
					if (optionlevelIndex > -1 && optionlevelIndex < comboOptionArrayList.size()){
						comboItem.setOptionLevelDefaultPos(optionlevelIndex);

						if (comboOptionArrayList.get(optionlevelIndex).getPrice() != null && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("0") && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("")) {

							comboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName() + "(" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(comboOptionArrayList.get(optionlevelIndex).getPrice())) + ")");
						}else {

							comboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName());
						}

						childselectedState.put(groupPosition, comboOptionArrayList.get(optionlevelIndex).getName());
					}
				}

			} else {

				comboOptionLayout.setVisibility(View.GONE);
			}

			final TextView finalComboOptionTextView = comboOptionTextView;

			// The option arrows move the shared click position and record the direction. They also
			// select this row's radio through childCheckedState, then refresh the whole list so
			// every row and header redraws from the maps. From position 0 the left arrow computes
			// -1 and does nothing.
			comboOptionLeftArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					int optionlevelIndex = leftRightClickPositionState.get("clickPosition") - 1;

					if (optionlevelIndex > -1 && optionlevelIndex < comboOptionArrayList.size()){

						comboItem.setOptionLevelDefaultPos(optionlevelIndex);

						if (comboOptionArrayList.get(optionlevelIndex).getPrice() != null && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("0") && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("")) {

							finalComboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName() + "(" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(comboOptionArrayList.get(optionlevelIndex).getPrice())) + ")");
						}else {

							finalComboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName());
						}

						leftRightSelectState.put("arrowPosition", "left");
						leftRightClickPositionState.put("clickPosition", optionlevelIndex);

						childselectedState.put(groupPosition, comboOptionArrayList.get(optionlevelIndex).getName());
                        childCheckedState.put(groupPosition, childPosition);
						notifyDataSetChanged();
					}
				}
			});

			comboOptionRightArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{

					int arrayListSize = (comboOptionArrayList != null) ? comboOptionArrayList.size() : -1;
					// With two options and position 1, index 2 fails the check and the click is
					// ignored.
					int optionlevelIndex = leftRightClickPositionState.get("clickPosition") + 1;

					if (optionlevelIndex < arrayListSize) {

						comboItem.setOptionLevelDefaultPos(optionlevelIndex);

						if (comboOptionArrayList.get(optionlevelIndex).getPrice() != null && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("0") && !comboOptionArrayList.get(optionlevelIndex).getPrice().equals("")) {

							finalComboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName() + "(" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(comboOptionArrayList.get(optionlevelIndex).getPrice())) + ")");
						}else {

							finalComboOptionTextView.setText(comboOptionArrayList.get(optionlevelIndex).getName());
						}

						leftRightSelectState.put("arrowPosition", "right");
						leftRightClickPositionState.put("clickPosition", optionlevelIndex);

						childselectedState.put(groupPosition, comboOptionArrayList.get(optionlevelIndex).getName());
						childCheckedState.put(groupPosition, childPosition);
						notifyDataSetChanged();
					}
				}
			});

			// Restores the radio from childCheckedState: it is checked only when the stored child
			// for this group equals this position. With an empty map the layout's own checked
			// state is left as is, and the catch only prints a failure.
			try {
				if (childCheckedState != null && childCheckedState.size() > 0) {
					if (childCheckedState.get(groupPosition)!= null){

						chooseRadioButton.setChecked(childPosition == childCheckedState.get(groupPosition));
					}else{
                        chooseRadioButton.setChecked(false);
                    }
                }
			} catch (Exception ex) {
				ex.printStackTrace();
			}


			chooseRadioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Marks this child as the group's choice; on the next redraw only the radio
					// whose position matches is checked.
					childCheckedState.put(groupPosition, (Integer) v.getTag());

					int arrayListSize = (priceTagArrayList != null) ? priceTagArrayList.size() : -1;

					// Each radio click also advances the item's size position by one and stores
					// that tag's name, as long as the new index stays below the tag count; from -1
					// it moves to 0.
					int optionlevelIndex = comboItem.getOptionLevelDefaultPos() + 1;
					if (optionlevelIndex < arrayListSize) {
						comboItem.setOptionLevelDefaultPos(optionlevelIndex);
						childselectedState.put(groupPosition, priceTagArrayList.get(optionlevelIndex).getName());
					}

					notifyDataSetChanged();

				}
			});

		}else{

			// The instruction text is keyed by the item's group tag turned into a string, so rows
			// sharing a tag share one entry.
			final String splTag;
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.special_ins_combo, null);

			specialInstructionEditText = (EditText) convertView.findViewById(R.id.combo_spl_et);
			View sampleView = convertView.findViewById(R.id.sampleView);
            LinearLayout specialInstructionLayout = convertView.findViewById(R.id.specialInstructionLinearLayout);


            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, specialInstructionEditText);

			splTag = String.valueOf(comboItem.getSpGroupTag());
			// Earlier text is restored before the watcher is added, so this setText does not write
			// back into the map.
			if (specialInst.containsKey(splTag)){
				specialInstructionEditText.setText(specialInst.get(splTag));
			}

			specialInstructionEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every change stores the whole current content, replacing the previous entry.
					specialInst.put(splTag,s.toString());

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

            // Without the restaurant flag only the spacer view is visible, though the watcher is
            // still attached.
            if(isSpecialInstrucutionEnabledForRestaurant) {
                sampleView.setVisibility(View.GONE);
                specialInstructionLayout.setVisibility(View.VISIBLE);
            } else{
               specialInstructionLayout.setVisibility(View.GONE);
               sampleView.setVisibility(View.VISIBLE);
            }
		}
		return convertView;
	}

    /**
     * Scans in order and returns the index of the first option marked default, also keeping it in
     * defaultPosition. Options flagged [no, yes, yes] give 1, and a list with no default gives -1
     * without touching the field.
     */
    private int getDefaultIndex(ArrayList<ComboOption> options)
    {
        int selectedPosition = 0;
        for (ComboOption option : options)
        {
            if (option.isDefault())
            {
                defaultPosition = selectedPosition ;

                return defaultPosition;
            }
            selectedPosition++;
        }

        return -1;
    }


	@Override
	public int getChildrenCount(int groupPosition)
	{
		// A slot with an empty ComboItem list has zero children.
		return groups.get(groupPosition).getComboItem().size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * This view displays the group header
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ItemSlot navigationCategory = (ItemSlot) getGroup(groupPosition);

		// Unlike child rows, headers reuse convertView, so every view below is set again on each
		// call to clear values left from another group.
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.add_combo_itemcustomization_header_list, null);
		}

		final RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
		final TextView addItemHeaderTextView = (TextView) convertView.findViewById(R.id.addItemHeaderTextView);
		final TextView addItemHeaderSub = (TextView) convertView.findViewById(R.id.colapsed_value);
		final TextView addItemBelowHeaderTextView = (TextView) convertView.findViewById(R.id.addItemBelowHeaderTextView);
		final ImageView modifierUpArrowImageView = (ImageView) convertView.findViewById(R.id.odModifierUpArrow);

		final View dividerView = (View) convertView.findViewById(R.id.itemDividerView);

		addItemHeaderTextView.setText(navigationCategory.getName());
		addItemBelowHeaderTextView.setText(navigationCategory.getDescription());

        // Passes true when the group is collapsed; setColapsedText shows the chosen item only in
        // that case and hides it when expanded.
        setColapsedText(!isExpanded, addItemHeaderSub, groupPosition);

        // Collapsed headers show the description, the divider and the down arrow; expanded ones
        // hide the divider and switch the arrow image.
        if (!isExpanded) {
            addItemBelowHeaderTextView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            modifierUpArrowImageView.setImageResource(R.drawable.open_dining_item_modifier_down_arrow);
            addItemHeaderTextView.setText(navigationCategory.getName());
            addItemBelowHeaderTextView.setText(navigationCategory.getDescription());

        } else {
            dividerView.setVisibility(View.GONE);
            modifierUpArrowImageView.setImageResource(R.drawable.open_dining_item_modifier_down_up_arrow);
        }

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		layoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
		contentLayout.setLayoutParams(layoutParams);

		// Regular font is applied after bold to the description and the summary, so only the title
		// stays bold.
		Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, addItemHeaderTextView, addItemBelowHeaderTextView, addItemHeaderSub);
		Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, addItemBelowHeaderTextView, addItemHeaderSub);

		addItemHeaderTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));

		RelativeLayout.LayoutParams hederTextViewLayoutParams = (RelativeLayout.LayoutParams) addItemHeaderTextView.getLayoutParams();
		// Every margin is multiplied by zero, so the title has no margins.
		hederTextViewLayoutParams.setMargins(contentLayoutLeftRightSpace*0, contentLayoutTopSpace*0, contentLayoutLeftRightSpace*0, contentLayoutTopSpace*0);
		addItemHeaderTextView.setLayoutParams(hederTextViewLayoutParams);

		RelativeLayout.LayoutParams addItemBelowHeaderTextViewLayoutParams = (RelativeLayout.LayoutParams) addItemBelowHeaderTextView.getLayoutParams();
		addItemBelowHeaderTextViewLayoutParams.setMargins(0, contentLayoutTopSpace/2, 0, contentLayoutTopSpace/2);
		addItemBelowHeaderTextView.setLayoutParams(addItemBelowHeaderTextViewLayoutParams);

		RelativeLayout.LayoutParams addItem_colapsed_valueLayoutParams = (RelativeLayout.LayoutParams) addItemHeaderSub.getLayoutParams();
		addItem_colapsed_valueLayoutParams.setMargins(0, contentLayoutTopSpace/2, 0, contentLayoutTopSpace*2);
		addItemHeaderSub.setLayoutParams(addItem_colapsed_valueLayoutParams);


		RelativeLayout.LayoutParams updownArrowImageViewLayoutParams = (RelativeLayout.LayoutParams) modifierUpArrowImageView.getLayoutParams();
		// The arrow uses fixed pixel values, an 8 pixel top margin and a 50 by 50 size, that do
		// not scale with the screen.
		updownArrowImageViewLayoutParams.setMargins(contentLayoutLeftRightSpace*0, 8, contentLayoutLeftRightSpace*0, contentLayoutTopSpace*0);

		updownArrowImageViewLayoutParams.width = 50;
		updownArrowImageViewLayoutParams.height=50;



		modifierUpArrowImageView.setLayoutParams(updownArrowImageViewLayoutParams);

		// The accessibility label is the slot description followed by "item", with no space
		// between.
		AppUtil.setADALabel(contentLayout,navigationCategory.getDescription()+"item");
		return convertView;
	}



	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child reports itself as selectable.
		return true;
	}
	/**
	 * Callback reporting whether a single selection is made.
	 */
	public interface OnSingleSelectionItemListener{

        void onSingleSelection(boolean isSelected);
    }
	/**
	 * Callbacks for initial defaults, changes to the list and a change to one option.
	 */
	public interface OnItemSelectedListener
	{
		void onInitialDefault();

		void onItemsChanged();

		void onSingleItemChanged(Option option, boolean isposListChanged);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener)
	{
		this.onItemSelectedListener = listener;
	}

    /**
     * Builds the summary text for a group header, where the first argument is true when the group
     * is collapsed; false hides the text. When collapsed and a child is checked, it shows that
     * child's product name. If the product has price tags or option groups and a name is stored, "
     * - " and that name are added, for example "Burger - Large". Any exception, such as a stored
     * child position out of range, hides the text.
     */
    void setColapsedText(boolean isExpanded, TextView textview, int groupPosition) {

        try {
            if (!isExpanded) {
                textview.setVisibility(View.GONE);

            } else {
                // With a null or empty childCheckedState the summary keeps whatever visibility it
                // already had.
                if (childCheckedState != null && childCheckedState.size() > 0) {

                    if (childCheckedState.containsKey(groupPosition)) {
                        int childPositon = childCheckedState.get(groupPosition);

                        String comboItem = groups.get(groupPosition).getComboItem().get(childPositon).getComboProduct().getName();

                        String comboitemOption = "";
							if ((groups.get(groupPosition).getComboItem().get(childPositon).getComboProduct().getArrayList() != null && groups.get(groupPosition).getComboItem().get(childPositon).getComboProduct().getArrayList().size() > 0) || (groups.get(groupPosition).getComboItem().get(childPositon).getComboProduct().getOptiongroup() != null && groups.get(groupPosition).getComboItem().get(childPositon).getComboProduct().getOptiongroup().size() > 0)) {
								comboitemOption = childselectedState.get(groupPosition);
							}

                        if (comboitemOption != null && !TextUtils.isEmpty(comboitemOption)) {
                            textview.setText(comboItem.trim() + " - " + comboitemOption.trim());
                        } else {
                            textview.setText(comboItem.trim());
                        }

                        textview.setVisibility(View.VISIBLE);

                    } else {

                        textview.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            textview.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the price tags whose name exactly matches one of the sizes, in the tags' own order:
     * tags [Small, Medium, Large] with sizes [Large, Small] give [Small, Large]. Returns a new
     * empty list if either input is null or empty.
     */
    private ArrayList<PriceTag> getPriceTags(ArrayList<PriceTag> priceTags, List<String> sizes){

		ArrayList<PriceTag> filterPriceArrayList = new ArrayList<>();
		if ((priceTags != null && priceTags.size() > 0) && (sizes != null && sizes.size() > 0)){

			for (int i = 0; i < priceTags.size(); i++){

				if (sizes.contains(priceTags.get(i).getName())){

					filterPriceArrayList.add(priceTags.get(i));
				}
			}
		}

		return filterPriceArrayList;
	}
}
