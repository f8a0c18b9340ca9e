package com.jalvivio.client.android.api;

import android.content.Context;
import android.os.Parcelable;

import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.database.CheckinShortCardNumber;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.Identity;
import com.jalvivio.client.android.database.MessageCode;
import com.jalvivio.client.android.database.ShortCardNum;
import com.jalvivio.client.android.util.TokenInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client contract for the loyalty, account, payment and store calls; it extends Serializable and
 * Parcelable so an implementation can be passed between Android components. Network calls take a
 * Context and report failures through the Px exception types.
 */
public interface JalvivioAPI extends Serializable, Parcelable {
	public void updateTokenInfo();

	public boolean isNotRegistered();

	public String sendVerificationEmail(Context context, String username)
			throws IOException, PxException, PxInvalidTokenException;

	public AccountInformation getAccountInformation(Context context)
			throws IOException, PxException, PxInvalidTokenException;

	public TokenInfo getTokenInfo();
	

	/**
	 * Returns a token string for the given client credentials; the scope exception signals that
	 * the token obtained lacks the rights the call needs.
	 */
	public String ssoAccessToken(Context context, String clientId,
			final String username, final String password) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException;

	public String ssoAccessTokenForLoginFinger(Context context,
			final String clientId, final String username, final String password)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException;

	public String oloSSOAccessToken(Context context, final String clientId,
			final String username, final String password, final String scope)
			throws PxException, IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException;

	public String oloSSoAccessTokenNewFlow(Context context,
			final String clientId) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	public String oloSSOAccessTokenAuth(Context context, final String clientId,
			final String username, final String password, final String scope,
			final String accountId) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * Returns token details rather than account data, unlike signIn; the auth-info and
	 * invalid-inputs exceptions separate missing credentials from rejected ones.
	 */
	public TokenInfo signInSSO(Context context, final String username,
			GuestAuthenticationFields authenticationFields,
			final String clientId, final String clientSecret, final String scope)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException, PxInvalidInputsException;

	public TokenInfo generateAccessToken(Context context, final String username,
			GuestAuthenticationFields authenticationFields,
			final String clientId, final String clientSecret, final String scope)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException, PxInvalidInputsException;

	public JSONObject requestAuthGrant(Context context, String thirdPartyIntegration,
			String password) throws PxException, Exception;

	public ResetPasswordReply resetPassword(Context context,
			String accessToken, String accountNumber, String username,
			String newPassword) throws IOException, PxException,
			PxInvalidInputsException;

	/**
	 * Two signIn overloads differ in result: this one gives parsed account data, the one taking
	 * favStore gives the raw JSON reply.
	 */
	public AccountInformation signIn(Context context, String username,
			GuestAuthenticationFields authenticationFields) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException, PxInvalidInputsException;

	public JSONObject signIn(Context context, String useName,
			GuestAuthenticationFields guestAuthenticationFields,
			boolean favStore) throws IOException, PxException,
			PxInvalidTokenException, PxInvalidInputsException,
			PxInsufficientTokenScopeException, PxInsufficientAuthInfoException;

	public UserInformation getUserInformation(Context context,
			String accessToken) throws IOException, PxException,
			PxInvalidTokenException;

	public AccountInformation getAccountInformationFTG(Context context,
			String accessToken, String accountUserName) throws IOException,
			PxException, PxInvalidTokenException;

	public AccountInformation getAccountInformationWithCardAuth(Context context,
			String cardNumber, String accessToken) throws IOException,
			PxException, PxInvalidTokenException;

	public AccountInformation signInWithExistingCard(Context context,
			String cardNumber) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * The flag lets callers control whether a progress spinner is shown during the call.
	 */
	public AccountInformation signInWithExistingCard(Context context,
			String cardNumber, boolean spinnerEnabled) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	public GPMUserInformatioResponse getGPMUserInformation(
			Context context, String accountId, String accessToken)
			throws IOException;

	public JSONObject postVerifyAgeGPM(
			Context context, GPMUserModel gpmRequest, String token)
			throws IOException;

	/**
	 * Fills the held token details from a reply object; throws JSONException when the reply does
	 * not have the expected shape.
	 */
	public void fillTokenInfo(JSONObject json) throws JSONException;

	public List<MessageCode> getAllMessages(Context context);

