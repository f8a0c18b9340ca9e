/*
 * Builds a modal bottom-sheet picker that shows a list on a WheelView and reports the chosen entry
 * to a ListChangeListener. The four public create methods all lead into
 * createListBottomSheetObject. It inflates the layout, sizes and presets the wheel, and picks the
 * title from a key string, or for question sheets uses the string itself as the title. It then
 * styles text from font assets and wires the close and Done controls. The wheel's change listener
 * and the Done handler share mOldValue, mNewValue and mwheelView, so the last scroll, the preset
 * or a later setNewValue call decides what Done reports. isMMEnabled must be called before
 * building to affect title styling, while the listener and setNewValue can be set after the dialog
 * is returned because Done reads them only when tapped.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.NumericWheelAdapter;
import com.jalvivio.client.android.app.bottomsheet.OnWheelChangedListener;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import junit.framework.Assert;

public class ListBottomSheet {

    private static final String TAG = "DateBottomSheet";
    private ArrayList<String> lists;
    private String strTitle;
    private WheelView mwheelView;
    private ListChangeListener listChangeListener;
    /**
     * Index into the list that Done reports; every build overwrites the -1 with a preset index,
     * and each wheel change replaces it.
     */
    private int mNewValue = -1;
    /**
     * Stays 0 until the wheel is first scrolled, so Done without scrolling reports an old value of
     * 0.
     */
    private int mOldValue;
    private Activity activity;
    /**
     * Read only while a sheet is being built; when true, the state, pickup-time and delivery-time
     * titles get the secondary colour and the header font.
     */
    private boolean isMMEnabled = false;
    private boolean isODEnabled = false;
    /**
     * Static, so each build replaces the reference shared by every instance; the close listener is
     * attached right after the lookup, while it still points at this sheet's icon.
     */
    private static ImageView imgBottomSheetCloseIcon;



    TextView tvDone;
    TextView tvbottomsheetTitle;
    View view;
    StateAdapter stateAdapter;

    public BottomSheetDialog createListBottomSheet(Activity activity, ArrayList<String> list, String string) {
        return createListBottomSheetObject(activity, list, string, false);
    }

    /**
     * The only entry point that passes true, so its third argument becomes the title text instead
     * of being matched as a key.
     */
    public BottomSheetDialog createQuestionListBottomSheet(Activity activity, ArrayList<String> list, String string) {
        return createListBottomSheetObject(activity, list, string, true);
    }

    /**
     * Takes Store objects; the wheel text and the Done callback both use each Store's toString.
     */
    public BottomSheetDialog createListBottomSheetFavor(Activity activity, ArrayList<Store> list, String string) {
        return createListBottomSheetObject(activity, list, string, false);
    }

    public BottomSheetDialog createListBottomSheetFavoritestore(Activity activity, ArrayList<String> list, String string) {
        return createListBottomSheetObject(activity, list, string, false);
    }

    private BottomSheetDialog createListBottomSheetObject(Activity activity, final ArrayList<?> lists, String string, boolean isQuestionMethod) {



        // Read on every build and used only to decide whether the "odCustomQuestions" key gets its
        // title.
        isODEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        final LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = View.inflate(activity, R.layout.state_picker_layout, null);
        // Not cancelable, so the back key and outside taps leave the sheet open; only the close
        // icon and Done dismiss it.
        dialog.setCancelable(false);
        final WheelView statePicker=(WheelView)view.findViewById(R.id.statepicker);
        statePicker.setTag("wheelState");
         stateAdapter=new StateAdapter(activity, lists);
        statePicker.setShadowsColors(activity.getResources().getColor(R.color.bottom_sheet_selectable_bg_color));
        statePicker.setViewAdapter(stateAdapter);
        // Short lists show three rows and start the selection at index 2, or at the last item
        // when there are fewer than three; longer lists show seven and start at index 3.
        // mNewValue is preset to match so that Done without scrolling reports the centred row.
        if(lists.size()<6) {
            this.mNewValue=Math.min(2, Math.max(0, lists.size()-1));
            // For "odCustomQuestions" the wheel starts at item 0 while mNewValue keeps the preset;
            // its caller sets the value to 0 after building the sheet.
            if(string.equals("odCustomQuestions")){
                statePicker.setCurrentItem(0);
            }
            else {
                statePicker.setCurrentItem(this.mNewValue);
            }
            statePicker.setVisibleItems(3);
        }else{


            this.mNewValue=3;
            statePicker.setCurrentItem(3);
            statePicker.setVisibleItems(7);
        }
        // Each scroll overwrites the fields the Done handler reads. mwheelView stays null until
        // the first change, so Done without scrolling passes a null wheel.
        statePicker.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mOldValue = oldValue;
                mNewValue = newValue;
                mwheelView=wheel;
            }
        });
        tvbottomsheetTitle=(TextView)view.findViewById(R.id.bottomsheetTitle);
        imgBottomSheetCloseIcon = view.findViewById(R.id.bottom_sheet_close_icon);



        tvDone=(TextView)view.findViewById(R.id.tvDone);
        String fontName=activity.getResources().getString(R.string.primary_font);
        AssetManager am = activity.getResources().getAssets();
        AppUtil.setADALabel(tvDone,"Double tap to"+tvDone.getText().toString());

        // The asset is opened first as an existence check. If opening throws, the exception is
        // printed and the title, Done label and adapter keep their defaults. setTextStyle(2) runs
        // only when the font loads.
        if(!TextUtils.isEmpty(fontName)){
            try {
                InputStream inputStream = am.open(fontName);
                if(inputStream!=null) {
                    Typeface tf = Typeface.createFromAsset(activity.getAssets(), fontName);

                    tvbottomsheetTitle.setTypeface(tf);
                    tvDone.setTypeface(tf);
                    stateAdapter.setTextStyle(2);
                }
            }catch (Exception e){e.printStackTrace();}
        }




        // Keys are compared exactly, and a key that matches no branch leaves the layout's own
        // title text.
        if(!isQuestionMethod) {
            if (string.equals("salutation")) {

                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_salutation));
            }
            else if (string.equals("odCustomQuestions")) {
                // When open dining is disabled, this key also keeps the layout's title.
                if(isODEnabled)
                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.od_bottom_sheet_header_custom_questions_plates));
            }else if (string.equals("state"))
            {
                // Same header styling as the pickup and delivery branches: the secondary colour is
                // applied whenever the flag is set, but the header font only if its asset opens.
                if(isMMEnabled) {
                    tvbottomsheetTitle.setTextColor(view.getResources().getColor(R.color.secondary_color));
                    String mHeaderFont = activity.getResources().getString(R.string.header_font);
                    AssetManager mHeaderAm = activity.getResources().getAssets();
                    if (!TextUtils.isEmpty(mHeaderFont)) {
                        try {
                            InputStream inputStream = mHeaderAm.open(mHeaderFont);
                            if (inputStream != null) {
                                Typeface tf = Typeface.createFromAsset(activity.getAssets(), mHeaderFont);
                                tvbottomsheetTitle.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_state));
            }
            else if (string.equals("country"))
            {
                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_country));
            }else if (string.equals("favouritestore")){

                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_favorite_store));
                // Only the favourite-store sheet gives the close icon a spoken label with a button
                // role.
                AppUtil.setADALabelWithRoleAndHeading(imgBottomSheetCloseIcon,activity.getResources().getString(R.string.favorite_store_bottomsheet_close_ada_text),"button",false);
            }
            else if (string.equals("customQuestion")){

                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_custom_question));
            }else if (string.equals("hintQuestion")){

                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_hint_question));
            }
            else if (string.equals("month")){

                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.birthmonthplaceholdertext));
            }
            else if (string.equals("changePickupTimeTime")){
                if(isMMEnabled) {
                    tvbottomsheetTitle.setTextColor(view.getResources().getColor(R.color.secondary_color));
                    String mHeaderFont = activity.getResources().getString(R.string.header_font);
                    AssetManager mHeaderAm = activity.getResources().getAssets();
                    if (!TextUtils.isEmpty(mHeaderFont)) {
                        try {
                            InputStream inputStream = mHeaderAm.open(mHeaderFont);
                            if (inputStream != null) {
                                Typeface tf = Typeface.createFromAsset(activity.getAssets(), mHeaderFont);
                                tvbottomsheetTitle.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_pickup_time));
            }
            else if (string.equals("changeDeliveryTimeTime")){

                if(isMMEnabled) {

                    tvbottomsheetTitle.setTextColor(view.getResources().getColor(R.color.secondary_color));
                    String mHeaderFont = activity.getResources().getString(R.string.header_font);
                    AssetManager mHeaderAm = activity.getResources().getAssets();
                    if (!TextUtils.isEmpty(mHeaderFont)) {
                        try {
                            InputStream inputStream = mHeaderAm.open(mHeaderFont);
                            if (inputStream != null) {
                                Typeface tf = Typeface.createFromAsset(activity.getAssets(), mHeaderFont);
                                tvbottomsheetTitle.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_delivery_time));
            }
        }else{
            // Question sheets show the passed string itself and fall back to the generic
            // custom-question header when it is empty.
            if (!TextUtils.isEmpty(string)) {
                tvbottomsheetTitle.setText(string);
            } else {
                tvbottomsheetTitle.setText(activity.getResources().getString(R.string.bottom_sheet_header_custom_question));
            }
        }

        // Dismisses without calling the listener, so closing reports nothing.
        imgBottomSheetCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RelativeLayout doneLayout=(RelativeLayout)view.findViewById(R.id.doneLayout);
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the callback, so it closes even when nothing is
                // reported.
                dialog.dismiss();

                // Nothing is reported when there is no listener or the list is empty. Example: a
                // three-entry list never scrolled has mNewValue 2 and reports lists.get(2). An
                // index past the end, such as setNewValue(5) on that list, is caught and printed,
                // and no callback is made.
                if(listChangeListener!=null&&!lists.isEmpty())
                {
                    try {
                        listChangeListener.onListChangeListener(mwheelView, mOldValue, mNewValue, lists.get(mNewValue).toString());
                    }catch (IndexOutOfBoundsException e){e.printStackTrace();}
                }

            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    private void setFontStyle(TextView text){
        String fontName=activity.getResources().getString(R.string.header_font);
        AssetManager am = activity.getResources().getAssets();
        if(!TextUtils.isEmpty(fontName)){
            try {
                InputStream inputStream = am.open(fontName);
                if(inputStream!=null) {
                    Typeface tf = Typeface.createFromAsset(activity.getAssets(), fontName);
                    text.setTypeface(tf);

                }
            }catch (Exception e){e.printStackTrace();}
        }




    }

    public void setListChangeListener(ListChangeListener listChangeListener) {
        this.listChangeListener = listChangeListener;
    }

    public void isMMEnabled(boolean isMMEnabled){
        this.isMMEnabled=isMMEnabled;
    }

    /**
     * Overrides the preset chosen while building but does not move the wheel, and the next scroll
     * replaces it. It must be a valid list index for Done to report anything.
     */
    public void setNewValue(int mNewValue) {
        this.mNewValue = mNewValue;

    }


    /**
     * Called from Done with the wheel (null if never scrolled), the last change's old and new
     * indices, and the chosen entry's toString text.
     */
    public interface ListChangeListener{
        public void onListChangeListener(WheelView wheel, int oldValue, int newValue,String selectedString);
    }


    /**
     * Shows any list's entries on the wheel by their toString text, on top of the numeric
     * adapter's item count.
     */
    public static class StateAdapter extends NumericWheelAdapter {

        private Locale locale;
        ArrayList<?> states;
        /**
         * Only ru_RU and en_US pass; setLocale throws UnsupportedOperationException for any other
         * locale.
         */
        public static boolean isLocaleSupported(Locale locale) {
            return new Locale("ru", "RU").equals(locale) || new Locale("en", "US").equals(locale);
        }
        public void setLocale(Locale locale) {
            if(!isLocaleSupported(locale)) throw new UnsupportedOperationException("Specified locale is not supported yet.");
            this.locale = locale;
        }


        public StateAdapter(Context context, ArrayList<?> states) {
            // Passes 1 and the list size to the numeric adapter, or 10 when the list is null.
            super(context, 1, states!=null?states.size():10);
            this.states=states;

        }

        @Override
        public CharSequence getItemText(int index) {
            // The junit assertions throw AssertionFailedError when the index is outside the
            // adapter's count or its 1-based position exceeds the list size. For example, index 0
            // is position 1 and shows states.get(0).toString().
            Assert.assertTrue(index >= 0 && index < getItemsCount());

            int item = index + 1;
            Assert.assertTrue(item >= 1 && item <= states.size());
            return states.get(index).toString();

        }

    }

}
