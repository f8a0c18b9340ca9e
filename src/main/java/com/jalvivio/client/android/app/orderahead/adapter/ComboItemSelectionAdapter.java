/*
 * Shows the choices for one combo slot as a list and sends a tap on a row to the hosting selection
 * activity. The constructor turns the given width and height into pixel sizes, each holder applies
 * them once when it is created, and onBindViewHolder fills in the name, price, description,
 * sold-out state and upcharge for each row. A tap on an item that has option groups or more than
 * one price tag saves the product as JSON and opens the modifier screen. Other items open an
 * add-item bottom sheet, or a sold-out alert. Before either step, the static selected-options list
 * in ComboAddItemQuantityActivity is checked for the current slot. If a different item already
 * fills that slot, the user must confirm before it is removed.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.ComboAddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.ComboItemSelectionActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.List;

import org.json.JSONObject;

/**
 * MyViewHolder reads the size fields below in its constructor, so they must be computed before
 * RecyclerView asks for the first holder.
 */
public class ComboItemSelectionAdapter extends RecyclerView.Adapter<ComboItemSelectionAdapter.MyViewHolder> {

    private Activity activity;
    private List<ComboItem> data;
    /**
     * When above zero, this replaces every row's price tags as the shown price, and it is passed
     * on unchanged to the activity on tap.
     */
    double basePrice;
    /**
     * Treated as pixel counts and read only by calculateSize.
     */
    private int width, height;
    private PreferencesManager myPref;
    private boolean isUseDescriptions;
    /**
     * description is written on each tap that leads to the modifier screen and keeps its earlier
     * value if reading it from JSON fails. getDescription is the caller's fixed text, shown for
     * every row when isUseDescriptions is true.
     */
    private String description, getDescription;

    /**
     * Pixel sizes filled in by calculateSize. Until the constructor runs it they stay 0, and any
     * holder built with them would get zero-sized views.
     */
    int itemImageWidth = 0, itemImageHeight = 0, contentLayoutLeftRightSpace = 0, caloriesLeftRightSpace = 0
            , contentLayoutTopBottomSpace = 0, priceTextTopSpace = 0, arrowIconWidth = 0, arrowIconHeight = 0
            , upChargeWidth = 0, upChargeHeight = 0, upChargeTopSpace = 0, topMarginForViews = 0;