	/**
	 * The methods from here to getTokenIfNull work on data kept on the device and declare no
	 * network exceptions.
	 */
	public void deleteAllIdenties(Context context);

	/**
	 * read is an int flag for the message's read state.
	 */
	public void updateMessages(Context context, String msg, int read);

	public void deleteIdentity(Context context, String msg);

	public int getUnreadMessageCount(Context context);

	public void updateDefaultIdentity(Context context);

	public TransactionHistory getTransactionHistory(Context context,
			String accountId) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException,
			JSONException;

	public void setMessageAsRead(Context context, String msg);

	public void addFingerPrintAutheticate(Context context, String accountId,
			String authData);

	public FingerPrintAuthetication getFingerprintAutheticate(Context context);

	public void deleteFingerPrintData(Context context);

	public void updateFingerPrintAutheticate(Context context, String accountId,
			String authData);

	public void deleteFingerprint(Context context, String accountId);

	public void updateIdentity(Context context,
			AccountInformation accountInformation);

	public Identity getTokenIfNull(Context context);

	public void deleteIdentity(Context context);

	public RequestBearerTokenResponse postBearerToken(Context context)
			throws IOException;

	public JSONObject getCallSpreedlyAPI(Context context,
			SetCallSpreedlyAPIObj setCallSpreedlyAPIObj, String token,
			String accountId) throws IOException, PxException,
			PxInvalidTokenException;

	public JSONObject getUpdatePaymentInfo(Context context,
			SubscriptionAuthFields subscriptionAuthFields) throws IOException,
			PxException, PxInvalidTokenException;

	public JSONObject postDeleteAddCard(Context context,
			SubscriptionAuthFields setCallSpreedlyAPIObj) throws IOException,
			PxException, PxInvalidTokenException;

	public JSONObject postAddCardAccount(Context context,
			AddPaymentRequest addAutoRechargeRequestObj) throws IOException,
			PxException, PxInvalidTokenException;

	public JSONObject postSubscribeAccount(Context context,
			SubscriptionRequestFeilds subscriptionRequestFeilds) throws IOException,
			PxException, PxInvalidTokenException;

	public SubscriptionAccountInfo getaccountsubcriptionInfo(Context context)
			throws IOException, PxException, PxInvalidTokenException;

	// payment
	public UpdatePaymentCardResponse getCardDetailsList(Context context)
			throws PxException;

	public PaymentConfig getPaymentConfig(Context context, String accessToken)
			throws PxException;

	/**
	 * Amounts are Double here while PaymentConfig holds BigDecimal limits; callers convert between
	 * them and should check the min and max before calling.
	 */
	public JSONObject recharge(Context context, Double amount,
			PaymentMethod paymentMethod, Address2 address)
			throws PxException, PxInvalidInputsException;

	public JSONObject savedrecharge(Context context, Double amount,
			PaymentMethod paymentMethod) throws PxException,
			PxInvalidInputsException;

	/**
	 * threshold is the balance level that triggers a recharge, and amount is the sum added each
	 * time.
	 */
	public JSONObject autoRechargeEnabled(Context context, Double amount,
			Double threshold, PaymentMethod paymentMethod, Address2 address)
			throws PxException;

	public JSONObject autoRechargeDisable(Context context,
			Boolean isAutoRechargeSelected) throws PxException;

	public SavedCreditCardResponsePaymentMethod getsavecarddetails(
			Context context) throws IOException, PxException,
			PxInvalidTokenException;

	public List<SavedCreditCardResponsePaymentMethod> getSavedCardDetails(
			Context context) throws IOException, PxException,
			PxInvalidTokenException;

	public List<String> getSavedCards(Context context);

	public boolean hasSavedCard(Context context);

	public boolean isCardSaved(Context context, String cardNumber);

	public SurveyDetails getSurveyDetails(Context context,
			String surveyTriggerId) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException,
			JSONException;

	public JSONObject getCompletedOrders(Context context) throws IOException,
			PxException;

	public ShortCardNum getShortCardNumberForLocations(Context context,
			String storeID);

	boolean isSignedIn();

	public String saleConfigGuest(Context context, final String clientId,
			final String username);

	public EnrollmentConfig getEnrollmentConfig(Context context,
			String accessToken) throws IOException, PxException,
			PxInvalidTokenException;

