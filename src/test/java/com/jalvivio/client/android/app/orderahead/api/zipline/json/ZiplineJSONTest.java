/*
 * Feeds two Zipline reply objects to GetTransactionReceiptJSON and GetTransactionResultExJSON and
 * checks the receipt text, token and pump id they yield. Each reply holds an Error object with an
 * empty message and ID 0 beside its payload.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetTransactionReceipt;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionReceipt;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Zipline replies of a pump's transaction, shaped as the Zipline stand-in writes them, read by
 * their parsers. (No screen reads them through these parsers today.)
 */
@RunWith(RobolectricTestRunner.class)
public class ZiplineJSONTest {

    @Test
    public void transactionReceiptResultAndFuelResultAreReadFromTheirObjects() throws Exception {
        // The receipt's newline is escaped twice, once for Java and once for JSON, so the parsed
        // text holds a real newline as the assertion expects.
        JSONObject receiptReply = new JSONObject("{\"Error\":{\"Message\":\"\",\"ID\":0},"
                + "\"TransactionReceipt\":{\"Receipt\":\"Downtown Fuel\\nTRAN#00000001\",\"SessionID\":7}}");
        JSONObject resultReply = new JSONObject("{\"Error\":{\"Message\":\"\",\"ID\":0},"
                + "\"TransactionResult\":{\"Token\":\"t-7\",\"SessionID\":7,\"TransactionStatus\":2,"
                + "\"FuelTransactionResult\":{\"CurrencyType\":\"USD\",\"StoreCode\":\"ATX1\",\"StoreID\":1,"
                + "\"TransactionID\":1,\"PumpID\":3,\"Amount\":31.5,\"SalesItems\":[]}}}");

        GetTransactionReceipt receipt = GetTransactionReceiptJSON.fromJSON(receiptReply);
        // The result parser returns a wrapper; getTransactionResult gives the inner object, which
        // holds the nested FuelTransactionResult.
        TransactionResult result = GetTransactionResultExJSON.fromJSON(resultReply).getTransactionResult();

        // GetTransactionReceipt has no getter: its receipt is read back from its Gson form.
        Gson gson = new Gson();
        TransactionReceipt shown = gson.fromJson(gson.toJsonTree(receipt).getAsJsonObject()
                .get("TransactionReceipt"), TransactionReceipt.class);
        assertEquals("Downtown Fuel\nTRAN#00000001", shown.getReceipt());
        assertEquals("t-7", result.getToken());
        // getPumpID returns an Integer, so the expected 3 is boxed for assertEquals to compare
        // objects.
        assertEquals(Integer.valueOf(3), result.getFuelTransactionResult().getPumpID());
    }
}
