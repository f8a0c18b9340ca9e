/*
 * Shows a searchable list of stores passed in through the intent, and records the store the user
 * picks in preferences before closing. onCreate reads the saved screen size, finds the views, and
 * sizes them as fractions of the screen; it then calls functionality() to wire up the adapter, the
 * search box and the clear button. Each keystroke filters the adapter, and an adapter data
 * observer switches between the list and the "no location found" text whenever the adapter reports
 * a change. When the adapter calls back with a selected store, its code, address, id and
 * coordinates are written to preferences and the screen closes through onBackPressed().
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ZiplineStoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.StoresItem;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomZiplineStoreListActivity extends BaseActivity implements ZiplineStoreListAdapter.ZiplineStoreListAdapterListener {
    /**
     * These key strings match the literal keys that onStoreItemSelected() writes.
     */
    public static final String STORE_CODE = "storecode";
    public static final String STORE_ADDRESS = "storeAddress";
    public static final String STORE_ID = "storeid";
    public static final String STORE_LATI = "storelati";
    public static final String STORE_LONG = "storelong";

    ImageView slideMenuHomeImageView, slideMenuImageView, slideMenuFilterImageView, slideMenuCartImageView;
    TextView slideMenuTitleTextView, slideMenuResetTextView;
    RelativeLayout slideMenuLayout;

    int width, height;

    private RecyclerView locationRecyclerView;

    private LinearLayout ziplineStoreListParentLinearLayout;
    private RelativeLayout locationFilterRelativeLayout;
    private RelativeLayout searchLayout;
    private LinearLayout locationOptionsLinearLayout;
    private EditText locationSearchEditText;
    private ImageView clearSearchImageView;
    private TextView noLocationFoundTextView;

    PreferencesManager myPref;

    List<StoresItem> storesItem;

    ZiplineStoreListAdapter storeListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zipline_store_list);

        myPref = new PreferencesManager(this);
        // The screen size comes from saved "ScreenWidth" and "ScreenHeight" values rather than
        // being measured here; every size in setDynamicValues() scales from these two numbers.
        width = myPref.getIntValue("ScreenWidth");
        height = myPref.getIntValue("ScreenHeight");
        storesItem = new ArrayList<>();

        // findViews() must run before setDynamicValues(), which changes the layout params of the
        // views it finds.
        findViews();
        setDynamicValues();
        functionality();
    }

    private void findViews() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuCartImageView = (ImageView) findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = (TextView) findViewById(R.id.slideMenuResetTextView);
        slideMenuFilterImageView = (ImageView) findViewById(R.id.slideMenuFilterImageView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        ziplineStoreListParentLinearLayout = (LinearLayout) findViewById(R.id.ziplineStoreListParentLinearLayout);
        locationOptionsLinearLayout = (LinearLayout) findViewById(R.id.locationOptionsLinearLayout);
        locationFilterRelativeLayout = (RelativeLayout) findViewById(R.id.locationFilterRelativeLayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        locationSearchEditText = (EditText) findViewById(R.id.locationSearchEditText);
        clearSearchImageView = (ImageView) findViewById(R.id.clearSearchImageView);
        locationRecyclerView = (RecyclerView) findViewById(R.id.locationRecyclerView);
        noLocationFoundTextView = (TextView) findViewById(R.id.noLocationFoundTextView);

        slideMenuTitleTextView.setText(getString(R.string.zipline_store_location_page_title_text));
        slideMenuTitleTextView.setTextColor(getResources().getColor(R.color.primary_color));

        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.GONE);


        AppUtil.convertTextViewFont(CustomZiplineStoreListActivity.this, AppUtil.PRIMARY_FONT, slideMenuTitleTextView);
        AppUtil.convertTextViewFont(CustomZiplineStoreListActivity.this, AppUtil.SECONDARY_FONT,locationSearchEditText, noLocationFoundTextView);
    }

    private void setDynamicValues() {
        int screenWidth = width;
        int screenHeight = height;

        // The title bar is 8.99% of the screen height, truncated; for example, 1920 px gives
        // 172.6, so 172 px.
        int slideMenuHeight = (int) (screenHeight * 0.0899);

        LinearLayout.LayoutParams lp_slideMenu = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        lp_slideMenu.height = slideMenuHeight;
        slideMenuLayout.setLayoutParams(lp_slideMenu);

        // With a width of 1080 px, the spacing is 39.96, so 39 px, and the home icon is 93.3, so a
        // 93 px square.
        int slideMenuHomeImageViewSpacing = (int) (screenWidth * 0.037);
        int slideMenuHomeImageViewWidth = (int) (screenWidth * 0.0864);

        LinearLayout.LayoutParams lp_slideMenuHomeImageView = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();

        lp_slideMenuHomeImageView.setMargins(slideMenuHomeImageViewSpacing, 0, slideMenuHomeImageViewSpacing, 0);
        lp_slideMenuHomeImageView.width = slideMenuHomeImageViewWidth;
        lp_slideMenuHomeImageView.height = slideMenuHomeImageViewWidth;
        slideMenuHomeImageView.setLayoutParams(lp_slideMenuHomeImageView);

        // The value is truncated before it is doubled; for example, 1920 * 0.0075 = 14.4, which
        // becomes 14 and then 28 px of vertical padding.
        int doubleTextPadding = (int) (screenHeight * 0.0075) * 2;
        int listPadding = (int) (screenWidth * 0.0123);
        locationFilterRelativeLayout.setPadding(listPadding, doubleTextPadding, listPadding, doubleTextPadding);

        int listItemSpacing = (int) (screenWidth * 0.037);
        int listMarginSpacing = (int) (screenHeight * 0.0075);

        LinearLayout.LayoutParams lp_recyclerView = (LinearLayout.LayoutParams) locationRecyclerView.getLayoutParams();
        lp_recyclerView.setMargins(listItemSpacing, listMarginSpacing, listItemSpacing, listMarginSpacing);
        locationRecyclerView.setLayoutParams(lp_recyclerView);
        // Overrides the decoration's drawing so that the dotted divider appears between visible
        // rows only, spanning the list's width inside its padding.
        locationRecyclerView.addItemDecoration(new DividerItemDecoration(CustomZiplineStoreListActivity.this, R.drawable.order_take_out_list_dotted_line_divider) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

                int dividerLeft = parent.getPaddingLeft();
                int dividerRight = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();

                // Stops at childCount - 1, so no divider is drawn under the last visible row; with
                // one or zero children, the loop does nothing.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Each divider starts at the child's bottom edge plus its bottom margin and is
                    // as tall as the drawable's intrinsic height.
                    int dividerTop = child.getBottom() + params.bottomMargin;
                    int dividerBottom = dividerTop + divider.getIntrinsicHeight();

                    divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                    divider.draw(c);

                }
            }
        });

        // The search bar's height reuses the 8.64%-of-width factor used for the home icon; for
        // example, 1080 px gives 93 px.
        int searchLayoutWidth = (int) (screenWidth * 0.0864);

        RelativeLayout.LayoutParams lp_searchLayout = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        lp_searchLayout.setMargins(slideMenuHomeImageViewSpacing, 0, 0, 0);
        lp_searchLayout.height = searchLayoutWidth;
        searchLayout.setLayoutParams(lp_searchLayout);

        RelativeLayout.LayoutParams lp_searchEditText = (RelativeLayout.LayoutParams) locationSearchEditText.getLayoutParams();
        lp_searchEditText.setMargins(listPadding, listMarginSpacing, 0, listMarginSpacing);
        locationSearchEditText.setLayoutParams(lp_searchEditText);
        // The right padding is a fixed 60 px and does not scale with the screen.
        locationSearchEditText.setPadding(0, 0, 60, 0);

        int imageViewSize = (int) (screenWidth * 0.0494);

        RelativeLayout.LayoutParams lp_clearView = (RelativeLayout.LayoutParams) clearSearchImageView.getLayoutParams();
        lp_clearView.setMargins(listPadding, 0, listPadding, 0);
        lp_clearView.width = imageViewSize;
        lp_clearView.height = imageViewSize;
        clearSearchImageView.setLayoutParams(lp_clearView);
    }

    private void functionality() {

        // This unchecked cast replaces the empty list set in onCreate; if the "storeData" extra is
        // missing, storesItem becomes null, and the check below then shows the empty message.
        if (getIntent() != null)
            storesItem = (List<StoresItem>) getIntent().getSerializableExtra("storeData");

        storeListAdapter = new ZiplineStoreListAdapter(CustomZiplineStoreListActivity.this, storesItem, width, height, this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());

        locationRecyclerView.setAdapter(storeListAdapter);
        locationRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The observer only reacts to later changes such as filter results, so the starting
        // visibility is set by hand just below.
        storeListAdapter.registerAdapterDataObserver(emptyAdapterDataObserver);

        if (storesItem != null && storesItem.size() > 0){
            locationRecyclerView.setVisibility(View.VISIBLE);
            noLocationFoundTextView.setVisibility(View.GONE);
        }
        else{
            noLocationFoundTextView.setVisibility(View.VISIBLE);
            locationRecyclerView.setVisibility(View.GONE);
        }

        locationSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the search box has text.
                if(locationSearchEditText.length() > 0){
                    clearSearchImageView.setVisibility(View.VISIBLE);
                }else{
                    clearSearchImageView.setVisibility(View.GONE);
                }
                // Each text change runs the adapter's filter with the full current text, not just
                // the typed character.
                storeListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which also hides the icon and re-runs
                // the filter with an empty query.
                locationSearchEditText.setText("");
                clearSearchImageView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStoreItemSelected(StoresItem store) {
        if (store != null) {
            // The address joins street, city and state, separated by a comma and a space.
            String storeAddress = store.getStreet() + ", " + store.getCity() + ", " + store.getState();
            myPref.setStringValue("storecode", store.getStoreCode());
            myPref.setStringValue("storeAddress", storeAddress);
            myPref.setStringValue("storeid", String.valueOf(store.getStoreID()));
            myPref.setStringValue("storelati", String.valueOf(store.getLatitude()));
            myPref.setStringValue("storelong", String.valueOf(store.getLongitude()));
            // Only runs when a non-null store was selected; it closes the screen after all five
            // values have been saved.
            onBackPressed();
        }
    }

    /**
     * Whenever the adapter reports a change, for example after filtering, it shows the message and
     * hides the list if the adapter has no items, and does the reverse otherwise.
     */
    private RecyclerView.AdapterDataObserver emptyAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = locationRecyclerView.getAdapter();
            if (adapter != null) {
                if (adapter.getItemCount() == 0) {
                    noLocationFoundTextView.setText(getString(R.string.no_location_found_text));
                    noLocationFoundTextView.setVisibility(View.VISIBLE);
                    locationRecyclerView.setVisibility(View.GONE);
                } else {
                    noLocationFoundTextView.setVisibility(View.GONE);
                    locationRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