	/**
	 * Only the overloads without rememberMe declare the email-registration and enrollment-failure
	 * exceptions.
	 */
	public String register(Context context, UserFields userFields,
			AccountFields accountFields, List<String> sendEmail)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException,
			PxEmailRegistrationException, EnrollmentFailureException;

	public String register(Context context, UserFields userFields,
			AccountFields accountFields, List<String> sendEmail, boolean rememberMe)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException;

	
	
	
	public String createAndEdit(Context context, UserFields userFields,
			AccountFields accountFields, List<String> sendEmail,
			String accessToken) throws IOException, PxException,
			PxUniquenessException, PxInvalidInputsException,
			PxInvalidTokenException;

	public String createAndRegister(Context context, UserFields userFields,
			AccountFields accountFields, List<String> sendEmail,
			String accessToken) throws IOException, PxException,
			PxUniquenessException, PxInvalidInputsException,
			PxInvalidTokenException, PxEmailRegistrationException,
			EnrollmentFailureException;

	public String createAndRegister(Context context, UserFields userFields,
			AccountFields accountFields, List<String> sendEmail,
			String accessToken, boolean rememberMe) throws IOException, PxException,
			PxUniquenessException, PxInvalidInputsException,
			PxInvalidTokenException;

	public String editAccount(Context context, UserFields userFields,
			AccountFields accountFields, List<String> sendEmail)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException;

	public JSONObject getMyMessages(Context context, String userName)
			throws PxException;

	public void deleteShortCode(Context context, String url);

	public void deleteCheckinCode(Context context, String code);

	public CheckinShortCardNumber getOneCheckinCode(Context context);

	public CheckinShortCardNumber getOneCheckinCode(Context context, String code);

	public String applyVisitCode(Context context, String accessToken,
			String visitKeyCode);

	public String getShortCardNumberForLocation(Context context,
			String locationCode);

	public String calculatePrice(Context context,
			CalculatePrice calculatePrice, String accessToken);

	public String createCreditCard(Context context,
			CreateCreditCard createCreditCard);

	public String executeSale(Context context, ExecuteSale executeSale,
			String accountID);

	public JSONObject doUnsubscribe(Context context,
			UnsubcriptionAuthMethod unsubcriptionAuthMethod) throws IOException,
			PxException, PxInvalidTokenException;

	public CheckinShortCardNumber getOneCheckinCodeBranded(Context context);

	public String regionEvent(Context context, String accessToken,
			Coordinates coordinates, String latLonPrecision, Region Region,
			String timeStamp) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException;

	/**
	 * Two deleteMessage overloads: this one takes a token and numeric id and returns the server
	 * reply; the other takes a string id and returns nothing.
	 */
	public JSONObject deleteMessage(Context context, String Tokencode, long Msgid)
			throws PxException;

	public void deleteMessage(Context context, String Msgid);

	/* get boolean Values of Tier State */

	public boolean getTierStatus(Context context);

	/**
	 * ammount and tip are passed as separate values.
	 */
	public JSONObject payCheck(Context context, String code, String account,
			String tender, PaymentMethod paymentMethod, Double ammount,
			Double tip) throws PxException, PxInvalidInputsException;

	public JSONObject requestEmailReceipt(Context context, String type,
			String account, String tip) throws IOException, PxException,
			PxInvalidTokenException;

	public String getDefaultCardNumber(Context context);

	public String getLastRegCardnumber();

	public String returnAccountStatus();

	public Store getStoresByStoreExternalNumber(Context context,
			String storenum) throws PxException;

	public List<Store> getStoresByStoreGroup(Context context,
			String storeNumber) throws PxException;

	public Store getFavoriteStore(Context context, double latitude,
			double longitude, String token) throws IOException, PxException;

	public List<Store> getFavStores(Context context, String storeNumber)
			throws PxException;

	public RegionDefinitions getRegionDefinitions(Context context)
			throws IOException, PxException, PxInvalidTokenException;

	public int getDefaultCardIndex(Context context);

	public String getCardNumber();

	public String getCitySearch(Context context, String accessToken,
			String citySearch);

	/**
	 * Declares a plain Exception, so callers must catch broadly.
	 */
	public Store getStoresByCodeNumber(Context context, String code)
			throws Exception;

