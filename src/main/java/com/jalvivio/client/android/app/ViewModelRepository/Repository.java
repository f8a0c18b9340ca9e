/*
 * Runs a handful of backend calls off the main thread and hands each string result back to a
 * caller-supplied callback. Each public call method creates a fresh AsyncTask subclass and
 * executes it at once. The task invokes AppUtil.sPxAPI in doInBackground and calls onSuccess in
 * onPostExecute, which AsyncTask runs on the main thread. All tasks share the single Repository
 * instance and its static context, so getInstance must have been called before any task runs.
 * Three of the tasks first derive a card template code from the saved server preference before the
 * request goes out.
 */
package com.jalvivio.client.android.app.ViewModelRepository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.jalvivio.client.android.api.CalculatePrice;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.ExecuteSale;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

/**
 * Holds no per-request state itself; each request's inputs and result live in its own task object.
 */
public class Repository {

    /**
     * Created lazily on the first getInstance call and reused for every later call.
     */
    private static Repository instance;
/**
 * Set only when the instance is created; contexts passed on later calls are ignored, and every
 * task reads this one for preferences, resources and the API calls.
 */
public static Context mcontext;
    public static Repository getInstance(Context context) {

        if (instance == null) {
            instance = new Repository();
            mcontext=context;
        }
        return instance;
    }

    /**
     * Each call builds a new task, since an AsyncTask instance can run only once; results arrive
     * later through the callback, not as a return value.
     */
    public void callApplyValidCodeApi(String cardNumber, String cardCode, OnResponseCallBack onResponseCallBack){
        new ApplyValidCodeApi(cardNumber,cardCode,onResponseCallBack).execute();
    }

    public void callSaleConfigApi(String programType,OnResponseCallBack onResponseCallBack){
        new SaleConfigApi(programType,onResponseCallBack).execute();
    }

    public void callCalculatePriceApi(CalculatePrice calculatePrice,OnResponseCallBack onResponseCallBack){
        new CalculatePriceApi(calculatePrice,onResponseCallBack).execute();
    }

    public void callExecuteSaleApi(ExecuteSale executeSale,OnResponseCallBack onResponseCallBack){
        new ExecuteSaleApi(executeSale,onResponseCallBack).execute();
    }
    public void callCreateCreditCardApi(CreateCreditCard createCreditCard,OnResponseCallBack onResponseCallBack){
        new CreateCreditCardApi(createCreditCard,onResponseCallBack).execute();
    }
    /**
     * Both methods are invoked on the main thread. The tasks below report through onSuccess,
     * passing the API's returned string unchanged.
     */
    public interface OnResponseCallBack {
        void onSuccess(String response);

        void onFailure(String response);
    }

    /**
     * Submits a printed card number and its code through applyVisitCode and forwards the returned
     * string.
     */
    private class ApplyValidCodeApi extends AsyncTask<Void, Void, Object> {


        String printedCardNumber,cardCode;
        String result = null;
        OnResponseCallBack onResonseCallBack;
        String accountId;
        public ApplyValidCodeApi(String cardNumber, String cardCode, OnResponseCallBack onResponseCallBack) {
            this.printedCardNumber = cardNumber;
            this.cardCode = cardCode;
            this.onResonseCallBack = onResponseCallBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Runs on a worker thread; result is kept in a field and read again in onPostExecute
         * rather than taken from the parameter.
         */
        @Override
        protected Object doInBackground(Void... voids) {
            result = AppUtil.sPxAPI.applyVisitCode(mcontext, printedCardNumber, cardCode);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            onResonseCallBack.onSuccess(result);

        }
    }


    private class SaleConfigApi extends AsyncTask<Void, Void, Object> {
        String programType;
        String result = null;
        OnResponseCallBack onResponseCallBack;
        private String mCardTemplateCode;
        public SaleConfigApi(String programType, OnResponseCallBack onResponseCallBack) {
            this.onResponseCallBack = onResponseCallBack;
            this.programType = programType;
        }

