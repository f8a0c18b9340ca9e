/*
 * Keeps one process-wide registry of third-party sign-on state: the configured client list loaded
 * from AppUtil, a clientId-keyed copy of it, per-call status and extras keyed by
 * MultiThirdPartyKey, and WebViews keyed by URL. Callers register a call with
 * putMultiThirdPartyApi, attach a web URL to its key with updateMultiThirdPartyKey, and later read
 * the status back by URL, by client id and secret, or by list position. Key searches scan entries
 * and compare fields, returning the first match in HashMap iteration order. The maps are plain
 * HashMaps with no synchronization.
 */
package com.jalvivio.client.android.app.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiThirdPartApiDataHandler {
    /**
     * Created eagerly when the class loads, so BaseAndroidApp.getAppContext() must already return
     * a context then, because the list field below reads it.
     */
    private static final MultiThirdPartApiDataHandler multiThirdPartApiDataHandler = new
            MultiThirdPartApiDataHandler();
    /**
     * Status and Bundle for each registered call; filled by the putMultiThirdPartyApi overloads
     * and emptied by clear().
     */
    private HashMap<MultiThirdPartyKey, MultiThirdPartyValues> multiThirdPartyKeyMultiThirdPartyValuesHashMap = new HashMap<>();
    /**
     * Configured models keyed by clientId; a later model with the same id replaces the earlier
     * one.
     */
    private HashMap<String,MultiThirdPartySSOModel> multiThirdPartySSOModelsHashMap = new HashMap<>();
    /**
     * WebViews keyed by URL; clear() does not empty this map, only
     * removeMultiThirdPartyKeyByURLWebview removes entries.
     */
    private HashMap<String, MultiPartyWebview> multiThirdPartyWebview = new HashMap<>();
    /**
     * One model per distinct clientId, copied from the clientId map's values, so its order follows
     * HashMap iteration rather than the configured order.
     */
    private ArrayList<MultiThirdPartySSOModel> multiThirdPartySSOModelsRemovedDuplicateAndNull = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so this list is loaded when the
     * constructor indexes it; position lookups use this raw list, duplicates included.
     */
    private ArrayList<MultiThirdPartySSOModel> multiThirdPartySSOModels = AppUtil.getThirdPartyServicesList(BaseAndroidApp.getAppContext());

    /**
     * Returns the stored model for clientId when a stored model has the same non-empty id and
     * secretID is non-empty and equals that model's secret; otherwise builds a new model with the
     * given pair that is not added to any map.
     */
    private MultiThirdPartySSOModel createMultiThirdPartyKeyObject(String clientId, String secretID) {
        MultiThirdPartySSOModel multiThirdPartKey = multiThirdPartySSOModelsHashMap.get(clientId);
        if(multiThirdPartKey != null) {
            for (Map.Entry<String, MultiThirdPartySSOModel> thirdPartyKey : multiThirdPartySSOModelsHashMap.entrySet()) {
                String clientIdKey = thirdPartyKey.getValue().getClientId();
                String clientSecretKey = thirdPartyKey.getValue().getClientSecret();

                if(!TextUtils.isEmpty(clientIdKey) && clientIdKey.equals(clientId)){

                    if(!TextUtils.isEmpty(secretID) && clientSecretKey.equals(secretID))
                        return multiThirdPartKey;
                }
            }
        }

        MultiThirdPartySSOModel mMultiThirdPartKey = new MultiThirdPartySSOModel();

        mMultiThirdPartKey.setClientId(clientId);
        mMultiThirdPartKey.setClientSecret(secretID);

        return mMultiThirdPartKey;
    }

    /**
     * Indexes the loaded list by clientId, skipped when loading gave null or an empty list, then
     * copies the map's values into the deduplicated list. Example: ids A, B, A give a two-entry
     * map whose A is the third model.
     */
    private MultiThirdPartApiDataHandler(){
        if(multiThirdPartySSOModels!=null && !multiThirdPartySSOModels.isEmpty()){
            for(MultiThirdPartySSOModel model: multiThirdPartySSOModels){
                multiThirdPartySSOModelsHashMap.put(model.getClientId(), model);
            }
        }

        if(!multiThirdPartySSOModelsHashMap.isEmpty()) {
            Set<Map.Entry<String, MultiThirdPartySSOModel>> multiThirdPartySet = multiThirdPartySSOModelsHashMap.entrySet();
            Iterator<Map.Entry<String, MultiThirdPartySSOModel>> multiPartIterator = multiThirdPartySet.iterator();

            while(multiPartIterator.hasNext()) {
                multiThirdPartySSOModelsRemovedDuplicateAndNull.add(multiPartIterator.next().getValue());
            }
        }
    }

    private void updateMultiThirdPartSsoModel(Context mContext) {
        for (MultiThirdPartySSOModel multiThirdPartySSOModel : AppUtil.getThirdPartyServicesList(BaseAndroidApp.getAppContext())) {
            String clientId = multiThirdPartySSOModel.getClientId() + multiThirdPartySSOModel.getClientSecret();
        }
    }

    /**
     * Builds a fresh key with no web URL; that URL is set later through updateMultiThirdPartyKey.
     */
    private MultiThirdPartyKey createMultiThirdPartyKeyObject(String clientId, String secretID,
                                             String requestAuthGrantUrl) {
        MultiThirdPartyKey multiThirdPartKey = new MultiThirdPartyKey();

        multiThirdPartKey.setClientID(clientId);
        multiThirdPartKey.setClientSecret(secretID);
        multiThirdPartKey.setRequestAuthGrantUrl(requestAuthGrantUrl);

        return multiThirdPartKey;
    }

    /**
     * Returns the first registered key whose URL equals url; keys with a null or empty URL never
     * match, and no match gives null.
     */
    public MultiThirdPartyKey findMultiThirdPartyKeyByWebUrl(String url){

        for(Map.Entry<MultiThirdPartyKey, MultiThirdPartyValues> thirdPartyKey : multiThirdPartyKeyMultiThirdPartyValuesHashMap.entrySet()){

            String URL = thirdPartyKey.getKey().getUrl();
            if(!TextUtils.isEmpty(URL) && URL.equals(url)){
               return thirdPartyKey.getKey();
            }
        }

        return null;
    }

    /**
     * Both the stored id and the stored secret must be non-empty and equal the arguments, so a key
     * registered with an empty secret is never found here.
     */
    private MultiThirdPartyKey findMultiThirdPartyKeyByClientIdAndClientSecret(String clientId,
                                                                               String secretID){

        for(Map.Entry<MultiThirdPartyKey, MultiThirdPartyValues> thirdPartyKey : multiThirdPartyKeyMultiThirdPartyValuesHashMap.entrySet()) {

            String clientIdKey = thirdPartyKey.getKey().getClientID();
            String clientSecretKey = thirdPartyKey.getKey().getClientSecret();

            if(!TextUtils.isEmpty(clientIdKey) && clientIdKey.equals(clientId)){

                if(!TextUtils.isEmpty(clientSecretKey) && clientSecretKey.equals(secretID))
                    return thirdPartyKey.getKey();
            }
        }

        return null;
    }

    /**
     * Matches the grant URL given at registration; null or empty stored values never match.
     */
    public MultiThirdPartyKey findMultiThirdPartyKeyByRequestAuthGrantUrl(String requestAuthGrantUrl) {
        for(Map.Entry<MultiThirdPartyKey, MultiThirdPartyValues> thirdPartyKey : multiThirdPartyKeyMultiThirdPartyValuesHashMap.entrySet()){

            String requestAuthGrantURL = thirdPartyKey.getKey().getRequestAuthGrantUrl();

            if(!TextUtils.isEmpty(requestAuthGrantURL) &&
                    requestAuthGrantURL.equals(requestAuthGrantUrl)){
                return thirdPartyKey.getKey();
            }
        }

        return null;
    }

    /**
     * Changes the given key in place, so a key already in the status map can afterwards be found
     * by findMultiThirdPartyValues(url).
     */
    public void updateMultiThirdPartyKey(MultiThirdPartyKey multiThirdPartyKey, String url){
        if(multiThirdPartyKey == null)
            multiThirdPartyKey = new MultiThirdPartyKey();

        multiThirdPartyKey.setUrl(url);
    }

    /**
     * Pairs a status with an optional Bundle; the credentials-based putMultiThirdPartyApi overload
     * passes null here.
     */
    public MultiThirdPartyValues createMultiThirdPartyValues(MultiThirdPartApiStatus multiThirdPartApiStatus, Bundle
            bundle){
        MultiThirdPartyValues multiThirdPartyValues = new MultiThirdPartyValues();
        multiThirdPartyValues.setMultiThirdPartApiStatus(multiThirdPartApiStatus);
        multiThirdPartyValues.setBundle(bundle);

        return multiThirdPartyValues;
    }

    /**
     * Two-step lookup: find the key carrying this web URL, then read that key's values; null when
     * no key carries the URL.
     */
    public MultiThirdPartyValues findMultiThirdPartyValues(String url){

        MultiThirdPartyKey multiThirdPartyKey = findMultiThirdPartyKeyByWebUrl(url);

        if(multiThirdPartyKey != null)
            return multiThirdPartyKeyMultiThirdPartyValuesHashMap.get(multiThirdPartyKey);

        return null;
    }

    /**
     * Same two-step lookup, keyed by client id and secret.
     */
    public MultiThirdPartyValues findMultiThirdPartyValues(String clientId, String secretID){

        MultiThirdPartyKey multiThirdPartyKey = findMultiThirdPartyKeyByClientIdAndClientSecret(clientId, secretID);

        if(multiThirdPartyKey != null)
            return multiThirdPartyKeyMultiThirdPartyValuesHashMap.get(multiThirdPartyKey);

            return null;
    }

    /**
     * Registers a call under a newly built key with no Bundle; each call creates a new key object.
     */
    public void putMultiThirdPartyApi(String clientId, String secretId, String requestAuthGrantUrl,
                               MultiThirdPartApiStatus
            multiThirdPartApiStatus) {
        MultiThirdPartyKey multiThirdPartyKey = createMultiThirdPartyKeyObject(clientId, secretId,
                requestAuthGrantUrl);

        multiThirdPartyKeyMultiThirdPartyValuesHashMap.put(multiThirdPartyKey, createMultiThirdPartyValues
                (multiThirdPartApiStatus, null));
    }

    /**
     * Stores new values for the given key, replacing any earlier values held under an equal key.
     */
    public void putMultiThirdPartyApi(MultiThirdPartyKey multiThirdPartyKey, MultiThirdPartApiStatus
            multiThirdPartApiStatus, Bundle bundle) {
        multiThirdPartyKeyMultiThirdPartyValuesHashMap.put(multiThirdPartyKey, createMultiThirdPartyValues(multiThirdPartApiStatus, bundle));
    }


     /**
      * Returns the live map, not a copy, so edits by the caller change the handler's state.
      */
     public HashMap<MultiThirdPartyKey, MultiThirdPartyValues> getMultiThirdPartyKeyMultiThirdPartyValuesHashMap() {
        return multiThirdPartyKeyMultiThirdPartyValuesHashMap;
    }

    /**
     * Maps a row of the configured list to its call values. -1 and positions at or past the end
     * give null; with three models, position 3 returns null and position 1 looks up the second
     * model's id and secret.
     */
    public MultiThirdPartyValues findMultiThirdPartyValuesByPosition(int position) {

        if(position == -1 || position >= multiThirdPartySSOModels.size())
            return null;

        MultiThirdPartySSOModel multiThirdPartySSOModel = multiThirdPartySSOModels.get(position);

        if(multiThirdPartySSOModel != null)
            return findMultiThirdPartyValues(multiThirdPartySSOModel.getClientId(), multiThirdPartySSOModel.getClientSecret());

        return null;
    }

    /**
     * Same bounds rule as findMultiThirdPartyValuesByPosition, over the raw configured list.
     */
    public MultiThirdPartySSOModel findMultiThirdPartySSOModelByPosition(int position) {
        if(position == -1 || position >= multiThirdPartySSOModels.size())
            return null;

       return multiThirdPartySSOModels.get(position);
    }

    /**
     * Returns the raw list itself, duplicates kept.
     */
    public List<MultiThirdPartySSOModel> getMultiThirdPartySSOModels() {
        return multiThirdPartySSOModels;
    }

    public List<MultiThirdPartySSOModel> getMultiThirdPartySSOModelsRemoveDeplicateAndNull() {
        return multiThirdPartySSOModelsRemovedDuplicateAndNull;
    }

    /**
     * Empties the configured list, the status map and both model collections; nothing in this
     * class reloads them, so position lookups then return null. Registered WebViews stay.
     */
    public void clear() {
        multiThirdPartySSOModels.clear();
        multiThirdPartyKeyMultiThirdPartyValuesHashMap.clear();
        multiThirdPartySSOModelsRemovedDuplicateAndNull.clear();
        multiThirdPartySSOModelsHashMap.clear();
    }

    /**
     * Single shared instance, so every caller sees the same maps.
     */
    public static MultiThirdPartApiDataHandler GetInstance(){
        return multiThirdPartApiDataHandler;
    }

    /**
     * Wraps a client id and WebView; it is not stored until putMultiThirdPartyApi(clientId, url,
     * webView).
     */
    public MultiPartyWebview createMultiPartyWebview(String clientId, WebView webView) {
        MultiPartyWebview multiPartyWebview = new MultiPartyWebview();
        multiPartyWebview.setClientId(clientId);
        multiPartyWebview.setWebView(webView);
        return multiPartyWebview;
    }

    /**
     * Keyed by url, so registering a second WebView for the same URL replaces the first.
     */
    public void putMultiThirdPartyApi(String clientId, String url , WebView webView) {
        multiThirdPartyWebview.put(url, createMultiPartyWebview(clientId, webView));
    }

    /**
     * Exact, case-sensitive match on the stored URL; url must be non-null because equals is called
     * on it.
     */
    public MultiPartyWebview findMultiThirdPartyKeyByURLWebview(String url){
        for(Map.Entry<String, MultiPartyWebview> multiPartyWebviewHashMap :
                multiThirdPartyWebview.entrySet()){
            if(url.equals(multiPartyWebviewHashMap.getKey()))
                return multiPartyWebviewHashMap.getValue();
        }
        return null;
    }

    /**
     * A match removes only the WebView entry stored for that URL.
     */
    public void removeMultiThirdPartyKeyByURLWebview(String url){
        // The removal inside the loop is followed at once by break, so the iterator is never
        // advanced after the map changes.
        for (Map.Entry<String, MultiPartyWebview> multiPartyWebviewHashMap :
                multiThirdPartyWebview.entrySet()) {
            if (url.equals(multiPartyWebviewHashMap.getKey())) {
                multiThirdPartyWebview.remove(url);
                break;
            }
        }
    }
}