	public Store getStoresByCodeNumber(Context context, String code,
			String accessToken, String versionID) throws Exception;

	public void editExternalAccounts(Context context, String token,
			String accountID, List<ExternalAccount> externalAccounts)
			throws PxException, PxInsufficientTokenScopeException,
			IOException, PxInvalidTokenException;

	public Check getOpenCheckDetails(Context context, String accountID,
			String checkID) throws IOException, PxException;

	public Check getClosedCheckDetails(Context context, String accountId)
			throws IOException, PxException;

	public CheckinReply checkIn(Context context, Store store)
			throws IOException, PxException, PxAlreadyCheckedInException,
			PxInvalidTokenException;

	public CheckinReply storeCheckIn(Context context, Store store)
			throws IOException, PxException, PxAlreadyCheckedInException,
			PxInvalidTokenException;

	public JSONObject getOpenCheckWithAvailableRewardsBranded(Context context,
			String token, String checkID) throws IOException, PxException;

	public CheckWithRewards getOpenCheckWithAvailableRewards(Context context,
			String token, String checkID) throws IOException, PxException;

	public List<Store> locationsForStateProvince(Context context,
			Long maxResults, String state, String province)
			throws IOException, PxException;

	public List<Store> locationsForStateProvinceList(Context context,
			double lati, double longt, Long maxResults, String state,
			String province) throws IOException, PxException;

	/**
	 * maxResults is a Double here, whereas the state and province searches take a Long.
	 */
	public List<Store> nearbyLocations(Context context, double lati,
			double longt, Double maxResults, Long radius, String token)
			throws IOException, PxException;

	public List<Store> nearbyLocationsForPostalCode(Context context,
			String code, Double maxResults, Long radius, String token)
			throws IOException, PxException;

	public JSONObject deleteAccount(Context context, String account)
			throws PxException;

	public AutoRechargeStatus getAutoRechargeStatus(Context context,
			String token) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException,
			JSONException;

	public AutoRechargeStatus getAutoRechargeStatus(Context context)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException,
			JSONException;
	
	public String rechargeHistory(Context context,String fromDate,String toDate,String accountCode,String accessToken)throws PxException;
	public JSONObject referral(Context context) throws PxException, PxInvalidInputsException;
	public JSONObject addPaymentDetails(Context context, String accessToken, String cardCode, String cardnumber, PaymentMethod paymentMethod, Address2 address2, Boolean replaceDefault, Boolean automaticPayment, String nickName) throws PxException, PxInvalidInputsException;
	public JSONObject deleteSavedCreditCard(Context context, String accessToken, String savedCardCode) throws PxException;
	public JSONObject addreferral(Context context, String refCategory, List<String> refDefinition, String email, String accessToken) throws PxException, PxInvalidInputsException;
	
	public Program getSaleConfigForAccount(Context context, String accessToken)
			throws IOException, PxException,
			PxInvalidTokenException,PxInsufficientTokenScopeException, JSONException;
	/**
	 * amount, storeId and accountId are longs, while checkNo stays a string.
	 */
	public JSONObject executeSaleForAccount(Context context, String accessToken,
			RewardItemConfig rewardItemConfig, long amount,long storeId,long accountId,String checkNo, Contact contact, Address address)
			throws IOException, PxException,
			PxInvalidTokenException,PxInsufficientTokenScopeException, JSONException;
	
	/**
	 * Both the count of redeemed rewards and a cash credit amount are sent for the same check.
	 */
	public JSONObject applyRewardsToCheck(Context context, String accessToken, String checkId, int numberOfRedeemedRewards, double redeemableCashCredit) throws IOException, PxException;

	public List<NeedSomethingItems> getOrderItems(Context context, String accessToken, String storeId, String checkId) throws IOException,PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException;
	public JSONObject submitItems(Context context, String accountID, String token, String checkId, JSONArray jsonArray) throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException;
	public JSONObject submitSurvey(Context context, String surveyId, List<SurveyAnswers> answers) throws PxException, Exception;
	/**
	 * The amount is passed as a string, so its formatting is left to the caller.
	 */
	public JSONObject transferBalances(Context context, String accessToken, String fromCardNumber, String toCardNumber, String amount) throws JSONException, PxException, IOException, PxInsufficientTokenScopeException;

	
	
}
