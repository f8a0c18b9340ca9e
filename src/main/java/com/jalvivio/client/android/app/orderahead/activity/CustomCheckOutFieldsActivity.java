/*
 * Collects the restaurant's custom check-out fields that apply to the open basket, shows them in a
 * list, and on submit saves their values and sends the user to the next step. onCreate binds the
 * views and sizes the submit button, then functionality() keeps the restaurant's field definitions
 * whose order type matches the basket and hands that list, fieldsList, to the adapter. onClick
 * later reads each field's value from that same list and saves them all as Form entries in the
 * "FieldPreference" store under "fieldform". It moves on only when every required field has a
 * value; otherwise a toast names the first one that is missing. The next screen depends on whether
 * a card number is set and whether curbside pickup applies.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.CustomCheckOutFieldsAdapter;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Fields;
import com.jalvivio.client.android.app.orderahead.api.model.Form;
import com.jalvivio.client.android.app.orderahead.api.model.MultiTypeClass;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SelectDropDownType;
import com.jalvivio.client.android.app.orderahead.api.model.SingleTypeClass;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Shows the custom check-out fields and validates them before continuing
public class CustomCheckOutFieldsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerViewCustomFields;
    private CustomCheckOutFieldsAdapter checkOutFieldsAdapter;
    private TextView slideMenuTitleTextView;
    private ImageView slideMenuImageView;
    private Button btnSubmit;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor Myeditor;
    private Fields fields;
    private ArrayList<Fields> fieldsList;
    private int width;
    private int height;
    /**
     * Stays empty until functionality() reads "BasketID" from PreferencesManager; it is then
     * passed along to whichever screen comes next.
     */
    private String basketId = "";
    private boolean isCouponApplied;
    private Store mStore;
    private PreferencesManager myPref;
    public static Set<SingleTypeClass> singleTypeClassSet = new HashSet<>();
    public static Set<MultiTypeClass> multiTypeClassSet = new HashSet<>();
    public static Set<SelectDropDownType> selectDropDownTypesSet = new HashSet<>();

    private CreateBasket basket;


    /**
     * The call order matters: initializeViews() must run first, because setDynamicValues(),
     * setFont() and functionality() use the views and the screen size it stores.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_checkout_fields);
        myPref = new PreferencesManager(this);

        initializeViews();
        setDynamicValues();
        setOnClickListeners();
        setFont();
        functionality();
        updatedMenuVisibility();
    }


    private void initializeViews() {
        // The same "FieldPreference" file is written through Myeditor in set() and read back in
        // getDataFromSharedPreferences().
        sharedPreferences = getSharedPreferences("FieldPreference", Context.MODE_PRIVATE);
        Myeditor = sharedPreferences.edit();
        recyclerViewCustomFields = (RecyclerView) findViewById(R.id.recyclerViewCustomFields);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        fields = new Fields();
        fieldsList = new ArrayList<>();
        width = getWidth();
        height = getHeight();

    }

    private void setDynamicValues() {

        int screenWidth = width;
        int screenHeight = height;

        // The submit button is 8.5% of the screen height, and the cast drops the fraction; for
        // example, 1920 px gives 163.2, so 163 px.
        int btnAddPaymentMethodHeight = (int) (screenHeight * 0.085);

        // The cast assumes the button's parent is a RelativeLayout, so its layout params are
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp_btnAddPaymentMethod = (RelativeLayout.LayoutParams) btnSubmit.getLayoutParams();
        lp_btnAddPaymentMethod.height = btnAddPaymentMethodHeight;
        btnSubmit.setLayoutParams(lp_btnAddPaymentMethod);

    }

    private void setOnClickListeners() {
        btnSubmit.setOnClickListener(this);
    }

    private void setFont() {
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, btnSubmit);
    }

    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
    }

    private void functionality() {

        slideMenuTitleTextView.setText(getResources().getString(R.string.need_some_thing_title));
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getResources().getString(R.string.need_some_thing_title),
                "", true);

        basketId = getBasketId();
        mStore = getStoreObject();

        basket = Utils.retriveOpenDiningCreateBasket();
        Restaurant mRestaurant = getRestaurantObject();

        // With no restaurant or no field definitions, fieldsList stays empty and no adapter is
        // set; a later submit then saves an empty list, and shouldNavigate() lets the user
        // through.
        if (mRestaurant != null && mRestaurant.getFieldsType() != null && mRestaurant.getFieldsType().size() > 0) {

            for (int i = 0; i < mRestaurant.getFieldsType().size(); i++) {

                // A field is kept when its order type matches the basket's, ignoring case, or is
                // "both"; for example, basket "pickup" keeps fields marked "Pickup" or "Both" and
                // drops ones marked "delivery". The basket's order type must not be null here.
                if (basket.getOrderType().equalsIgnoreCase(mRestaurant.getFieldsType().get(i).getOrder_type()) || mRestaurant.getFieldsType().get(i).getOrder_type().equalsIgnoreCase("both")) {

                    fieldsList.add(mRestaurant.getFieldsType().get(i));
                }
            }
            // The button reads Submit when at least one kept field is required or has a default
            // option; otherwise it reads Skip, since there is nothing the user has to enter.
            if (isVaild(fieldsList)) {
                btnSubmit.setText(getResources().getString(R.string.submit_button_text));
            } else {
                btnSubmit.setText(getResources().getString(R.string.skip_button_text));
            }

            // The adapter gets the same fieldsList instance that onClick reads values from, along
            // with the submit button.
            checkOutFieldsAdapter = new CustomCheckOutFieldsAdapter(CustomCheckOutFieldsActivity.this, fieldsList, btnSubmit);
            recyclerViewCustomFields.setLayoutManager(new LinearLayoutManager(CustomCheckOutFieldsActivity.this));
            recyclerViewCustomFields.setAdapter(checkOutFieldsAdapter);
            checkOutFieldsAdapter.notifyDataSetChanged();

            checkOutFieldsAdapter.setOnItemSelect(new CustomCheckOutFieldsAdapter.OnItemSelect() {
                @Override
                public void onItem(View view, String label, EditText editText, int position) {
                    Log.e("TAG", "Log is" + label + editText.getText().toString() + position);
                }
            });
        }
    }

    /**
     * Returns true at the first field that is required or has a non-empty default option; an empty
     * list gives false.
     */
    private boolean isVaild(ArrayList<Fields> fieldsList) {

        for (Fields fields : fieldsList) {

            if (fields.isRequired() || !TextUtils.isEmpty(fields.getDefault_option())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as a required field has an empty value; optional fields are ignored,
     * and an empty list gives true.
     */
    private boolean shouldNavigate(ArrayList<Fields> fieldsList) {
        for (Fields field : fieldsList) {
            if (field.isRequired() && TextUtils.isEmpty(field.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each field, builds the required-field message before checking it: select fields use the
     * label when it is non-null and otherwise the name, and all other types use the name. Only the
     * first required field with no value gets a toast.
     */
    private void isRequired(ArrayList<Fields> fieldsList) {
        String name = "", label = "Required";

        for (Fields field : fieldsList) {

            if (field.type.equalsIgnoreCase("select")) {

                if (field.getLabel() != null) {
                    label = field.getLabel();
                    label = getResources().getString(R.string.error_msg_required_alert, label);
                } else {
                    name = field.getName();
                    label = getResources().getString(R.string.error_msg_required_alert, name);
                }
            } else {
                name = field.getName();
                label = getResources().getString(R.string.error_msg_required_alert, name);
            }

            // Alert only for the first required field without a value
            if (field.isRequired() && TextUtils.isEmpty(field.getValue())) {
                Toast.makeText(getApplicationContext(), label, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    private String getBasketId() {
        return myPref.getStringValue("BasketID");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {

            List<Form> formList = new ArrayList<>();
            // Each non-null field adds exactly one Form, even when empty, so the saved list
            // mirrors fieldsList.
            if (fieldsList != null && fieldsList.size() > 0) {

                //  set all the entered custom fields values here
                for (Fields field : fieldsList) {
                    if (field != null) {
                        if (!TextUtils.isEmpty(field.getValue())) {
                            // The key is "field_" plus the form name, or just "field_" when there
                            // is no form name; for example, form name "notes" with value "no
                            // onions" gives Form("field_notes", "no onions").
                            formList.add(new Form("field_" + (!TextUtils.isEmpty(field.getForm_name()) ? field.getForm_name() : ""), !TextUtils.isEmpty(field.getValue()) ? field.getValue() : ""));

                        } else {
                            formList.add(new Form("field_" + (!TextUtils.isEmpty(field.getForm_name()) ? field.getForm_name() : ""), ""));
                        }
                    }
                }
            }
            // store the form fields list in preferences
            setList("fieldform", formList);

            if (shouldNavigate(fieldsList)) {
                // A saved card number skips the contact screen and goes to payment options;
                // without one, the user goes to ContactInfoActivity, which receives the same
                // basket, store and coupon flag through intent extras.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                    // Curbside applies only when the restaurant has a curbside config that is
                    // enabled, the vehicle manager reports curbside, and the
                    // is_open_dining_enabled resource is true; in that case vehicle info comes
                    // first, whether or not a card is set.
                    if (getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null && getRestaurantObject().getCurbsideOD().isEn() && VehicleManagerOD.getInstance(this).isCurbside() && getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                        VehicleInfoActivityOD.start(this, basketId, isCouponApplied, basket, mStore);
                    } else {
                        PaymentOptionActivity.start(this, basketId, isCouponApplied, basket, mStore);
                    }
                } else {

                    if (getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null && getRestaurantObject().getCurbsideOD().isEn() && VehicleManagerOD.getInstance(this).isCurbside() && getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                        VehicleInfoActivityOD.start(this, basketId, isCouponApplied, basket, mStore);
                    } else {
                        Intent intent = new Intent(CustomCheckOutFieldsActivity.this, ContactInfoActivity.class);
                        intent.putExtra("BasketID", basketId);
                        intent.putExtra("showCouponLayout", isCouponApplied);
                        intent.putExtra("Store", mStore);
                        intent.putExtra("basket", basket);
                        startActivity(intent);
                    }
                }
            } else {

                isRequired(fieldsList);
            }


        }
    }

    /**
     * Gson turns the list into a JSON array string, which set() stores under the given key.
     */
    public <T> void setList(String key, List<T> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);

        set(key, json);
    }

    public void set(String key, String value) {

        Myeditor.putString(key, value);
        // commit() writes synchronously and returns only after the write has finished, so a screen
        // opened afterwards sees the new value.
        Myeditor.commit();
    }

    /**
     * Reads back the JSON array that setList() stored under "fieldform". Because it is parsed with
     * the raw ArrayList type, Gson builds each element from the JSON structure and not as a Form.
     */
    private List<Form> getDataFromSharedPreferences() {
        Gson gson = new Gson();
        List<Form> arrayItems = new ArrayList<>();
        SharedPreferences settings;
        settings = getApplicationContext().getSharedPreferences("FieldPreference", Context.MODE_PRIVATE);
        String jsonFavorites = settings.getString("fieldform", "");
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(jsonFavorites).getAsJsonArray();
        arrayItems = gson.fromJson(array, ArrayList.class);
        return arrayItems;
    }


}