    /**
     * Looks up the row's views once and resizes them from the adapter's precomputed fields, so
     * sizing is paid per holder creation rather than per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout, itemLayout, imageContainerLinearLayout, itemDetailLayout;
        private TextView itemNameTextView, itemPriceTextView, itemNameUseStepTextView, upChargeTextView, itemSoldOutTextView;
        private ImageView itemImageView, upChargeImageView, rightArrowIcon;
        private RelativeLayout upChargeLayout;

        public MyViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.contentLayout);
            itemLayout = view.findViewById(R.id.itemLayout);
            imageContainerLinearLayout = view.findViewById(R.id.imageContainerLinearLayout);
            itemImageView = view.findViewById(R.id.itemImageView);
            itemDetailLayout = view.findViewById(R.id.itemDetailLayout);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
            itemNameUseStepTextView = view.findViewById(R.id.itemNameUseStepTextView);
            upChargeLayout = view.findViewById(R.id.upChargeLayout);
            upChargeImageView = view.findViewById(R.id.upChargeImageView);
            upChargeTextView = view.findViewById(R.id.upChargeTextView);
            rightArrowIcon = view.findViewById(R.id.rightArrowIcon);
            itemSoldOutTextView = view.findViewById(R.id.itemSoldOutTextView);


            // The casts rely on the inflated layout placing each view in a LinearLayout or
            // RelativeLayout parent as written. With height 1920, contentLayoutTopBottomSpace is
            // (int)(1920*0.0224)=43, so the margin above and below is 86 px.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            linearLayoutParams.setMargins(0, contentLayoutTopBottomSpace * 2, 0, contentLayoutTopBottomSpace * 2);
            itemLayout.setLayoutParams(linearLayoutParams);

            LinearLayout.LayoutParams itemImageViewParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
            itemImageViewParams.width = itemImageWidth;
            itemImageViewParams.height = itemImageHeight;
            itemImageView.setLayoutParams(itemImageViewParams);

            LinearLayout.LayoutParams itemDetailLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
            itemDetailLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
            itemDetailLayout.setLayoutParams(itemDetailLayoutParams);

            RelativeLayout.LayoutParams itemPriceTextViewParams = (RelativeLayout.LayoutParams) itemPriceTextView.getLayoutParams();
            itemPriceTextViewParams.setMargins(0, topMarginForViews, caloriesLeftRightSpace, 0);
            itemPriceTextView.setLayoutParams(itemPriceTextViewParams);

            RelativeLayout.LayoutParams itemNameUseStepTextViewParams = (RelativeLayout.LayoutParams) itemNameUseStepTextView.getLayoutParams();
            itemNameUseStepTextViewParams.setMargins(0, topMarginForViews, caloriesLeftRightSpace, 0);
            itemNameUseStepTextView.setLayoutParams(itemNameUseStepTextViewParams);

            // The icon is kept square because upChargeWidth and upChargeHeight are equal. With
            // width 1080, (int)(1080*0.0494)=53, so each side is 53-15=38 px.
            RelativeLayout.LayoutParams upChargeImageViewParams = (RelativeLayout.LayoutParams) upChargeImageView.getLayoutParams();
            upChargeImageViewParams.setMargins(0, topMarginForViews, 0, caloriesLeftRightSpace);
            upChargeImageViewParams.height = upChargeWidth - 15;
            upChargeImageViewParams.width = upChargeHeight - 15;
            upChargeImageView.setLayoutParams(upChargeImageViewParams);

            RelativeLayout.LayoutParams upChargeTextViewParams = (RelativeLayout.LayoutParams) upChargeTextView.getLayoutParams();
            // Integer division halves the side spacing, e.g. 39 becomes 19.
            upChargeTextViewParams.setMargins(contentLayoutLeftRightSpace / 2, topMarginForViews, 0, caloriesLeftRightSpace);
            upChargeTextView.setLayoutParams(upChargeTextViewParams);

            RelativeLayout.LayoutParams rightArrowIconParams = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
            rightArrowIconParams.height = arrowIconHeight;
            rightArrowIconParams.width = arrowIconWidth;
            rightArrowIcon.setLayoutParams(rightArrowIconParams);

            // The name and sold-out labels use the bold sub-headline font; the description, price
            // and upcharge use the regular one.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView
                    , itemSoldOutTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemNameUseStepTextView
                    , itemPriceTextView, upChargeTextView);
        }
    }

    /**
     * calculateSize runs last, after width and height are stored, because it reads those fields.
     */
    public ComboItemSelectionAdapter(Activity activity, List<ComboItem> data, double basePrice, int width, int height
            , PreferencesManager myPref, boolean isUseDescriptions, String getDescription) {
        this.activity = activity;
        this.data = data;
        this.basePrice = basePrice;
        this.width = width;
        this.height = height;
        this.myPref = myPref;
        this.isUseDescriptions = isUseDescriptions;
        this.getDescription = getDescription;
        calculateSize();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with false gives the view layout params of the parent's type without
        // attaching it; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.combo_item_selection_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows are filled only when data is non-null, which matches getItemCount returning 0 in
        // that case.
        if (data != null) {
            String itemName = data.get(position).getComboProduct().getName();
            double upChargeAmount = data.get(position).getUpCharge();
            boolean isSoldOut = data.get(position).getComboProduct().isSoldOut;
            String totalPrice = "";
            boolean isPriceTagHasValue = false;

            // A positive basePrice wins outright, e.g. 7.5 shows "$ 7.50". The digits follow
            // String.format's default locale.
            if (basePrice > 0) {
                totalPrice = ("$ " + (String.format("%.2f", basePrice)));
            } else {
                // Only tags with a price above zero add text; other tags are skipped.
                for (PriceTag priceTag : data.get(position).getComboProduct().getArrayList()) {
                    if (priceTag.getPrice() > 0) {
                        if (priceTag.getName() != null && !TextUtils.isEmpty(priceTag.getName()) && String.valueOf(priceTag.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(priceTag.getPrice()))) {
                            isPriceTagHasValue = true;
                            // A line break separates each named entry from the text before it.
                            if (!totalPrice.isEmpty()) {
                                totalPrice += "<br>";
                            }

                            // Each part is wrapped in a font tag. For tags Small 3.5 and Large 5
                            // the text becomes "Small - " in the primary colour, " $ 3.50" in the
                            // low-contrast colour, a <br>, then the same for Large with " $ 5.00".
                            // Each entry ends in " , ".
                            totalPrice = totalPrice + convertColoredSpanned(priceTag.getName() + " - ", activity.getResources().getColor(R.color.primary_color))
                                    + convertColoredSpanned(" $ " + (String.format("%.2f", priceTag.getPrice())), activity.getResources().getColor(R.color.low_contrast_color)) + " , ";
                        } else {
                            if (priceTag.getName() != null && !TextUtils.isEmpty(priceTag.getName())) {
                                if (String.valueOf(priceTag.getPrice()) == null || TextUtils.isEmpty(String.valueOf(priceTag.getPrice()))) {
                                    totalPrice = totalPrice + priceTag.getName() + " - ";
                                }
                            } else {
                                // A tag without a name adds only its formatted price followed by "
                                // - ".
                                if (!Double.isNaN(priceTag.getPrice())) {
                                    totalPrice = totalPrice + " $ " + (String.format("%.2f", priceTag.getPrice())) + " - ";
                                } else {
                                    totalPrice = totalPrice + " $ " + (String.format("%.2f", 0.00)) + " - ";
                                }
                            }
                        }
                        // Cuts the last two characters of whatever was just appended: " , "
                        // becomes a single space and " - " becomes " ". Html.fromHtml then
                        // collapses the leftover whitespace.
                        if (totalPrice.length() > 0) {
                            totalPrice = totalPrice.substring(0, (totalPrice.length() - 2));
                        }
                    }
                }
            }

            // If the text is empty, the price view keeps whatever the layout or an earlier bind
            // left. getDimension returns pixels, hence COMPLEX_UNIT_PX. The larger size applies
            // only when at least one named, priced tag was shown.
            if (!TextUtils.isEmpty(totalPrice)) {
                if (isPriceTagHasValue) {
                    holder.itemPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.menu_item_price_text_size));
                }
                // Html.fromHtml turns the font tags and <br> built above into coloured, multi-line
                // text.
                holder.itemPriceTextView.setText(Html.fromHtml(totalPrice));
                holder.itemPriceTextView.setVisibility(View.VISIBLE);
            }

