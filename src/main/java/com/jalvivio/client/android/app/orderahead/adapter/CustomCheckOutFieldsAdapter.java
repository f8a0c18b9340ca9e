/*
 * Shows custom checkout questions as RecyclerView rows, one of three row kinds per field type:
 * single-line text, multi-line text, or a select whose options open in a bottom-sheet wheel list.
 * getItemViewType maps each field's type string to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in the label, help text, length limit and current
 * value before attaching listeners. Edits are written back into the Fields objects of the shared
 * list and also add entries to static sets on CustomCheckOutFieldsActivity; those sets are read
 * back by position to seed rows. After each change, the external submit button is relabeled as
 * submit or skip, based on this row and isVaild.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.CustomCheckOutFieldsActivity;
import com.jalvivio.client.android.app.orderahead.api.model.Fields;
import com.jalvivio.client.android.app.orderahead.api.model.MultiTypeClass;
import com.jalvivio.client.android.app.orderahead.api.model.SelectDropDownType;
import com.jalvivio.client.android.app.orderahead.api.model.SingleTypeClass;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CustomCheckOutFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in by the caller, not a copy: setValue and setChecked calls during editing
     * change these same Fields objects, which getFieldsArrayList hands back.
     */
    private ArrayList<Fields> fieldsArrayList;
    Context mContext;
    /**
     * Size captured once in the constructor; getItemCount reports it, so items later added to or
     * removed from the list are not counted.
     */
    private int totalTypes;
    private Button btnSubmit;
    private Fields fields;
    /**
     * Replaced with a new instance on every bind of a text row. The watchers read this field when
     * text changes, not when the row was bound, so they add whichever instance was bound most
     * recently.
     */
    public SingleTypeClass singleTypeClass;
    public MultiTypeClass multiTypeClass;
    /**
     * Same pattern as the two fields above, but for select rows: each bind replaces it, and the
     * dropdown watcher adds the current instance to the activity's set.
     */
    public SelectDropDownType selectDropDownType;

    public CustomCheckOutFieldsAdapter(Context mContext, ArrayList<Fields> fieldsArrayList, Button btnSubmit) {
        this.mContext = mContext;
        this.fieldsArrayList = fieldsArrayList;
        this.btnSubmit = btnSubmit;
        totalTypes = fieldsArrayList.size();
        fields = new Fields();
    }
    /**
     * The adapter never calls this callback. A non-null listener only serves as the switch that
     * lets select rows attach their click and text listeners.
     */
    public interface OnItemSelect {
        void onItem(View v, String text, EditText dropDown, int postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types come from getItemViewType: 0 is single-line, 1 is multi-line, 2 is select.
        // For example, a field typed "textarea" maps to 1 and gets the multi-line layout.
        switch (viewType) {
            case 0:
                View singleLineView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.activity_single_line_text, viewGroup, false);
                holder = new SingleLineTextTypeViewHolder(singleLineView);
                break;
            case 1:
                View multiLineView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.activity_multi_line_text, viewGroup, false);
                holder = new MultiLineTextTypeViewHolder(multiLineView);
                break;
            case 2:
                View dropDownNeeded = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.activity_select_dropdown_list, viewGroup, false);
                holder = new SelectDropDownTypeViewHolder(dropDownNeeded);
                break;
            default:
                // A field of another type gets an empty row; onBindViewHolder fills none of it.
                holder = new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
                };
                break;
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // The switch matches the exact lowercase strings, and any other type yields -1, which
        // leads to the empty default row. onBindViewHolder, by contrast, compares types ignoring
        // case.
        switch (fieldsArrayList.get(position).type) {
            case "text":
                return 0;
            case "textarea":
                return 1;
            case "select":
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The returned id depends only on the field type, so every row of the same type gets the
        // same id.
        switch (fieldsArrayList.get(position).type) {
            case "text":
                return 0;
            case "textarea":
                return 1;
            case "select":
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Row for a "text" field: a bold label, an input box, and a help line below it.
     */
    public class SingleLineTextTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtTableNumberLabel, txtTableNumberBottomText;
        EditText edtTableNumber;
        RelativeLayout mainLayout;
        PreferencesManager myPref;
        int width, height;

        public SingleLineTextTypeViewHolder(View itemView) {
            super(itemView);
            txtTableNumberLabel = itemView.findViewById(R.id.txtTableNumberLabel);
            txtTableNumberBottomText = itemView.findViewById(R.id.txtTableNumberBottomText);
            edtTableNumber = itemView.findViewById(R.id.edtTableNumber);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            myPref = new PreferencesManager(mContext);
            width = myPref.getIntValue("ScreenWidth");
            height = myPref.getIntValue("ScreenHeight");

            // Margins scale with the screen size saved in preferences. For example, a width of
            // 1080 gives 52 px (1080 × 0.049 = 52.92, truncated), and a height of 1920 gives 43 px
            // (1920 × 0.0224 = 43.008).
            int mw = (int) (width * (0.049));
            int mh = (int) (height * (0.0224));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtTableNumberLabel.getLayoutParams();
            layoutParams.setMargins(mw, mh, mw, mh);
            txtTableNumberLabel.setLayoutParams(layoutParams);

            Utils.convertTextViewFont(mContext, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, txtTableNumberLabel);

            Utils.convertTextViewFont(mContext, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                    txtTableNumberBottomText, edtTableNumber);
        }
    }

    /**
     * The list follows the set's own iteration order. onBindViewHolder indexes this list by
     * adapter position, so the nth element of the activity's set is treated as belonging to row n.
     */
    public static <T> List<T> convertSetToList(Set<T> set) {
        // create an empty list
        List<T> list = new ArrayList<>();

        // push each element in the set into the list
        for (T t : set) {
            list.add(t);
        }

        // return the list
        return list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry matches no branch below, which leaves its row unbound.
        final Fields fields = fieldsArrayList.get(position);     //Get data at current position

        if (fields != null && fields.type.equalsIgnoreCase("text")) {
            singleTypeClass = new SingleTypeClass();
            SingleLineTextTypeViewHolder singleLineTextTypeViewHolder = (SingleLineTextTypeViewHolder) holder;

            // This text row's holder is kept out of the reuse pool, so each such holder serves
            // only the position it was first bound to, together with the watcher added below.
            singleLineTextTypeViewHolder.setIsRecyclable(false);

            if (fields.isRequired()) {
                singleLineTextTypeViewHolder.txtTableNumberLabel.setText(fields.getName() + "*");
            } else {
                singleLineTextTypeViewHolder.txtTableNumberLabel.setText(fields.getName());
            }

            singleLineTextTypeViewHolder.txtTableNumberBottomText.setText(fields.getHelp_text());
            int characterLimit = fields.getCharacter_limit();
            // A limit of zero or less leaves the input without a length filter. With a limit of
            // 20, the filter cuts typing or pasted text at 20 characters.
            if (characterLimit > 0)
                singleLineTextTypeViewHolder.edtTableNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(characterLimit)});
           // The saved field value is shown when present. Otherwise an entry from the activity's
           // set at the same position is shown, if it holds text.
           if (fields.getValue()!=null) {
               singleLineTextTypeViewHolder.edtTableNumber.setText(fields.getValue());
           }
            List<SingleTypeClass> arrayList = convertSetToList(CustomCheckOutFieldsActivity.singleTypeClassSet);
            if (fields.getValue() == null && arrayList.size() > position && arrayList.get(position).tableNumber != null) {
                singleLineTextTypeViewHolder.edtTableNumber.setText(arrayList.get(position).tableNumber);
            }

            // The watcher is added after the initial setText calls above, so restoring a value
            // does not trigger it.
            singleLineTextTypeViewHolder.edtTableNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Moves the cursor to the end of the current text after each change.
                    singleLineTextTypeViewHolder.edtTableNumber.setSelection(singleLineTextTypeViewHolder.edtTableNumber.getText().length());
                    // Adding an object the set already holds leaves the set unchanged.
                    CustomCheckOutFieldsActivity.singleTypeClassSet.add(singleTypeClass);
                    fields.setValue(s.toString());
                    // Shows the submit label if this box has text, if this field is required, or
                    // if isVaild finds any field that counts as answered. Otherwise it shows the
                    // skip label. For example, emptying an optional box while every other field is
                    // optional, has no default and is empty switches the button to skip.
                    if (singleLineTextTypeViewHolder.edtTableNumber.length() > 0 || fields.isRequired() || CustomCheckOutFieldsAdapter.this.isVaild())
                        btnSubmit.setText(mContext.getResources().getString(R.string.submit_button_text));
                    else{
                        btnSubmit.setText(mContext.getResources().getString(R.string.skip_button_text));
                    }
                }
            });
        } else if (fields != null && fields.type.equalsIgnoreCase("textarea")) {
            multiTypeClass = new MultiTypeClass();
            MultiLineTextTypeViewHolder multiLineTextTypeViewHolder = (MultiLineTextTypeViewHolder) holder;

            // Kept out of the reuse pool for the same reason as the single-line row.
            multiLineTextTypeViewHolder.setIsRecyclable(false);

            if (fields.isRequired()) {
                multiLineTextTypeViewHolder.txtSpecialDeliveryIns.setText(fields.getName() + "*");
            } else {
                multiLineTextTypeViewHolder.txtSpecialDeliveryIns.setText(fields.getName());
            }
            int characterLimit = fields.getCharacter_limit();
            if (characterLimit > 0)
                multiLineTextTypeViewHolder.edtSpecialDeliveryIns.setFilters(new InputFilter[]{new InputFilter.LengthFilter(characterLimit)});
            if (fields.getValue()!=null) {
                multiLineTextTypeViewHolder.edtSpecialDeliveryIns.setText(fields.getValue());
            }
            // The value stored in the activity's multi-line set at this position is used only when
            // the field has no value of its own.
            List<MultiTypeClass> luinkedHashSet = convertSetToList(CustomCheckOutFieldsActivity.multiTypeClassSet);
            if (fields.getValue() == null && luinkedHashSet.size() > position && luinkedHashSet.get(position).deliveryInstructions != null) {
                multiLineTextTypeViewHolder.edtSpecialDeliveryIns.setText(luinkedHashSet.get(position).deliveryInstructions);
            }
            // A null help text hides the line entirely, so the row takes up no space for it. The
            // single-line row sets its help text without this check.
            if(fields.getHelp_text()!=null){
                multiLineTextTypeViewHolder.txtTableNumberBottomText.setVisibility(View.VISIBLE);
                multiLineTextTypeViewHolder.txtTableNumberBottomText.setText(fields.getHelp_text());
            }else{
                multiLineTextTypeViewHolder.txtTableNumberBottomText.setVisibility(View.GONE);
            }

            multiLineTextTypeViewHolder.edtSpecialDeliveryIns.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    multiLineTextTypeViewHolder.edtSpecialDeliveryIns.setSelection(multiLineTextTypeViewHolder.edtSpecialDeliveryIns.getText().length());
                    // Registers the current multiTypeClass instance in the activity's static set
                    // before storing the typed text on the field.
                    CustomCheckOutFieldsActivity. multiTypeClassSet.add(multiTypeClass);
                    fields.setValue(s.toString());
                    // The same submit-or-skip rule as the single-line row, applied to the
                    // multi-line box's length.
                    if (multiLineTextTypeViewHolder.edtSpecialDeliveryIns.length() > 0 || fields.isRequired() || CustomCheckOutFieldsAdapter.this.isVaild())
                        btnSubmit.setText(mContext.getResources().getString(R.string.submit_button_text));
                    else{
                        btnSubmit.setText(mContext.getResources().getString(R.string.skip_button_text));
                    }

                }
            });
        } else if (fields != null && fields.type.equalsIgnoreCase("select")) {
            // The label comes from getLabel here, while the text rows use getName.
            selectDropDownType = new SelectDropDownType();
            SelectDropDownTypeViewHolder selectDropDownTypeViewHolder = (SelectDropDownTypeViewHolder) holder;
            if (fields.isRequired()) {
                selectDropDownTypeViewHolder.txtDoYouNeedPlates.setText(fields.getLabel() + "*");
            } else {
                selectDropDownTypeViewHolder.txtDoYouNeedPlates.setText(fields.getLabel());
            }
            if(fields.getHelp_text()!=null){
                selectDropDownTypeViewHolder.txtTableNumberBottomText.setVisibility(View.VISIBLE);
                selectDropDownTypeViewHolder.txtTableNumberBottomText.setText(fields.getHelp_text());
            }else{
                selectDropDownTypeViewHolder.txtTableNumberBottomText.setVisibility(View.GONE);
            }
            List<SelectDropDownType> selectDropDownTypeList = convertSetToList(CustomCheckOutFieldsActivity.selectDropDownTypesSet);
            String defaultValue=fields.getDefault_option();
            // The first bind of an unchecked field applies its default. default_option is parsed
            // as an integer index into options, so a non-numeric value makes parseInt throw. A
            // matching index marks the field checked and stores the index string as its value, so
            // later binds take the else branch and show the option at that stored index.
            if(!fields.isChecked()) {
                // If no default is applied, the hint string from resources stays as the displayed
                // text and the field remains unchecked.
                String placeholder = mContext.getResources().getString(R.string.custom_questions_dropdown_hint);
                if (!TextUtils.isEmpty(defaultValue)&&fields.getOptions()!=null) {
                    int val = Integer.parseInt(fields.getDefault_option());
                    // At most one index can equal val. A default of "1" with three options shows
                    // options[1], marks the field checked and stores "1". A default of "5" or "-1"
                    // matches nothing.
                    for (int i = 0; i < fields.getOptions().size(); i++) {
                        if (val == i) {
                            placeholder = fields.getOptions().get(i);
                            fields.setChecked(true);
                            fields.setValue(fields.getDefault_option());
                        }
                    }
                }
                selectDropDownTypeViewHolder.platesDropDown.setText(placeholder);
            }else{
                // Once the field is checked, its stored value is an option index, and optionLabel
                // turns it back into the option's text.
                selectDropDownTypeViewHolder.platesDropDown.setText(optionLabel(fields));
            }

            // A non-null dropdownValue at this position in the activity's set overrides whatever
            // text the branches above chose.
            if (selectDropDownTypeList.size() > position && selectDropDownTypeList.get(position).dropdownValue != null) {
                selectDropDownTypeViewHolder.platesDropDown.setText(selectDropDownTypeList.get(position).dropdownValue);
            }
            // The click and text listeners are attached only when setOnItemSelect was called
            // before this row bound. Without it, the select row shows its text but cannot be
            // changed.
            if (onItemSelect != null) {
                selectDropDownTypeViewHolder.platesDropDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> propertyList =new ArrayList<>();
                        if(fields.getOptions()!=null){
                            // Uses the field's own options list when there is one, and an empty
                            // list otherwise. The cast below requires that list to be an
                            // ArrayList, and the context to be an Activity.
                            propertyList=fields.getOptions();
                        }
                        ListBottomSheet listBottomSheet = new ListBottomSheet();

                        bottomSheetDialog = listBottomSheet.createListBottomSheet((Activity) mContext, (ArrayList<String>) propertyList, "odCustomQuestions");

                        // The wheel starts at index 0 each time it opens, whatever option was
                        // chosen earlier.
                        listBottomSheet.setNewValue(0);
                        listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                            @Override
                            public void onListChangeListener(WheelView wheelView, int position, int newValue, String label) {
                                // Setting the text here also fires the text watcher below, which
                                // relabels the submit button.
                                selectDropDownTypeViewHolder.platesDropDown.setText(label);
                                fields.setChecked(true);
                                fields.setValue(String.valueOf(newValue));
                            }
                        });
                        bottomSheetDialog.show();
                    }
                });

                selectDropDownTypeViewHolder.platesDropDown.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selectDropDownTypeViewHolder.platesDropDown.setSelection(selectDropDownTypeViewHolder.platesDropDown.getText().length());
                        // Unlike the text rows, this watcher does not write the field's value; the
                        // wheel callback already stored the chosen index.
                        CustomCheckOutFieldsActivity.selectDropDownTypesSet.add(selectDropDownType);
                        // A select row almost always holds text (a hint, an option or a stored
                        // label), so this usually resolves to the submit label.
                        if (selectDropDownTypeViewHolder.platesDropDown.length() > 0 || fields.isRequired() ||CustomCheckOutFieldsAdapter.this.isVaild())
                            btnSubmit.setText(mContext.getResources().getString(R.string.submit_button_text));
                        else{
                            btnSubmit.setText(mContext.getResources().getString(R.string.skip_button_text));
                        }
                    }
                });
            }
        }
    }
    /**
     * Returns true as soon as any field is required, has a non-empty default option, or holds a
     * non-empty value. It returns false for an empty list or when every field is optional, has no
     * default and is unanswered.
     */
    private boolean isVaild(){
        for(Fields fields:fieldsArrayList){
            if(fields.isRequired() || !TextUtils.isEmpty(fields.getDefault_option())){
                return true;
            }else if(fields.getValue()!=null && fields.getValue().length()>0){
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a stored index string into its option text. With options [a, b, c], the value "2"
     * gives "c". The value "5" is out of range and comes back as "5". Values that are not digits,
     * empty or null are returned unchanged.
     */
    private String optionLabel(Fields fields) {
        String value = fields.getValue();
        List<String> options = fields.getOptions();
        // isDigitsOnly rejects a minus sign, so parseInt below only ever sees a non-negative
        // number written in digits.
        if (options != null && !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            int index = Integer.parseInt(value);
            if (index < options.size()) {
                return options.get(index);
            }
        }
        return value;
    }


    /**
     * Row for a "textarea" field. Its margins are computed the same way as in the single-line row.
     */
    public class MultiLineTextTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtSpecialDeliveryIns, txtTableNumberBottomText;
        EditText edtSpecialDeliveryIns;
        PreferencesManager myPref;
        int width, height;

        public MultiLineTextTypeViewHolder(View itemView) {
            super(itemView);
            txtSpecialDeliveryIns = itemView.findViewById(R.id.txtSpecialDeliveryIns);
            edtSpecialDeliveryIns = itemView.findViewById(R.id.edtSpecialDeliveryIns);
            txtTableNumberBottomText = itemView.findViewById(R.id.txtTableNumberBottomText);
            myPref = new PreferencesManager(mContext);
            width = myPref.getIntValue("ScreenWidth");
            height = myPref.getIntValue("ScreenHeight");

            int mw = (int) (width * (0.049));
            int mh = (int) (height * (0.0224));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtSpecialDeliveryIns.getLayoutParams();
            layoutParams.setMargins(mw, mh, mw, mh);
            txtSpecialDeliveryIns.setLayoutParams(layoutParams);

            Utils.convertTextViewFont(mContext, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, txtSpecialDeliveryIns);
            Utils.convertTextViewFont(mContext, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, edtSpecialDeliveryIns, txtTableNumberBottomText);
        }
    }

    /**
     * Row for a "select" field: a label, a text box that opens the option list when clicked, and a
     * help line.
     */
    public class SelectDropDownTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtDoYouNeedPlates, txtTableNumberBottomText;
        EditText platesDropDown;
        PreferencesManager myPref;
        int width, height;

        public SelectDropDownTypeViewHolder(View itemView) {
            super(itemView);
            txtDoYouNeedPlates = itemView.findViewById(R.id.txtDoYouNeedPlates);
            platesDropDown = itemView.findViewById(R.id.platesDropDown);
            txtTableNumberBottomText = itemView.findViewById(R.id.txtTableNumberBottomText);
            myPref = new PreferencesManager(mContext);
            width = myPref.getIntValue("ScreenWidth");
            height = myPref.getIntValue("ScreenHeight");

            int mw = (int) (width * (0.049));
            int mh = (int) (height * (0.0224));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtDoYouNeedPlates.getLayoutParams();
            layoutParams.setMargins(mw, mh, mw, mh);
            txtDoYouNeedPlates.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) platesDropDown.getLayoutParams();
            // The dropdown is inset by twice the side margin and is three vertical margins tall.
            // With mw 52 and mh 43, that gives 104 px side margins and a height of 129 px.
            layoutParams2.setMargins(2 * mw, mh, 2 * mw, 0);
            layoutParams2.height = 3 * mh;
            // The left padding of one margin keeps the text clear of the box's edge.
            platesDropDown.setPadding(mw, 0, 0, 0);
            platesDropDown.setLayoutParams(layoutParams2);
            Utils.convertTextViewFont(mContext, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, txtDoYouNeedPlates);
            Utils.convertTextViewFont(mContext, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                    platesDropDown, txtTableNumberBottomText);
        }
    }

    /**
     * Holds the most recently created option sheet; each click on a select row replaces it.
     */
    BottomSheetDialog bottomSheetDialog;
    public OnItemSelect onItemSelect;

    /**
     * Must be called before the rows bind. Select rows that bind while this is still null get no
     * listeners, and setting it later does not add them.
     */
    public void setOnItemSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }


    /**
     * Returns the live list, so the caller sees every value and checked state written during
     * editing.
     */
    public ArrayList<Fields> getFieldsArrayList() {
        return fieldsArrayList;
    }


    @Override
    public int getItemCount() {
        return totalTypes;
    }
}