        /**
         * Runs on the main thread before doInBackground, so mCardTemplateCode is ready when the
         * request is built. The saved server_key value is matched against the first three
         * server_url entries, and the card_template_code entry at the same index is chosen. For
         * example, a saved value equal to server_url[1] selects card_template_code[1]. If it
         * matches none of the three, mCardTemplateCode stays null and is passed on as null.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
            String serverSel = prefs.getString("server_key", mcontext.getString(R.string.server_selection_default));
            String[] serverCodes = mcontext.getResources().getStringArray(R.array.card_template_code);
            String[] _serverValues = mcontext.getResources().getStringArray(R.array.server_url);
            if (serverSel.equals(_serverValues[0]))   mCardTemplateCode=serverCodes[0];
            else if (serverSel.equals(_serverValues[1])) mCardTemplateCode=serverCodes[1];
            else if (serverSel.equals(_serverValues[2])) mCardTemplateCode=serverCodes[2];
        }


        @Override
        protected Object doInBackground(Void... voids) {
            result = AppUtil.sPxAPI.saleConfigGuest(mcontext, programType,mCardTemplateCode);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Delivered to the callback on the main thread, after doInBackground has filled
            // result.
            super.onPostExecute(o);
            onResponseCallBack.onSuccess(result);
        }
    }

    private class CalculatePriceApi extends AsyncTask<Void, Void, Object> {
        CalculatePrice calculatePrice;
        String result = null;
        OnResponseCallBack onResponseCallBack;
        private String mCardTemplateCode;
        public CalculatePriceApi(CalculatePrice calculatePrice, OnResponseCallBack onResponseCallBack) {
            this.calculatePrice = calculatePrice;
            this.onResponseCallBack = onResponseCallBack;
        }

        /**
         * Same server-to-template lookup as SaleConfigApi; the chosen code travels with the price
         * request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
            String serverSel = prefs.getString("server_key", mcontext.getString(R.string.server_selection_default));
            String[] serverCodes = mcontext.getResources().getStringArray(R.array.card_template_code);
            String[] _serverValues = mcontext.getResources().getStringArray(R.array.server_url);
            if (serverSel.equals(_serverValues[0]))   mCardTemplateCode=serverCodes[0];
            else if (serverSel.equals(_serverValues[1])) mCardTemplateCode=serverCodes[1];
            else if (serverSel.equals(_serverValues[2])) mCardTemplateCode=serverCodes[2];
        }


        @Override
        protected Object doInBackground(Void... voids) {
            result = AppUtil.sPxAPI.calculatePrice(mcontext, calculatePrice,mCardTemplateCode);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            onResponseCallBack.onSuccess(result);
        }
    }
    private class ExecuteSaleApi extends AsyncTask<Void, Void, Object> {
        ExecuteSale executeSale;
        String result = null;
        OnResponseCallBack onResponseCallBack;
        private String mCardTemplateCode;
        public ExecuteSaleApi(ExecuteSale calculatePrice, OnResponseCallBack onResponseCallBack) {
            this.executeSale = calculatePrice;
            this.onResponseCallBack = onResponseCallBack;
        }

        /**
         * Same server-to-template lookup as SaleConfigApi, so a sale is tied to the template of
         * the currently selected server.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
            String serverSel = prefs.getString("server_key", mcontext.getString(R.string.server_selection_default));
            String[] serverCodes = mcontext.getResources().getStringArray(R.array.card_template_code);
            String[] _serverValues = mcontext.getResources().getStringArray(R.array.server_url);
            if (serverSel.equals(_serverValues[0]))   mCardTemplateCode=serverCodes[0];
            else if (serverSel.equals(_serverValues[1])) mCardTemplateCode=serverCodes[1];
            else if (serverSel.equals(_serverValues[2])) mCardTemplateCode=serverCodes[2];
        }


        @Override
        protected Object doInBackground(Void... voids) {
            result = AppUtil.sPxAPI.executeSale(mcontext, executeSale,mCardTemplateCode);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            onResponseCallBack.onSuccess(result);
        }
    }

    /**
     * Unlike the sale tasks, it sends no card template code, so it skips the preference lookup.
     */
    private class CreateCreditCardApi extends AsyncTask<Void, Void, Object> {
        CreateCreditCard createCreditCard;
        String result = null;
        OnResponseCallBack onResponseCallBack;
        public CreateCreditCardApi(CreateCreditCard createCreditCard, OnResponseCallBack onResponseCallBack) {
            this.createCreditCard = createCreditCard;
            this.onResponseCallBack = onResponseCallBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Object doInBackground(Void... voids) {
            result = AppUtil.sPxAPI.createCreditCard(mcontext, createCreditCard);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            onResponseCallBack.onSuccess(result);
        }
    }
}
