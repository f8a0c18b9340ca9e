/*
 * Shows a TransactionHistory response as a RecyclerView list with one account_history_item row per
 * transaction. Each bind clears the row and applies the primary and secondary fonts from assets
 * when those string resources name a file. It then fills in the transaction type and date, and
 * walks the transaction's inner list to build matching wallet-name and points columns. The
 * response and wallet map are stored by reference and read again on every bind and count.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.TransactionHistoryDetail;
import com.jalvivio.client.android.api.Transactions;
import com.jalvivio.client.android.app.R;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.MyViewHolder> {
    Context context;
    /**
     * Maps a wallet code to the text shown on that wallet's line; a code missing from the map
     * makes StringBuilder append "null".
     */
    private Map<Long, String> wallet;
    TransactionHistory response;

    TransactionHistoryAdapter(Context context, TransactionHistory response, Map<Long, String> wallet){
        this.context = context;
        this.response = response;
        this.wallet =wallet;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_history_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so RecyclerView only hands a holder back to the
        // position that created it; onCreateViewHolder's second argument receives this value.
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Blanks all four fields first so a rebound holder never shows text from its previous
        // bind, including when the inner list is empty.
        holder.transactiontype.setText("");
        holder.transactiondate.setText("");
        holder.transactionwallets.setText("");
        holder.points.setText("");
        String titleFont = context.getResources().getString(R.string.primary_font);
        String contentFont = context.getResources().getString(R.string.secondary_font);
        AssetManager am = context.getResources().getAssets();
        if(!TextUtils.isEmpty(titleFont)) {
            try {
                // Opens the asset only to test that it exists; a missing file throws, is caught
                // below, and leaves the default typeface in place.
                InputStream titleStream = am.open(titleFont);
                if (titleStream != null) {
                    titleStream.close();
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), titleFont);
                    holder.transactiontype.setTypeface(tf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(contentFont)) {
            try {
                InputStream contentStream = am.open(contentFont);
                if (contentStream != null) {
                    contentStream.close();
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), contentFont);
                    holder.transactiondate.setTypeface(tf);
                    holder.points.setTypeface(tf);
                    holder.transactionwallets.setTypeface(tf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rows whose inner list is empty keep type and date blank and hide the wallet and points
        // views; INVISIBLE keeps their space, so row height is unchanged.
        if(response.getTransactions().get(position).getTransactionsList().size() > 0) {
            Log.e("transaction",""+response.getTransactions().get(position).getTransactionsList());
            holder.transactiontype.setText(response.getTransactions().get(position).getTransactionType());
            String dateTime = response.getTransactions().get(position).getDatetime();
            // Reorders the "yyyy-MM-dd" date part into "MM/dd/yyyy"
            String timeArray[] = dateTime.split(" ");
            String dateArray[] = timeArray[0].split("-");
            String formattedData = dateArray[1] + "/" +
                    dateArray[2] + "/" +
                    dateArray[0];
            Date date = null;
            try {
                // Parsing and formatting again normalizes the digits, so a month written as "4"
                // comes out as "04"; SimpleDateFormat is lenient by default, so an out-of-range
                // month rolls into the next year instead of failing.
                date = new SimpleDateFormat("MM/dd/yyyy").parse(formattedData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String outputDate = new SimpleDateFormat("MM/dd/yyyy").format(date);
            holder.transactiondate.setText(outputDate);
            // These two builders grow in step, one newline-separated line per inner entry, so
            // wallet line i sits beside points line i.
            StringBuilder walletcode = new StringBuilder();
            StringBuilder welletpoints = new StringBuilder();

            for(int i = 0;i < response.getTransactions().get(position).getTransactionsList().size(); i++) {
                holder.points.setVisibility(View.VISIBLE);
                holder.points.setText("");
                if (walletcode.length() != 0 ) {
                    walletcode.append("\n");
                    walletcode.append(wallet.get(response.getTransactions().get(position).getTransactionsList().get(i).getWalletCode()));
                } else {
                    walletcode.append((wallet.get(response.getTransactions().get(position).getTransactionsList().get(i).getWalletCode())));
                }
                double allocadted = Double.valueOf(response.getTransactions().get(position).getTransactionsList().get(i).getAccrued());
                double points = Double.valueOf(response.getTransactions().get(position).getTransactionsList().get(i).getRedeemed());
                // Both present gives "+accrued , redeemed"; for example, accrued 5 and redeemed -2
                // gives "+5.00 , -2.00", while accrued 5 with redeemed 0 takes the next branch and
                // gives "+5.00".
                if(allocadted > 0.0 && points < 0.0){
                    if (welletpoints.length() != 0 ) {
                        welletpoints.append("\n+");
                        // %.2f follows the default locale, so the decimal separator can be a comma
                        // on some devices.
                        welletpoints.append(String.valueOf(String.format("%.2f",allocadted)));
                        welletpoints.append(" , ");
                        welletpoints.append(String.valueOf(String.format("%.2f",points)));
                    } else {
                        welletpoints.append("+");
                        welletpoints.append((String.valueOf(String.format("%.2f",allocadted))));
                        welletpoints.append(" , ");
                        welletpoints.append(String.valueOf(String.format("%.2f",points)));
                    }
                } else if (allocadted > 0.0) {
                    if (welletpoints.length() != 0 ) {
                        welletpoints.append("\n+");
                        welletpoints.append(String.valueOf(String.format("%.2f",allocadted)));
                    } else {
                        welletpoints.append("+");
                        welletpoints.append((String.valueOf(String.format("%.2f",allocadted))));
                    }
                } else {
                    if (welletpoints.length() != 0) {
                        welletpoints.append("\n");
                        welletpoints.append((String.valueOf(String.format("%.2f", points))));
                    } else {
                        welletpoints.append((String.valueOf(String.format("%.2f", points))));
                    }
                }
            }
            // Text is set once after the loop, replacing the blank set at the top of the method
            // and inside the loop.
            holder.transactionwallets.setText(walletcode.toString());
            holder.points.setText(welletpoints.toString());
        }  else {
            holder.transactionwallets.setVisibility(View.INVISIBLE);
            holder.points.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per transaction in the response; a row whose inner list is empty still counts.
        return (response.getTransactions().size());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    /**
     * Looks up the four TextViews once, when the holder is built, so binds reuse the same
     * references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView transactiontype,transactiondate,transactionwallets,points;
        public MyViewHolder(View itemView) {
            super(itemView);
            transactiontype = itemView.findViewById(R.id.tvTransactionType);
            transactiondate = itemView.findViewById(R.id.tvTransactionDate);
            transactionwallets = itemView.findViewById(R.id.tvTransactionWallets);
            points = itemView.findViewById(R.id.tvTransactionPoints);
        }
    }
}
