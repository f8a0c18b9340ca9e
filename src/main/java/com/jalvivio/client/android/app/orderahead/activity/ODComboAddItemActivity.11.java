package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    /**
     * Static, so the edit flag persists across instances of this screen until it is reset.
     */
    public static boolean isEditItemOlo = false;

    BasketProduct selectedEditOlOProduct;

    private ArrayList<OptionGroup> optionList ;
    private List<OptionGroup> updatedOptionList;
    ComboItem comboItem;
    ODComboAddItemAdapter addItemQuantityAdapter;
    private List<Choice> choices;
    private BasketProduct basketProductOD;

    private String description = "";
    private boolean isOloEnabled = false;
    /**
     * Loads the modifier tree for the selected item and, when editing, restores the saved choices
     * before handing the groups to the adapter.
     */
    private class ProgressAsyncTask extends AsyncTask<Void, Void, Modifiers> {
        /**
         * The dialog is created when the task object is built, before execute() and before the
         * connectivity check.
         */
        public ProgressAsyncTask() {
            createProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            if (!AppUtil.isConnected(ODComboAddItemActivity.this)) {
                AppUtil.notConnectedToast(ODComboAddItemActivity.this);
                // Cancelling here skips doInBackground and onPostExecute, so the progress dialog
                // created in the constructor is not dismissed by this task.
                cancel(true);
            } else {
                super.onPreExecute();
            }
        }

        @Override
        protected Modifiers doInBackground(Void... voids) {
            // Parses the selected item's JSON off the UI thread; a null or empty string gives a
            // null result, which onPostExecute ignores.
            String jsonString = getSelectedItem();
            Gson gson = new Gson();
            return gson.fromJson(jsonString, Modifiers.class);
        }

        @Override
        protected void onPostExecute(Modifiers modifiers) {
            super.onPostExecute(modifiers);
            dismissProgressDialog();
            if(modifiers != null) {
                if (ODComboAddItemActivity.isEditItemOlo) {
                    OptionGroup optionGroup1;
                    Option option;
                    Option olo;
                    OptionGroup oloGroup;
                    String optionID;
                    int quantity;

                    if (selectedEditOlOProduct != null) {
                        // Reset all default selections, including nested modifier options
                        for (int i = 0; i < modifiers.getOptionGroup().size(); i++) {
                            if (modifiers.getOptionGroup().get(i).getOptions() != null) {
                                for (int j = 0; j < modifiers.getOptionGroup().get(i).getOptions().size(); j++) {
                                    option = modifiers.getOptionGroup().get(i).getOptions().get(j);
                                    option.setDefault(false);
                                    if (option.getModifiers() != null) {
                                        for (int k = 0; k < option.getModifiers().size(); k++) {
                                            oloGroup = option.getModifiers().get(k);
                                            if (oloGroup.getOptions() != null) {
                                                for (int m = 0; m < oloGroup.getOptions().size(); m++) {
                                                    olo = oloGroup.getOptions().get(m);
                                                    olo.setDefault(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (selectedEditOlOProduct.getChoices() != null) {
                            // This running total is never reset between choices or groups, so each
                            // group's seek-bar total includes quantities counted earlier for other
                            // groups.
                            int selectParentOption = 0;
                            for (int i = 0; i < selectedEditOlOProduct.getChoices().size(); i++) {
                                optionID = selectedEditOlOProduct.getChoices().get(i).getOptionId();
                                // The saved quantity is a string; a non-numeric value throws
                                // NumberFormatException and aborts the whole restore.
                                quantity = Integer.parseInt(selectedEditOlOProduct.getChoices().get(i).getQuantity());
                                for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {
                                    for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                        optionGroup1 = modifiers.getOptionGroup().get(j);
                                        option = modifiers.getOptionGroup().get(j).getOptions().get(k);
                                        // Ids are compared as text, ignoring case, against the
                                        // saved option id.
                                        if (optionID.equalsIgnoreCase("" + option.getId())) {
                                            option.setChoiceQuantity(quantity);
                                            option.setDefault(true);
                                            if (isOloEnabled) {
                                                if (optionGroup1.isSupportsChoiceQuantities()) {
                                                    option.setCurrentSeekBarOptionQuantity(quantity);
                                                    selectParentOption = selectParentOption + quantity;
                                                }
                                            }
                                            // Stops at the first top-level match in this group;
                                            // nested options are searched only for top-level
                                            // options that did not match.
                                            break;
                                        } else {
                                            if (modifiers.getOptionGroup().get(j).getOptions().get(k).getModifiers() != null) {
                                                for (int l = 0; l < modifiers.getOptionGroup().get(j).getOptions().get(k).getModifiers().size(); l++) {
                                                    oloGroup = modifiers.getOptionGroup().get(j).getOptions().get(k).getModifiers().get(l);
                                                    if (oloGroup != null) {
                                                        for (int m = 0; m < oloGroup.getOptions().size(); m++) {
                                                            olo = oloGroup.getOptions().get(m);
                                                            if (olo != null) {
                                                                if (optionID.equalsIgnoreCase("" + olo.getId())) {
                                                                    olo.setChoiceQuantity(quantity);
                                                                    olo.setDefault(true);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The group total is written after each group's scan, once per
                                    // saved choice, so the last saved choice leaves the final
                                    // value.
                                    if (isOloEnabled) {
                                        if (modifiers.getOptionGroup().get(j).isSupportsChoiceQuantities()) {
                                            modifiers.getOptionGroup().get(j).setCurrentSeekBarOptionGroupQuantity(selectParentOption);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            // The adapter and both lists are refreshed only when parsing produced a result; a null
            // result leaves the previous lists in place.
            addItemQuantityAdapter.updatePizzaGroupNames(modifiers.getPizzaGroup());
            // Both lists are cleared and refilled from the same groups, so they hold the same
            // OptionGroup objects and changes made through one are seen in the other.
            optionList.clear();
            if (modifiers.getOptionGroup() != null) optionList.addAll(modifiers.getOptionGroup());
            updatedOptionList.clear();
            if (modifiers.getOptionGroup() != null) updatedOptionList.addAll(modifiers.getOptionGroup());}

            addItemQuantityAdapter.notifyDataSetChanged();

            // The initial-default callback fires only when OLO is enabled, after the adapter has
            // the new data.
            if (isOloEnabled && onItemSelectedListener != null) onItemSelectedListener.onInitialDefault();
            expandAllChildView();
        }
    }

    /**
     * A span drawn in the theme navigation-bar text color, optionally underlined; clicks do
     * nothing.
     */
    public static class MySpannable extends ClickableSpan {
        private boolean isUnderline = true;
        Activity activity;
        public MySpannable(boolean isUnderline, Activity activity) {
            this.isUnderline = isUnderline;
            this.activity = activity;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            // The color is read from the held activity each time the span is drawn, so the
            // activity must still have its resources available.
            ds.setColor(activity.getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.theme_one_color_navigation_bar_text));
        }

        @Override
        public void onClick(android.view.View widget) {
        }
    }

    /**
     * Builds one map per saved basket choice with keys "groupname", "optionName", "optionLevel"
     * and "name"; the argument is not read, the choices always come from basketProductOD, and an
     * empty list is returned when it is null.
     */
    private List<HashMap<String, String>> getPreselectedForOD(List<com.jalvivio.client.android.app.orderahead.api.model.Choice> choices) {
        List<HashMap<String, String>> dataList = new ArrayList<>();
        if (basketProductOD != null) {
            List<com.jalvivio.client.android.app.orderahead.api.model.Choice> prevChoices = basketProductOD.getChoices();

            if (prevChoices != null && prevChoices.size() > 0) {

                for (int i = 0; i < prevChoices.size(); i++) {
                    // Choices without a name are skipped, so they never reach the edit conditions
                    // or the returned list.
                    if (prevChoices.get(i).getName() != null) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("groupname", prevChoices.get(i).getGroupName());
                        hashMap.put("optionName", prevChoices.get(i).getOptionName());
                        hashMap.put("optionLevel", prevChoices.get(i).getLevel());
                        hashMap.put("name", prevChoices.get(i).getName());

                        dataList.add(hashMap);

                        // The key passed to the adapter is the part before "addItemOptionList:"
                        // joined by ":" to the part after the first ":"; a saved name with no ":"
                        // throws ArrayIndexOutOfBoundsException.
                        addItemQuantityAdapter.addEditConditionOptions(prevChoices.get(i).getName().split("addItemOptionList:")[0].trim() + ":" + prevChoices.get(i).getName().split(":")[1].trim());

                    }
                }
            }

        }

        return dataList;
    }



    /**
     * Marks the options of a freshly loaded modifier tree so they reflect the saved basket product
     * being edited; basketProductOD must be non-null here because its choices and size are read
     * directly.
     */
    private void alterModifierForEdit(Modifiers modifiers) {
        List<HashMap<String, String>> mapList = getPreselectedForOD(basketProductOD.getChoices());
        if (modifiers.getPizzaGroup() != null && modifiers.getPizzaGroup().size() > 0) {
            if (modifiers.getOptionGroup() != null && mapList != null) {


                for (int i = 0; i < mapList.size(); i++) {
                    for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {

                        // These start as the plain words "left" and "right" and are replaced by
                        // the pizza group's own labels containing them, so a group with no pizza
                        // entry still matches saved group names that include "left" or "right".
                        String side1 = "left";
                        String side2 = "right";
                        String key = "";
                        HashMap<String, List<String>> hashMap = modifiers.getPizzaGroup();
                        key = modifiers.getOptionGroup().get(j).getDescription();
                        if (!TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getDescription()) && hashMap.containsKey(key)) {
                            List<String> valuesList = hashMap.get(key);
                            if (valuesList != null) {
                                for (String string : valuesList) {
                                    if (string.toLowerCase().contains(side1)) {
                                        side1 = string;
                                    } else if (string.toLowerCase().contains(side2)) {
                                        side2 = string;
                                    }
                                }
                            }
                        } else {
                            key = "";
                        }

                        // Matching is by substring, not equality: the saved group name only has to
                        // contain this group's description or one of the resolved side labels to
                        // count as a hit.
                        if (mapList.get(i).get("groupname").contains(modifiers.getOptionGroup().get(j).getDescription()) || mapList.get(i).get("groupname").contains(side1) || mapList.get(i).get("groupname").contains(side2)) {
                            if (modifiers.getOptionGroup().get(j).getOptions() != null) {
                                for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                    // The searched text is the saved option name with any "Double"
                                    // removed, so a saved "Double Bacon" matches an option named
                                    // "Bacon"; an empty or null saved name searches for "", which
                                    // every option name contains, so every option in a matching
                                    // group gets selected.
                                    if (modifiers.getOptionGroup().get(j).getOptions().get(k).getName().contains(!TextUtils.isEmpty(mapList.get(i).get("optionName")) ? mapList.get(i).get("optionName").contains("Double") ? mapList.get(i).get("optionName").replace("Double", "").trim() : mapList.get(i).get("optionName") : "")) {
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedSelectedString("checked");
                            // The side is recorded only for pizza groups: a saved group name equal
                            // to the pizza key means the whole pizza, otherwise the saved group
                            // name itself (the side label) is stored.
                            if(!TextUtils.isEmpty(key)) modifiers.getOptionGroup().get(j).getOptions().get(k).setPizzaCustomizationSide(mapList.get(i).get("groupname").equalsIgnoreCase(key) ? "whole" : mapList.get(i).get("groupname"));
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setDoublingOption(mapList.get(i).get("optionLevel"));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } else {
            if (modifiers.getOptionGroup() != null && mapList != null) {
                for (int i = 0; i < mapList.size(); i++) {
                    for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {
                        //note this is used when user edits the item and tries to alter some option
                        if (modifiers.getOptionGroup().get(j).isQuantities()) {
                            // A group also matches when its description is the saved group name
                            // followed by the basket product's size in parentheses, e.g. "Sauce"
                            // saved against a group described "Sauce (Large)".
                            if (mapList.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription()) || (mapList.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                                for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                    if (Objects.requireNonNull(mapList.get(i).get("optionName")).equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {
                                        // The quantity is read from the saved name after " x", so
                                        // a name like "Cheese x3" yields 3; a name without " x"
                                        // throws ArrayIndexOutOfBoundsException and a non-numeric
                                        // tail throws NumberFormatException.
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setCurrentQuantity(Integer.valueOf(Objects.requireNonNull(mapList.get(i).get("name")).split(" x")[1]));
                                    }
                                }
                            }
                        } else {
                            if (mapList.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())
                                    || (mapList.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                                if (modifiers.getOptionGroup().get(j).getOptions() != null) {
                                    for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                        boolean hasZeroPrice = false;
                                        // Groups that are optional and not limited to a single
                                        // pick keep their other options as they were; only
                                        // mandatory or single-select groups have unmatched options
                                        // cleared, so one saved choice replaces the previous
                                        // selection there.
                                        if (!modifiers.getOptionGroup().get(j).isMandatory() &&
                                                (TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getMaxSelects())
                                                        || modifiers.getOptionGroup().get(j).getMaxSelects().equalsIgnoreCase("null")
                                                        || Utils.parseInt(modifiers.getOptionGroup().get(j).getMaxSelects()) != 1)) {
                                            hasZeroPrice = true;
                                        }
                                        if (mapList.get(i).get("optionName").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {
                                            List<Levels> levelsList = null;
                                            if (modifiers.getOptionGroup().get(j).getOptionLevel() != null) {
                                                levelsList = modifiers.getOptionGroup().get(j).getOptionLevel().getLevels();
                                            }
                                            if (levelsList != null && !levelsList.isEmpty()) {
                                                for (int l = 0; l < levelsList.size(); l++) {
                                                    // The level position is the index in the group's
                                                    // level list whose name equals the saved level; if
                                                    // none matches, the position is left unchanged.
                                                    if (levelsList.get(l).getName().equalsIgnoreCase(mapList.get(i).get("optionLevel"))) {
                                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setOptionLevelDefaultPos(l);
                                                        break;
                                                    }
                                                }
                                            }
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedSelectedString("checked");
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedPriceString(String.valueOf(modifiers.getOptionGroup().get(j).getOptions().get(k).getPrice()));
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedPriceMandatoryString(String.valueOf(modifiers.getOptionGroup().get(j).getOptions().get(k).getPrice()));
                                        } else if (!hasZeroPrice) {
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(false);
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("false");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // select the basket product's size in the size group and clear the others
        if (modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0 && modifiers.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
            // Only the first group is treated as the size group, and only when its description is
            // "size" in any case.
            for (int i = 0; i < modifiers.getOptionGroup().get(0).getOptions().size(); i++) {
                if (modifiers.getOptionGroup().get(0).getOptions().get(i).getName().equalsIgnoreCase(basketProductOD.getSize())) {
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setDefault(true);
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setChecked("true");
                } else {
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setDefault(false);
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setChecked("false");
                }
            }
        }

        // disabling size if its not a part of items size list
        if (modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0 && modifiers.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {

            List<String> itemSizeList = new ArrayList<>();
            if (comboItem != null && comboItem.getSize() != null && !comboItem.getSize().isEmpty()) {
                itemSizeList = comboItem.getSize();
            }
            // When the combo item lists no sizes, no size option is disabled.
            if (itemSizeList != null && !itemSizeList.isEmpty()) {
                for (int i = 0; i < modifiers.getOptionGroup().get(0).getOptions().size(); i++) {
                    if (!itemSizeList.contains(modifiers.getOptionGroup().get(0).getOptions().get(i).getName())) {
                        modifiers.getOptionGroup().get(0).getOptions().get(i).setIsDisabled(true);
                    }
                }
            }
        }
    }

    /*
    This class is used for holding the list of optionGroup for particular size
     */
    class SizeItemInfo {
        String sizeType;
        List<OptionGroup> optionGroups;

        private SizeItemInfo(String sizeType, List<OptionGroup> optionGroups) {
            this.sizeType = sizeType;
            this.optionGroups = optionGroups;
        }

    }

    /**
     * Used on the list so an edit field loses focus when a drag begins.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Clear focus once the user starts scrolling
            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
            }
        }
    }
}
