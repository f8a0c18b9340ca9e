/*
 * Exposes the e-gift card purchase flow to the UI as LiveData: sale configuration, price
 * calculation, sale execution and credit card creation. Each call method raises showProgressBar
 * and hands a request to the shared Repository. In the callback it lowers the flag and publishes
 * the response string into its own LiveData. calculatePrice and executeSale both turn ItemConfig
 * entries into one OrderItemGroup each, but calculatePrice takes the list from its caller while
 * executeSale reads it back as JSON from preferences, so that list must be saved before a sale
 * runs. Callbacks arrive on the main thread, which is why setValue can be used.
 */
package com.jalvivio.client.android.app.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.api.BillingAddress;
import com.jalvivio.client.android.api.BillingContact;
import com.jalvivio.client.android.api.CalculatePrice;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.ExecuteSale;
import com.jalvivio.client.android.api.ItemConfig;
import com.jalvivio.client.android.api.OrderItem;
import com.jalvivio.client.android.api.OrderItemGroup;
import com.jalvivio.client.android.api.PaymentMethodEGift;
import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.api.Recipient;
import com.jalvivio.client.android.app.ViewModelRepository.Repository;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EGiftCardViewModel extends AndroidViewModel {
    /**
     * Each LiveData holds the latest raw response string for one request type; observers receive
     * it only after the matching call reports success.
     */
    private MutableLiveData<String> saleConfigResponse = new MutableLiveData<>();
    private MutableLiveData<String> calculatePriceResponse = new MutableLiveData<>();
    private MutableLiveData<String> executeSaleResponse = new MutableLiveData<>();
    /**
     * True while a request is outstanding; concurrent requests share this single flag, so the
     * first reply to arrive clears it.
     */
    private MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();

    private MutableLiveData<String> createCreditCardResponse = new MutableLiveData<>();
   private Repository repository;
    public EGiftCardViewModel(Application application) {
        super(application);
        // Same singleton every other caller gets; its context is this Application only if this is
        // the first caller.
        repository=Repository.getInstance(application);
    }

    public MutableLiveData<String> getSaleConfigResponse() {
        return saleConfigResponse;
    }
    public MutableLiveData<String> getCalculatePriceResponse() {
        return calculatePriceResponse;
    }
    public MutableLiveData<String> getExecuteSaleResponse() {
        return executeSaleResponse;
    }
    public MutableLiveData<Boolean> getShowProgressBar() {
        return showProgressBar;
    }
    public MutableLiveData<String> getCreateCreditCardResponse() {
        return createCreditCardResponse;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
    /**
     * The programType string is passed through unchanged to the sale config request.
     */
    public void callSaleConfig(String programType) {
        showProgressBar.setValue(true);
        repository.callSaleConfigApi(programType, new Repository.OnResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                showProgressBar.setValue(false);
                saleConfigResponse.setValue(response);

            }

            @Override
            public void onFailure(String response) {
                showProgressBar.setValue(false);
            }
        });
    }
    /**
     * Repository.getInstance returns the existing singleton here, so this reassigns the same
     * object the constructor already set.
     */
    public void initialize() {
        repository = Repository.getInstance(getApplication());
    }
    /**
     * Forwards the request object as built by the caller; no fields are filled here.
     */
    public void callCreateCreditCard(CreateCreditCard createCreditCard) {
        showProgressBar.setValue(true);
        repository.callCreateCreditCardApi(createCreditCard, new Repository.OnResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                showProgressBar.setValue(false);
                createCreditCardResponse.setValue(response);
            }

            @Override
            public void onFailure(String response) {
                showProgressBar.setValue(false);
            }
        });
    }
    /**
     * Builds the price request locally and sends it: one OrderItemGroup per entry, numbered from 1
     * in list order, each holding a single OrderItem with item number 1. An empty list still sends
     * a request with no groups. tierCode is copied as given.
     */
    public void calculatePrice(List<ItemConfig> itemsList,int tierCode) {
        CalculatePrice calculatePrice = new CalculatePrice();
        calculatePrice.setProgramType("EGIFT");
        calculatePrice.setTierCode(tierCode);
        int itemCount=0;
        List<OrderItemGroup> orderItemGroups = new ArrayList<>();
        for(int i=0;i<itemsList.size();i++){
            OrderItemGroup orderItemGroup=new OrderItemGroup();
            // Pre-increment makes group numbers start at 1, so the third entry becomes group 3.
            orderItemGroup.setGroupNumber(++itemCount);
            orderItemGroup.setDeliveryDate(itemsList.get(i).getDeliveryDate());
            Recipient recipient = new Recipient();
            recipient.setEmail(itemsList.get(i).getRecipientEmail());
            recipient.setFirstName(itemsList.get(i).getRecipientName());
            // Last name and phone are sent as empty strings; the recipient name fills only the
            // first name.
            recipient.setLastName("");
            recipient.setPhone("");
            orderItemGroup.setRecipient(recipient);
            orderItemGroup.setPersonalizedFrom(itemsList.get(i).getSenderName());
            orderItemGroup.setPersonalizedTo(itemsList.get(i).getRecipientName());
            orderItemGroup.setPersonalizedMessage(itemsList.get(i).getSenderMsg());

            List<OrderItem> orderItems = new ArrayList<>();
            OrderItem orderItem = new OrderItem();
            orderItem.setItemNumber(1);
            // Only the first style is used, so each ItemConfig needs at least one style or get(0)
            // throws.
            orderItem.setCode(itemsList.get(i).getStyles().get(0).getItemConfigCode());
            orderItem.setStyleCode(itemsList.get(i).getStyles().get(0).getCode());
            orderItem.setQuantity((double) itemsList.get(i).getQuantity());
            // Unit value is chosen in fixed order: the price string, then the custom entered
            // price, then the selected entry of priceList, then priceList[0]. For example, with
            // price and customEnteredPrice null and selectedPriceIndex 2, the value is
            // priceList.get(2) parsed as a double. String prices must parse as numbers or
            // Double.valueOf throws NumberFormatException.
            if (itemsList.get(i).getPrice() != null) {
                orderItem.setValue(Double.valueOf(itemsList.get(i).getPrice()));
            } else if (itemsList.get(i).getCustomEnteredPrice() != null) {
                orderItem.setValue(itemsList.get(i).getCustomEnteredPrice());
            }else if (itemsList.get(i).getSelectedPriceIndex()!=null){
                orderItem.setValue(Double.valueOf(itemsList.get(i).getPriceList().get(itemsList.get(i).getSelectedPriceIndex())));
            }
            else {
                orderItem.setValue(Double.valueOf(itemsList.get(i).getPriceList().get(0)));
            }
            orderItems.add(orderItem);
            orderItemGroup.setOrderItems(orderItems);
            orderItemGroups.add(orderItemGroup);
        }
        calculatePrice.setOrderItemGroups(orderItemGroups);
        // Progress is raised only after the request is fully built, so an exception while building
        // leaves the flag untouched.
        showProgressBar.setValue(true);
        repository.callCalculatePriceApi(calculatePrice, new Repository.OnResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                showProgressBar.setValue(false);
                calculatePriceResponse.setValue(response);
            }

            @Override
            public void onFailure(String response) {
                showProgressBar.setValue(false);
            }
        });
    }
    /**
     * Builds and sends the final sale. Billing contact, address and payment token all come from
     * responseItems.get(0), so that list must not be empty; any further entries are ignored. price
     * must parse as a double, and itemFreeCount is sent as the promotion item count.
     */
    public void executeSale(List<PaymentMethodResponse> responseItems, String cardNumber, String price, Integer itemFreeCount) {
        Gson gson = new Gson();
        List<ItemConfig> itemList = new ArrayList<>();
        // Items come from the JSON stored under EGiftCardSelectedItems, not from an argument, so
        // they must have been saved there first. The TypeToken keeps the generic List<ItemConfig>
        // type for Gson's deserialization.
        itemList = gson.fromJson(AppUtil.getStringToPrefs(getApplication(), "EGiftCardSelectedItems"), new TypeToken<List<ItemConfig>>() {
        }.getType());

        List<OrderItemGroup> orderItemGroups = new ArrayList<>();
        ExecuteSale executeSale = new ExecuteSale();
        executeSale.setProgramType("EGIFT");
        executeSale.setHasGiftBox(false);
        BillingContact billingContact = new BillingContact();
        billingContact.setEmail(responseItems.get(0).getEmail());
        billingContact.setFirstName(responseItems.get(0).getFirstName());
        billingContact.setLastName(String.valueOf(responseItems.get(0).getLastName()));
        billingContact.setPhone(responseItems.get(0).getPhoneNumber());

        executeSale.setBillingContact(billingContact);
        BillingAddress billingAddress = new BillingAddress();
        // The street field is filled from getAddress2.
        billingAddress.setStreet(responseItems.get(0).getAddress2());
        billingAddress.setStateProvince(responseItems.get(0).getStateCode());
        billingAddress.setCity(responseItems.get(0).getCity());
        billingAddress.setCountry(responseItems.get(0).getCountryCode());
        billingAddress.setPostalCode(String.valueOf(responseItems.get(0).getZip()));
        executeSale.setBillingAddress(billingAddress);
        // Shipping reuses billing, so no separate shipping address is built.
        executeSale.setShippingSameAsBilling(true);
        PaymentMethodEGift paymentMethodEGift = new PaymentMethodEGift();
        paymentMethodEGift.setPaymentMethodType("SPREEDLY_TOKEN");
        paymentMethodEGift.setToken(responseItems.get(0).getToken());
        paymentMethodEGift.setNickname(responseItems.get(0).getFirstName());
        // The card is not kept for later use; the payer's first name serves as its nickname.
        paymentMethodEGift.setSaveCard(false);
        paymentMethodEGift.setTokenType("credit_card");
        executeSale.setPaymentMethodEGift(paymentMethodEGift);
        executeSale.setTotalPrice(Double.valueOf(price));
        executeSale.setPromotionItemCount(itemFreeCount);
        int itemCount = 0;
        for (int i = 0; i < itemList.size(); i++) {
            OrderItemGroup orderItemGroup = new OrderItemGroup();
            orderItemGroup.setGroupNumber(++itemCount);
            // Today's date is formatted as yyyy-MM-dd in the default locale and compared as a
            // plain string, so a stored delivery date in any other format never matches and is
            // sent as is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String currentDateAndTime = sdf.format(new Date());

            // Delivery date is only sent when it is not today
            if (!currentDateAndTime.equals(itemList.get(i).getDeliveryDate())) {
                orderItemGroup.setDeliveryDate(itemList.get(i).getDeliveryDate());
            }
            Recipient recipient = new Recipient();
            // Unlike calculatePrice, no last name or phone is set on the recipient here.
            recipient.setEmail(itemList.get(i).getRecipientEmail());
            recipient.setFirstName(itemList.get(i).getRecipientName());
            orderItemGroup.setRecipient(recipient);
            orderItemGroup.setPersonalizedFrom(itemList.get(i).getSenderName());
            orderItemGroup.setPersonalizedTo(itemList.get(i).getRecipientName());
            orderItemGroup.setPersonalizedMessage(itemList.get(i).getSenderMsg());

            List<OrderItem> orderItems = new ArrayList<>();
            OrderItem orderItem = new OrderItem();
            orderItem.setItemNumber(1);
            orderItem.setCode(itemList.get(i).getStyles().get(0).getItemConfigCode());
            orderItem.setStyleCode(itemList.get(i).getStyles().get(0).getCode());
            orderItem.setQuantity((double) itemList.get(i).getQuantity());
            // Same price precedence as calculatePrice: price string, custom price, selected
            // priceList entry, then priceList[0].
            if (itemList.get(i).getPrice() != null) {
                orderItem.setValue(Double.valueOf(itemList.get(i).getPrice()));
            } else if (itemList.get(i).getCustomEnteredPrice() != null) {
                orderItem.setValue(itemList.get(i).getCustomEnteredPrice());
            } else if (itemList.get(i).getSelectedPriceIndex() != null) {
                orderItem.setValue(Double.valueOf(itemList.get(i).getPriceList().get(itemList.get(i).getSelectedPriceIndex())));
            } else {
                orderItem.setValue(Double.valueOf(itemList.get(i).getPriceList().get(0)));
            }
            orderItems.add(orderItem);

            orderItemGroup.setOrderItems(orderItems);
            orderItemGroups.add(orderItemGroup);
        }
        executeSale.setOrderItemGroups(orderItemGroups);
        showProgressBar.setValue(true);
        repository.callExecuteSaleApi(executeSale, new Repository.OnResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                showProgressBar.setValue(false);
                executeSaleResponse.setValue(response);
            }

            @Override
            public void onFailure(String response) {
                showProgressBar.setValue(false);
            }
        });
    }

}
