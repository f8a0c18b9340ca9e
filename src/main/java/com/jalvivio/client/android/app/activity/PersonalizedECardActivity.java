/*
 * Lets the user personalize one chosen e-gift card and add it to a stored list of cards. onCreate
 * shows the card passed in the Intent extra "EGiftCard" and loads earlier cards from the
 * "EGiftCardSelectedItems" preference, which holds a JSON array. The text watchers enable Next
 * only while the sender name, recipient name and recipient email are filled in and
 * AppUtil.isEmailConfig accepts the email. Next copies the inputs into the card, appends it, saves
 * the whole list as JSON and opens EGiftCardPaymentActivity. Skip opens that screen without
 * saving, and Back returns a refresh flag to the caller.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.ItemConfig;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalizedECardActivity extends DrawerActivity {

    /**
     * Starts as an empty ItemConfig and is replaced only when the Intent has extras, so Next can
     * still save an empty card when it was opened without extras.
     */
    ItemConfig selectedEGiftCard = new ItemConfig();
    /**
     * Cards read back from preferences; Next appends to this list, and its size sets the new
     * card's group number.
     */
    List<ItemConfig> selectedEGiftCardList = new ArrayList<>();

    // Views
    private CustomImageView ivSelectedCardImg;
    private EditText etMessage, etSendersName, etRecipientName, etRecipientEmail;
    private TextView messageTotalCount, tvRecipientInfoTitle, tvSenderInfoTitle, tvSelectedCardTitle,
            tvSelectedDesc, tvSkipBtn, tvNextBtn;
    private RelativeLayout rl_etMessage;

    // TextWatcher for sender name, recipient name and recipient email fields
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One watcher is shared by all three required fields, so a keystroke in any of them
            // re-checks the Next button.
            checkFieldsForEmptyValues();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each field's accessibility label is refreshed whichever field changed; an emptied
            // field keeps its last label because only non-empty fields are relabeled.
            if (etSendersName.getText().toString().length() > 0) {
                AppUtil.setADALabel(etSendersName, getResources().getString(R.string.ada_label_e_gift_sender_name_hint)
                        + etSendersName.getText().toString());
            }
            if (etRecipientName.getText().toString().length() > 0) {
                AppUtil.setADALabel(etRecipientName, getResources().getString(R.string.ada_label_e_gift_recipient_name_hint)
                        + etRecipientName.getText().toString());
            }
            if (etRecipientEmail.getText().toString().length() > 0) {
                AppUtil.setADALabel(etRecipientEmail, getResources().getString(R.string.ada_label_e_gift_recipient_email_hint)
                        + etRecipientEmail.getText().toString());
            }
        }
    };

    // TextWatcher for message
    private final TextWatcher mMessageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter reads "length/max". For example, 12 characters with a resource max of
            // 150 shows "12/150"; this watcher only displays the count and does not cut the text.
            String strMsg = s.length() + "/" + getResources().getInteger(R.integer.e_gift_card_personalize_screen_message_txt_length);
            messageTotalCount.setText(strMsg);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (etMessage.getText().toString().length() > 0) {
                AppUtil.setADALabel(etMessage, etMessage.getHint().toString() + getResources().
                        getString(R.string.ada_label_for_egift_personalize_card_optional_message_text));
            }
        }
    };

    /**
     * Method to update next button UI
     */
    private void checkFieldsForEmptyValues() {

        String sendersName = etSendersName.getText().toString().trim();
        String recipientName = etRecipientName.getText().toString().trim();
        String recipientEmail = etRecipientEmail.getText().toString().trim();

        if (sendersName.equals("") || recipientName.equals("") || recipientEmail.equals("")) {
            tvNextBtn.setEnabled(false);
            tvNextBtn.setBackgroundResource(R.color.low_contrast_color);
            AppUtil.setADALabel(tvNextBtn, getResources().
                    getString(R.string.ada_label_for_egift_personalize_card_next_button_disabled));
        } else {
            if (AppUtil.isEmailConfig(recipientEmail)) {
                tvNextBtn.setEnabled(true);
                tvNextBtn.setBackgroundResource(R.color.primary_color);
                AppUtil.setADALabel(tvNextBtn, getResources().
                        getString(R.string.ada_label_for_egift_personalize_card_next_button_enabled));
            } else {
                tvNextBtn.setEnabled(false);
                tvNextBtn.setBackgroundResource(R.color.low_contrast_color);
                AppUtil.setADALabel(tvNextBtn, getResources().
                        getString(R.string.ada_label_for_egift_personalize_card_next_button_disabled));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView and the helper calls below, which all read views
        // from it.
        setContentView(R.layout.activity_personalize_ecard);

        // The drawer icon is hidden and the drawer locked closed, so the home button is the only
        // way out other than Back.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);

        //Navigate to home screen from drawer activity
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets DrawerActivity's shared static position before leaving for the home
                // screen.
                DrawerActivity.currentPosition = -1;
                AppUtil.navigateHomeScreen(PersonalizedECardActivity.this);
            }
        });

        // find views
        findView();

        // set fonts
        setFont();

        // make the parent relative layout accessible so that it carries the message label
        AppUtil.setAccessbility(rl_etMessage);

        // Set ADA Labels
        setAdaLabels();

        // set noAccessibility for edittext to skip it for talkBack, so that label which will be attached to parent will be activated
        AppUtil.setNoAccessbility(etMessage);

        // The action bar gets a transparent background only when one exists.
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        titleTextView.setText(getResources().getString(R.string.e_gift_card_personalize_screen_title));

        /*
        Get selected gift card from shared preference
        */
        if (AppUtil.getStringToPrefs(this, "EGiftCardSelectedItems") != null) {
            Gson gson = new Gson();
            // The stored JSON array is turned into ItemConfig objects and added to the list, so
            // Next writes earlier cards back together with the new one.
            ItemConfig[] savedEGClist = gson.fromJson(AppUtil.getStringToPrefs(this, "EGiftCardSelectedItems"),
                    ItemConfig[].class);
            selectedEGiftCardList.addAll(Arrays.asList(savedEGClist));
        }

        /*
        Add data
         */
        if (getIntent().getExtras() != null) {
            // setUi runs only when extras are present, because it reads the first style of this
            // card.
            selectedEGiftCard = getIntent().getParcelableExtra("EGiftCard");
            setUi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
        Show the skip button only when saved e-gift cards exist.
        */
        if (AppUtil.getStringToPrefs(this, "EGiftCardSelectedItems") != null) {
            // This check runs in onResume so the Skip button's visibility is refreshed every time
            // the screen comes back; it shows whenever the saved-list key exists.
            tvSkipBtn.setVisibility(View.VISIBLE);
        } else {
            tvSkipBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK with "RefreshCreateScreen" so the previous screen can reload; the
        // card being edited is not saved.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("RefreshCreateScreen", true);
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    /**
     * Method to populate UI element
     */
    private void setUi() {

        // Set selected e-gift card image
        AppUtil.loadImage(this, selectedEGiftCard.getStyles().get(0).getImageUrl(), ivSelectedCardImg, R.drawable.e_gift_placeholder_img);

        // Set selected e-gift card title
        String title = getResources().getString(R.string.e_gift_card_personalize_screen_selected_card_txt)
                + " " + selectedEGiftCard.getStyles().get(0).getLabel();
        // Every card field shown here comes from the first style; the title is the "selected card"
        // text, a space, then that style's label.
        tvSelectedCardTitle.setText(title);

        // Set ADA Label
        AppUtil.setADALabel(tvSelectedCardTitle, getResources().getString(R.string.ada_label_for_egift_personalize_card_selected_card_text)
                + " " + selectedEGiftCard.getStyles().get(0).getLabel());

        // Set Image ADA label
        AppUtil.setADALabel(ivSelectedCardImg, selectedEGiftCard.getStyles().get(0).getLabel() + " "
                + getResources().getString(R.string.ada_label_for_egift_personalize_card_selected_image));

        // Set selected e-gift card description
        tvSelectedDesc.setText(selectedEGiftCard.getStyles().get(0).getDescription());

        // Set description ADA label
        AppUtil.setADALabel(tvSelectedDesc, String.valueOf(selectedEGiftCard.getStyles().get(0).getDescription()));

        // Set recipient info ADA label
        AppUtil.setADALabel(tvRecipientInfoTitle, getResources().
                getString(R.string.ada_label_for_egift_personalize_to_input_label));

        // Set sender info ADA label
        AppUtil.setADALabel(tvSenderInfoTitle, getResources().
                getString(R.string.ada_label_for_egift_personalize_from_input_label));
    }

    /**
     * Set fonts
     */
    private void setFont() {
        // primary fonts
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, titleTextView, tvSelectedCardTitle, tvRecipientInfoTitle, tvSenderInfoTitle,
                tvNextBtn, tvSkipBtn);

        // secondary fonts
        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, tvSelectedDesc, messageTotalCount, etMessage, etSendersName,
                etRecipientName, etRecipientEmail);
    }

    /**
     * find views
     */
    private void findView() {

        // Margins scale with the screen size. For example, a width of 1080 gives (int) 16.524 =
        // 16, and a height of 1920 gives (int) 17.088 = 17. The card then gets 48 on each side and
        // 34 on top.
        int actionBarLeftRightPadding = (int) (width * 0.0153);
        int cardViewTopMargin = (int) (height * 0.0089);

        rl_etMessage = findViewById(R.id.rl_etMessage);
        tvSelectedCardTitle = findViewById(R.id.tvSelectedCardTitle);
        CardView cvSelectedCardParentLayout = findViewById(R.id.cvSelectedCardParentLayout);
        ivSelectedCardImg = findViewById(R.id.ivSelectedCardImg);
        tvSelectedDesc = findViewById(R.id.tvSelectedDesc);
        etMessage = findViewById(R.id.etMessage);
        messageTotalCount = findViewById(R.id.messageTotalCount);
        tvRecipientInfoTitle = findViewById(R.id.tvRecipientInfoTitle);
        tvSenderInfoTitle = findViewById(R.id.tvSenderInfoTitle);
        etSendersName = findViewById(R.id.etSendersName);
        etRecipientName = findViewById(R.id.etRecipientName);
        etRecipientEmail = findViewById(R.id.etRecipientEmail);
        tvNextBtn = findViewById(R.id.tvNextBtn);
        tvSkipBtn = findViewById(R.id.tvSkipBtn);

        // Dynamic margin provides to CardView
        LinearLayout.LayoutParams cardViewParams = (LinearLayout.LayoutParams) cvSelectedCardParentLayout.getLayoutParams();
        cardViewParams.setMargins(actionBarLeftRightPadding * 3, cardViewTopMargin * 2, actionBarLeftRightPadding * 3, 0);
        // Integer division runs before the multiply, so a width of 1085 gives 108 * 7 = 756
        // pixels, about 70% of the width.
        cardViewParams.width = ((width / 10) * 7);

        // Set textChangeListener
        etSendersName.addTextChangedListener(mTextWatcher);
        etRecipientName.addTextChangedListener(mTextWatcher);
        etRecipientEmail.addTextChangedListener(mTextWatcher);
        etMessage.addTextChangedListener(mMessageTextWatcher);

        // Next starts disabled and stays so until a watcher finds all required fields valid.
        tvNextBtn.setEnabled(false);

        // Set Next Buttons ADA Label with detailed info like its state
        AppUtil.setADALabel(tvNextBtn, getResources().
                getString(R.string.ada_label_for_egift_personalize_card_next_button_disabled));
        tvNextBtn.setBackgroundResource(R.color.low_contrast_color);
        tvNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The raw, untrimmed text is stored, even though the validity check trims it.
                selectedEGiftCard.setRecipientName(etRecipientName.getText().toString());
                selectedEGiftCard.setRecipientEmail(etRecipientEmail.getText().toString());
                selectedEGiftCard.setSenderName(etSendersName.getText().toString());
                selectedEGiftCard.setSenderMsg(etMessage.getText().toString());
                // The group number is taken before the card is added, so the first card gets 1 and
                // the next one 2.
                selectedEGiftCard.setGroupNumber(selectedEGiftCardList.size() + 1);

                selectedEGiftCardList.add(selectedEGiftCard);

                Gson gson = new Gson();
                // The whole list is serialized again and replaces the stored string instead of
                // adding to it.
                String jsonText = gson.toJson(selectedEGiftCardList);
                AppUtil.saveStringToPrefs(PersonalizedECardActivity.this, "EGiftCardSelectedItems", jsonText);

                Intent egiftCartItems = new Intent(PersonalizedECardActivity.this, EGiftCardPaymentActivity.class);
                startActivity(egiftCartItems);
                // finish removes this screen from the back stack, so Back on the payment screen
                // does not return here.
                finish();
            }
        });

        tvSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip moves on without storing the current inputs and relies on cards that were
                // saved before.
                Intent egiftCartItems = new Intent(PersonalizedECardActivity.this, EGiftCardPaymentActivity.class);
                startActivity(egiftCartItems);
                finish();
            }
        });

    }

    /**
     * Set ADA Labels
     */
    private void setAdaLabels() {

        // Set Message input Title and status or state info
        AppUtil.setADALabel(rl_etMessage, getResources().getString(R.string.e_gift_card_personalize_message_placeholder)
                + getResources().getString(R.string.ada_label_for_egift_personalize_card_optional_message_text));
    }
}