            // Only the first image URL is used; with no images the string stays empty and no load
            // is started.
            String image = "";
            if (data.get(position).getComboProduct().getImages() != null && !data.get(position).getComboProduct().getImages().isEmpty()) {
                image = data.get(position).getComboProduct().getImages().get(0);
            }

            // Makes the description line visible as soon as the product has text. The branches
            // below may overwrite its content or hide it.
            if (data.get(position).getComboProduct().getDescription() != null && !data.get(position).getComboProduct().getDescription().isEmpty()) {
                holder.itemNameUseStepTextView.setVisibility(View.VISIBLE);
            }

            // In description mode every row shows the same caller text under the name.
            if (isUseDescriptions) {
                holder.itemNameTextView.setText(itemName);
                holder.itemNameUseStepTextView.setText(getDescription);
                holder.itemNameUseStepTextView.setVisibility(View.VISIBLE);
                AppUtil.setADALabelWithRoleAndHeading(holder.itemNameTextView, itemName, "", false);
            } else {
                holder.itemNameTextView.setText(itemName);
                AppUtil.setADALabelWithRoleAndHeading(holder.itemNameTextView, itemName, "", false);
                // The line is hidden only when the product description is null; otherwise the
                // product's own text is shown.
                if (TextUtils.isEmpty(data.get(position).getComboProduct().getDescription()) && data.get(position).getComboProduct().getDescription() == null) {
                    holder.itemNameUseStepTextView.setVisibility(View.GONE);
                } else {
                    holder.itemNameUseStepTextView.setText(data.get(position).getComboProduct().getDescription());
                }
            }

