/*
 * Shows each saved delivery address in a list row and lets the user pick, edit or delete it,
 * resizing the row's icons from the screen size passed in. Binding fills the text and attaches
 * click listeners that look up the address in the shared itemList by the bound position. Every
 * action first checks the network; without it only a toast is shown. Selecting, editing and
 * deleting all call back into the hosting activity through ODAddressCall, so that activity must
 * implement it or the cast throws ClassCastException.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.ODOrderTypeActivity;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.helper.EditAddressCustomDialog;
import com.jalvivio.client.android.app.orderahead.helper.ODAddressCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.helper.onEditDialogCall;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.List;

/**
 * <h1>DeliveryAddressItemAdapter</h1>
 * <p>
 * <b>Description :</b> This adapter class contains delivery Address item
 * Layout.This is used to Display the list of delivery addresses, with options
 * to select, edit and delete them.
 */

public class ODDeliveryAddressItemAdapter extends RecyclerView.Adapter<ODDeliveryAddressItemAdapter.ODDeliveryAddressMyViewHolder> {

    /**
     * Backing list, read on every bind and again when a click runs; it is stored as given, so
     * changes made by the caller show up on the next refresh.
     */
    List<ODAddress> itemList;
    Context context;
    /**
     * Screen width and height in pixels; the view holder scales the icon sizes and margins from
     * these.
     */
    int width;
    int height;
    /**
     * When true, every row's edit icon is set to GONE in the view holder constructor.
     */
    private boolean haveToHideOrderType;
    /**
     * Hosts the dialogs and is cast to ODAddressCall for delete, edit and select callbacks.
     */
    Activity activity;

    public ODDeliveryAddressItemAdapter(Activity activity, Context context, List<ODAddress> itemList, int width, int height, boolean haveToHideOrderType) {

        this.itemList = itemList;
        this.context = context;
        this.width = width;
        this.height = height;
        this.activity = activity;
        this.haveToHideOrderType = haveToHideOrderType;
    }