            // The accessibility label appends the sold-out string only when the item is sold out;
            // otherwise it is just the name.
            holder.itemSoldOutTextView.setVisibility(isSoldOut ? View.VISIBLE : View.GONE);
            if (isSoldOut) {
                AppUtil.setADALabelWithRoleAndHeading(holder.itemSoldOutTextView, itemName + " " + activity.getResources().getString(R.string.item_sold_out_text), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(holder.itemSoldOutTextView, itemName, "", false);
            }

            // For an upcharge, the name's accessibility label set earlier is replaced with one
            // that adds the product price and the upcharge. Both are concatenated as raw doubles,
            // e.g. 4.5 reads "4.5dollars".
            if (upChargeAmount > 0) {
                holder.upChargeLayout.setVisibility(View.VISIBLE);
                // Shown in parentheses, formatted by Utils as a two-decimal dollar amount.
                holder.upChargeTextView.setText("(" + Utils.convertToTwoDecimalWithDollarSymbol(upChargeAmount) + ")");
                AppUtil.setADALabelWithRoleAndHeading(holder.itemNameTextView, itemName + " " + activity.getResources().getString(R.string.ada_choose__hasbaseprice_text) + " " + data.get(position).getComboProduct().getPrice() + "dollars" + " & upcharge " + upChargeAmount + "dollar", "", false);
            } else {
                holder.upChargeLayout.setVisibility(View.GONE);
            }

            // With no URL, the image view is left as it was.
            if (!TextUtils.isEmpty(image)) {
                Utils.loadImage(activity, image, holder.itemImageView);
            }

            // The listener captures the position of this bind and reads data.get(position) again
            // at tap time.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The modifier path is taken when the product has any option group or more
                    // than one price tag. A single-tag item with no groups falls through to the
                    // bottom-sheet path.
                    if ((data.get(position).getComboProduct().getOptiongroup() != null && !data.get(position).getComboProduct().getOptiongroup().isEmpty()) ||
                            (data.get(position).getComboProduct().getArrayList() != null && !data.get(position).getComboProduct().getArrayList().isEmpty() && data.get(position).getComboProduct().getArrayList().size() > 1)) {

                        // The whole product is stored as JSON under "SelectedItem" in preferences
                        // before the modifier screen is opened.
                        Gson gson = new Gson();
                        String selectedItem = gson.toJson(data.get(position).getComboProduct());
                        myPref.setStringValue("SelectedItem", selectedItem);

                        if (isUseDescriptions) {
                            description = getDescription;
                        } else {
                            // Gson leaves out null fields by default, so a product with no
                            // description has no "description" key. getString then throws, the
                            // exception is caught, and description keeps its value from an earlier
                            // tap.
                            try {
                                JSONObject jsonObject = new JSONObject(selectedItem);
                                description = jsonObject.getString("description");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Decides whether the current slot (isComboItemPosition) already has a
                        // selection, and if so whether it is this same item.
                        String currentItemId = data.get(position).getItemId();
                        boolean isAvailable = false;

                        if (ComboAddItemQuantityActivity.comboSelectedOptionsList != null
                                && ComboAddItemQuantityActivity.comboSelectedOptionsList.size() > 0) {

                            // First pass: does any saved option belong to this slot?
                            for (int i = 0; i < ComboAddItemQuantityActivity.comboSelectedOptionsList.size(); i++) {
                                if (ComboAddItemQuantityActivity.isComboItemPosition == ComboAddItemQuantityActivity.comboSelectedOptionsList.get(i).getGroupPosition()) {
                                    isAvailable = true;
                                    break;
                                }
                            }

                            if (isAvailable) {
                                isAvailable = false;

                                // Second pass: does this slot hold an entry whose item id matches
                                // this row, ignoring case?
                                for (int i = 0; i < ComboAddItemQuantityActivity.comboSelectedOptionsList.size(); i++) {
                                    if (currentItemId.equalsIgnoreCase(ComboAddItemQuantityActivity.comboSelectedOptionsList.get(i).getItemId())
                                            && ComboAddItemQuantityActivity.isComboItemPosition == ComboAddItemQuantityActivity.comboSelectedOptionsList.get(i).getGroupPosition()) {
                                        isAvailable = true;
                                        break;
                                    }
                                }

                                // Re-picking the item already in the slot goes straight to the
                                // modifier screen with no warning.
                                if (isAvailable) {
                                    if (activity instanceof ComboItemSelectionActivity) {
                                        ((ComboItemSelectionActivity) activity).callModifierActivity(basePrice, data.get(position), position, description);
                                    }
                                } else {
                                    // A different item already fills the slot, so the user is
                                    // asked before it is replaced. The YES and NO labels are
                                    // written in literally.
                                    CustomDialogModal.newInstance(activity, activity.getResources().getString(R.string.open_dining_combo_slot_clear_warning_title), activity.getResources().getString(R.string.open_dining_combo_slot_clear_warning_description), "YES", "NO", CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                                        @Override
                                        public void onClick(int clickedId, Dialog dialog, String text) {
                                            if (clickedId == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                                                dialog.dismiss();

                                                // Only the first entry for this slot is removed. The
                                                // break right after remove stops the for-each, so
                                                // iteration does not continue over a list that was
                                                // just changed.
                                                for (ComboSelectedOptions comboSelectedOptionData : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                                                    if (comboSelectedOptionData.getGroupPosition() == ComboAddItemQuantityActivity.isComboItemPosition) {
                                                        ComboAddItemQuantityActivity.comboSelectedOptionsList.remove(comboSelectedOptionData);
                                                        break;
                                                    }
                                                }

                                                // After clearing, the modifier screen opens with the
                                                // same arguments as the no-conflict path.
                                                if (activity instanceof ComboItemSelectionActivity) {
                                                    ((ComboItemSelectionActivity) activity).callModifierActivity(basePrice, data.get(position), position, description);
                                                }
                                            } else if (clickedId == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                                                dialog.dismiss();
                                            }

                                        }
                                    });
                                }
                            } else {
                                // The slot is empty even though other slots have selections, so
                                // there is nothing to clear.
                                if (activity instanceof ComboItemSelectionActivity) {
                                    ((ComboItemSelectionActivity) activity).callModifierActivity(basePrice, data.get(position), position, description);
                                }
                            }
                        } else {
                            // With no saved selections at all, the modifier screen opens directly.
                            if (activity instanceof ComboItemSelectionActivity) {
                                ((ComboItemSelectionActivity) activity).callModifierActivity(basePrice, data.get(position), position, description);
                            }
                        }
                    } else {
                        // This mirrors the slot check above, but ends in the add-item bottom
                        // sheet, and only this path checks whether the item is sold out.
                        String currentItemId = data.get(position).getItemId();
                        boolean isAvailable = false;

                        if (ComboAddItemQuantityActivity.comboSelectedOptionsList != null
                                && ComboAddItemQuantityActivity.comboSelectedOptionsList.size() > 0) {

                            for (int i = 0; i < ComboAddItemQuantityActivity.comboSelectedOptionsList.size(); i++) {
                                if (ComboAddItemQuantityActivity.isComboItemPosition == ComboAddItemQuantityActivity.comboSelectedOptionsList.get(i).getGroupPosition()) {
                                    isAvailable = true;
                                    break;
                                }
                            }

                            if (isAvailable) {
                                isAvailable = false;

                                for (int i = 0; i < ComboAddItemQuantityActivity.comboSelectedOptionsList.size(); i++) {
                                    if (currentItemId.equalsIgnoreCase(ComboAddItemQuantityActivity.comboSelectedOptionsList.get(i).getItemId())
                                            && ComboAddItemQuantityActivity.isComboItemPosition == ComboAddItemQuantityActivity.comboSelectedOptionsList.get(i).getGroupPosition()) {
                                        isAvailable = true;
                                        break;
                                    }
                                }

                                if (isAvailable) {
                                    if (activity instanceof ComboItemSelectionActivity) {
                                        // A sold-out item shows an alert instead of the bottom
                                        // sheet.
                                        if (!isSoldOut) {
                                            ((ComboItemSelectionActivity) activity).AddItemBottomSheet(basePrice, data.get(position), position);
                                        } else {
                                            callShowDialog(activity.getResources().getString(R.string.item_sold_out_alert_title)
                                                    , activity.getResources().getString(R.string.item_sold_out_alert_description_for_menu));
                                        }
                                    }
                                } else {
                                    // If the user confirms, the slot is cleared before the
                                    // sold-out check runs. Confirming on a sold-out item therefore
                                    // empties the slot and then shows the alert.
                                    CustomDialogModal.newInstance(activity, activity.getResources().getString(R.string.open_dining_combo_slot_clear_warning_title), activity.getResources().getString(R.string.open_dining_combo_slot_clear_warning_description), "YES", "NO", CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                                        @Override
                                        public void onClick(int clickedId, Dialog dialog, String text) {
                                            if (clickedId == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                                                dialog.dismiss();

                                                for (ComboSelectedOptions comboSelectedOptionData : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                                                    if (comboSelectedOptionData.getGroupPosition() == ComboAddItemQuantityActivity.isComboItemPosition) {
                                                        ComboAddItemQuantityActivity.comboSelectedOptionsList.remove(comboSelectedOptionData);
                                                        break;
                                                    }
                                                }

                                                if (activity instanceof ComboItemSelectionActivity) {
                                                    if (!isSoldOut) {
                                                        ((ComboItemSelectionActivity) activity).AddItemBottomSheet(basePrice, data.get(position), position);
                                                    } else {
                                                        callShowDialog(activity.getResources().getString(R.string.item_sold_out_alert_title)
                                                                , activity.getResources().getString(R.string.item_sold_out_alert_description_for_menu));
                                                    }
                                                }
                                            } else if (clickedId == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                                                dialog.dismiss();
                                            }

                                        }
                                    });
                                }
                            } else {
                                // The slot has no selection, so the bottom sheet or alert shows
                                // without confirmation.
                                if (activity instanceof ComboItemSelectionActivity) {
                                    if (!isSoldOut) {
                                        ((ComboItemSelectionActivity) activity).AddItemBottomSheet(basePrice, data.get(position), position);
                                    } else {
                                        callShowDialog(activity.getResources().getString(R.string.item_sold_out_alert_title)
                                                , activity.getResources().getString(R.string.item_sold_out_alert_description_for_menu));
                                    }
                                }
                            }
                        } else {
                            // No saved selections exist, so this reaches the same outcome as the
                            // empty-slot case.
                            if (activity instanceof ComboItemSelectionActivity) {
                                if (!isSoldOut) {
                                    ((ComboItemSelectionActivity) activity).AddItemBottomSheet(basePrice, data.get(position), position);
                                } else {
                                    callShowDialog(activity.getResources().getString(R.string.item_sold_out_alert_title)
                                            , activity.getResources().getString(R.string.item_sold_out_alert_description_for_menu));
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows a one-button alert that closes only when the reported click is the OK button.
     */
    public void callShowDialog(String title, String descriptions) {
        CustomDialogModal.newInstance(activity, title, descriptions, activity.getString(R.string.ok),
                CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int clickedId, Dialog dialog, String text) {
                        if (clickedId == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching the null guard in onBindViewHolder.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        // The sizing in the MyViewHolder constructor therefore runs once per distinct row shown.
        return position;
    }

    /**
     * Each size is a fixed fraction of width or height, truncated by the int cast. For 1080x1920:
     * image 320x263, side spacing 39, price spacing 21, vertical spacing 43, arrow 66x66, and top
     * margin (int)1.92=1.
     */
    private void calculateSize() {
        itemImageWidth = (int) (width * 0.2963);
        itemImageHeight = (int) (height * 0.1374);
        contentLayoutLeftRightSpace = (int) (width * 0.0370);
        caloriesLeftRightSpace = (int) (width * 0.0200);
        contentLayoutTopBottomSpace = (int) (height * 0.0224);
        priceTextTopSpace = (int) (height * 0.0075);
        arrowIconWidth = (int) (width * 0.0617);
        arrowIconHeight = arrowIconWidth;
        upChargeWidth = (int) (width * 0.0494);
        upChargeHeight = upChargeWidth;
        upChargeTopSpace = (int) (height * 0.0075);
        topMarginForViews = (int) (height * 0.0010);
    }

    /**
     * Wraps text in an HTML font tag with the colour int written in decimal, for Html.fromHtml to
     * read in onBindViewHolder.
     */
    private String convertColoredSpanned(String text, int color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

}