    @Override
    public ODDeliveryAddressMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so layout params come from the inflated layout's own root.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.od_delivery_address_item, null);
        return new ODDeliveryAddressMyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ODDeliveryAddressMyViewHolder holder, final int position) {

        // Text is refreshed on each bind because RecyclerView reuses holders across rows.
        final ODAddress address = itemList.get(position);
        holder.tvAddress.setText(address.getAddress());
        holder.tvZipcode.setText(address.getAddress_line_2()+" "+address.getZip());

        // Both branches set visibility so a recycled holder never keeps a stale state; a primary
        // address cannot be deleted, and INVISIBLE keeps the icon's space in the layout.
        if (address.isPrimary()) {
            holder.delete.setVisibility(View.INVISIBLE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        // Attaches the edit icon listener for this position on each bind.
        showAlertForEditingAddress(holder, position);

        // Deletion only asks for confirmation here; the actual removal is left to the activity's
        // deleteCall.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    CustomDialogModal.newInstance(activity, "", context.getResources().getString(R.string.op_delete_address_txt), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                        @Override
                        public void onClick(int selected, Dialog dialog, String value) {
                            // Only the YES button deletes, passing the id of the item at the bound
                            // position; NO just closes the dialog.
                            if (selected == R.id.confirm_yes_btn) {
                                ((ODAddressCall) activity).deleteCall(itemList.get(position).getId());
                                dialog.dismiss();
                            } else if (selected == R.id.confirm_no_btn) {
                                dialog.dismiss();
                            }
                        }
                    });

                }else {
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }

            }

        });
        // Tapping the address body selects it as the delivery address.
        holder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    String address = itemList.get(position).getAddress();
                    String addressLine2 = itemList.get(position).getAddress_line_2();
                    String zipCode = itemList.get(position).getZip();
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(zipCode) && !address.equalsIgnoreCase("null") && !zipCode.equalsIgnoreCase("null")) {
                        // Builds a fresh ODAddress with id, both lines, zip and special
                        // instructions; state and city are not copied.
                        ODAddress selectedAddress = new ODAddress();
                        selectedAddress.setId(itemList.get(position).getId());
                        selectedAddress.setAddress(itemList.get(position).getAddress());
                        selectedAddress.setAddress_line_2(itemList.get(position).getAddress_line_2());
                        selectedAddress.setZip(itemList.get(position).getZip());
                        selectedAddress.setSpecial_instructions(itemList.get(position).getSpecial_instructions());
                        // This static flag is set before the callback so ODOrderTypeActivity can
                        // see the address changed.
                        ODOrderTypeActivity.shouldChangeDeleveryAddress = true;
                        ((ODAddressCall) activity).changeAddress(selectedAddress);
                    } else {
                        Utils.showToastMessage(activity, activity.getString(R.string.od_enter_Valid_address_text));
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Wires the edit icon to open a dialog prefilled with the address at this position, then hands
     * the edited result to the activity's editCall.
     */
    private void showAlertForEditingAddress(ODDeliveryAddressMyViewHolder holder, final int position) {
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {

                    // Passes id, both address lines, state, city, zip and special instructions so
                    // the dialog starts with every stored field.
                    EditAddressCustomDialog.newInstance(activity,itemList.get(position).getId(), itemList.get(position).getAddress(), itemList.get(position).getAddress_line_2(), itemList.get(position).getState(), itemList.get(position).getCity(), itemList.get(position).getZip(), itemList.get(position).getSpecial_instructions(), new onEditDialogCall() {
                        @Override
                        public void onClick(int selectedButton, Dialog dialog, String id, ODAddress address) {
                            // Only the YES button saves, using the id and the edited address that
                            // the dialog returns.
                            if (selectedButton == R.id.confirm_yes_btn) {
                                ((ODAddressCall) activity).editCall(id, address);
                                dialog.dismiss();
                            } else if (selectedButton == R.id.confirm_no_btn) {
                                dialog.dismiss();
                            }
                        }
                    });
                }else {
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Throws NullPointerException if the adapter was built with a null list.
        return itemList.size();
    }

    /**
     * Non-static inner class, so it reads the adapter's width, height, context and
     * haveToHideOrderType when constructed.
     */
    public class ODDeliveryAddressMyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout llDeliveryAddressMain;
        public TextView tvAddress;
        public TextView tvZipcode;
        ImageView delete;
        ImageView edit;
        public TextView storeDividerTextView;
        LinearLayout llText;
        LinearLayout llAddress;

        ODDeliveryAddressMyViewHolder(View view) {
            super(view);
            llDeliveryAddressMain = (RelativeLayout) view.findViewById(R.id.llDeliveryAddressMain);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvZipcode = (TextView) view.findViewById(R.id.tvZipcode);
            delete = (ImageView) view.findViewById(R.id.delete);
            edit = (ImageView) view.findViewById(R.id.edit);
            storeDividerTextView = (TextView) view.findViewById(R.id.storeDividerTextView);
            llText = (LinearLayout) view.findViewById(R.id.llText);
            llAddress = (LinearLayout) view.findViewById(R.id.llAddress);

            //SET DELETE AND EDIT ICON SIZE
            int iconWidth = (int) (width * 0.045);
            // Height also comes from width, so the icons are square; for example, width 1080 gives
            // (int)(48.6) = 48 px.
            int iconHeight = (int) (width * 0.045);
            // For example, height 1920 gives (int)(17.088) = 17 px, so the icons' right margin is
            // 51, llText's top margin 51 and the divider's top margin 34.
            int topMargin = (int) (height * 0.0089);

            //SET DELETE ICON SIZE AND MARGINS
            RelativeLayout.LayoutParams llDeleteParams = (RelativeLayout.LayoutParams) delete.getLayoutParams();
            llDeleteParams.width = iconWidth;
            llDeleteParams.height = iconHeight;
            // Edit and delete get identical params, so both sit at the same size and offset.
            llDeleteParams.setMargins(0, topMargin, topMargin * 3, 0);
            delete.setLayoutParams(llDeleteParams);


            RelativeLayout.LayoutParams llEditParams = (RelativeLayout.LayoutParams) edit.getLayoutParams();
            llEditParams.width = iconWidth;
            llEditParams.height = iconHeight;
            llEditParams.setMargins(0, topMargin, topMargin * 3, 0);
            edit.setLayoutParams(llEditParams);


            RelativeLayout.LayoutParams lltextViewParams = (RelativeLayout.LayoutParams) llText.getLayoutParams();
            lltextViewParams.setMargins(0, topMargin * 3, 0, 0);
            llText.setLayoutParams(lltextViewParams);


            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) storeDividerTextView.getLayoutParams();
            linearLayoutParams.setMargins(0, topMargin * 2, 0, 0);
            storeDividerTextView.setLayoutParams(linearLayoutParams);

            //CONVERT ALL TEXT VIEWS TO CUSTOM FONT
            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, tvAddress, tvZipcode);

            // Applied once at creation, and onBindViewHolder never resets it, so the edit icon
            // stays hidden for the holder's lifetime.
            if(haveToHideOrderType){
                edit.setVisibility(View.GONE);
            }

        }


    }

}
