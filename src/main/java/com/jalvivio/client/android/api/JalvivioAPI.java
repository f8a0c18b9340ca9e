/*
 * Declares one contract covering sign-in and token exchange, account and user lookups,
 * registration, messages, stored identities and fingerprint data, payments and recharge, stores,
 * check-ins, checks, surveys and balance transfers. Almost every method takes an Android Context
 * as its first argument. The few that take none, such as getTokenInfo, isSignedIn, getCardNumber
 * and returnAccountStatus, can only answer from state held by the implementation. Calls that
 * declare IOException and the Px exceptions report failures as checked exceptions, while the
 * message, identity and fingerprint methods declare none. Many methods hand back a JSONObject,
 * which the caller reads itself.
 */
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
 * Extending both Serializable and Parcelable means every implementation must work with Java
 * serialization and with an Android Parcel, so an instance can travel in a Bundle or Intent. A
 * Parcelable implementation must also supply writeToParcel, describeContents and, by Android
 * convention, a static CREATOR.
 */
public interface JalvivioAPI extends Serializable, Parcelable {
	/**
	 * Takes no input and returns nothing, so whatever it does can only act on state the
	 * implementation already holds.
	 */
	public void updateTokenInfo();

	public boolean isNotRegistered();

	/**
	 * PxInvalidTokenException is declared apart from PxException, so callers can give a token
	 * failure its own catch clause. The result comes back as a plain String, not a parsed type.
	 */
	public String sendVerificationEmail(Context context, String username)
			throws IOException, PxException, PxInvalidTokenException;

	public AccountInformation getAccountInformation(Context context)
			throws IOException, PxException, PxInvalidTokenException;

	/**
	 * Takes no Context. Together with updateTokenInfo and fillTokenInfo, it is one of the token
	 * methods that work without one.
	 */
	public TokenInfo getTokenInfo();
	

	/**
	 * This takes a generic identifier, while ssoAccessTokenForLoginFinger takes a printed card
	 * number in its place. Both take the client id and secret pair, return a String and declare
	 * the same four exceptions.
	 */
	public String ssoAccessToken(Context context, String identifier,
			final String clientId, final String clientSecret) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException;

	public String ssoAccessTokenForLoginFinger(Context context,
			final String printedCardNumber, final String clientId, final String clientSecret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException;

	/**
	 * There are three olo SSO variants. This one takes client credentials, a redirect URI and a
	 * client type code, oloSSoAccessTokenNewFlow needs only a token, and oloSSOAccessTokenAuth
	 * adds an auth code and a printed card number. Note the different capitalisation in the
	 * NewFlow name when calling it.
	 */
	public String oloSSOAccessToken(Context context, final String clientId,
			final String clientSecret, final String redirect_uri, final String clientTypeCode)
			throws PxException, IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException;

	public String oloSSoAccessTokenNewFlow(Context context,
			final String token) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	public String oloSSOAccessTokenAuth(Context context, final String clientId,
			final String clientSecret, final String redirect_uri, final String authCode,
			final String printedCardNumber) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * signInSSO and generateAccessToken take the same shape of arguments and both return
	 * TokenInfo. The fourth string differs: it is a client secret here and a merchant id there.
	 * Both also declare insufficient auth info and invalid inputs on top of the token exceptions.
	 */
	public TokenInfo signInSSO(Context context, final String cardTemplateCode,
			GuestAuthenticationFields guestInfo,
			final String clientId, final String clientSecret, final String scope)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException, PxInvalidInputsException;

	public TokenInfo generateAccessToken(Context context, final String cardTemplateCode,
			GuestAuthenticationFields fields,
			final String clientId, final String merchantId, final String scope)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException, PxInvalidInputsException;

	/**
	 * Declares plain Exception, so callers must catch or rethrow Exception, which already covers
	 * PxException.
	 */
	public JSONObject requestAuthGrant(Context context, String thirdPartyIntegration,
			String password) throws PxException, Exception;

	/**
	 * Takes card number, username, email and hint answer together. It declares
	 * PxInvalidInputsException but not PxInvalidTokenException, unlike most account calls.
	 */
	public ResetPasswordReply resetPassword(Context context,
			String printedCardNumber, String username, String email,
			String passwordHintAnswer) throws IOException, PxException,
			PxInvalidInputsException;

	/**
	 * Two signIn overloads differ in result: this one gives parsed account data, the one taking
	 * isNotUsingUI gives the raw JSON reply.
	 */
	public AccountInformation signIn(Context context, String cardTemplateCode,
			GuestAuthenticationFields guestInfo) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException, PxInvalidInputsException;

	/**
	 * isNotUsingUI is the only extra parameter, and both overloads declare the same six exception
	 * types, only listed in a different order.
	 */
	public JSONObject signIn(Context context, String cardTemplateCode,
			GuestAuthenticationFields guestInfo,
			boolean isNotUsingUI) throws IOException, PxException,
			PxInvalidTokenException, PxInvalidInputsException,
			PxInsufficientTokenScopeException, PxInsufficientAuthInfoException;

	public UserInformation getUserInformation(Context context,
			String username) throws IOException, PxException,
			PxInvalidTokenException;

	/**
	 * Three account lookups differ only by input: getAccountInformation takes just a Context, this
	 * one takes a short card number and card template code, and getAccountInformationWithCardAuth
	 * takes an auth token and card number. All three return AccountInformation and declare the
	 * same three exceptions.
	 */
	public AccountInformation getAccountInformationFTG(Context context,
			String shortCardNumber, String cardTemplateCode) throws IOException,
			PxException, PxInvalidTokenException;

	public AccountInformation getAccountInformationWithCardAuth(Context context,
			String authToken, String cardNumber) throws IOException,
			PxException, PxInvalidTokenException;

	/**
	 * Unlike signIn, both signInWithExistingCard overloads declare neither
	 * PxInsufficientAuthInfoException nor PxInvalidInputsException.
	 */
	public AccountInformation signInWithExistingCard(Context context,
			String lastCard) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * Signs in by refreshing with lastCard as the fingerprint refresh token; the flag is not read.
	 */
	public AccountInformation signInWithExistingCard(Context context,
			String lastCard, boolean fingerprint) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException;

	/**
	 * The GPM pair take an explicit bearer token and declare only IOException. Any other failure
	 * must show in the returned object or as an unchecked exception.
	 */
	public GPMUserInformatioResponse getGPMUserInformation(
			Context context, String bearerToken, String accountKey)
			throws IOException;

	public JSONObject postVerifyAgeGPM(
			Context context, GPMUserModel gpmUserModel, String bearerToken)
			throws IOException;

	/**
	 * Declares JSONException, a checked type, so JSON problems while filling reach the caller
	 * rather than a Px exception.
	 */
	public void fillTokenInfo(JSONObject json) throws JSONException;

	/**
	 * Like the other message, identity and fingerprint methods around it, this declares no checked
	 * exception. A failure can only appear in the returned value or as an unchecked exception.
	 */
	public List<MessageCode> getAllMessages(Context context);

	public void deleteAllIdenties(Context context);

	/**
	 * isRead is an int flag for the message's read state.
	 */
	public void updateMessages(Context context, String messageCode, int isRead);

	/**
	 * There are two deleteIdentity overloads: this one names a card number, and the one taking
	 * only a Context names none. deleteAllIdenties is a separate method.
	 */
	public void deleteIdentity(Context context, String cardNumber);

	/**
	 * Returns a primitive int, so callers never need a null check.
	 */
	public int getUnreadMessageCount(Context context);

	public void updateDefaultIdentity(Context context);

	/**
	 * startDate is a String, not a date type. JSONException is declared alongside the Px
	 * exceptions, so JSON errors reach the caller as a checked type.
	 */
	public TransactionHistory getTransactionHistory(Context context,
			String startDate) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException,
			JSONException;

	public void setMessageAsRead(Context context, String messageCode);

	/**
	 * Takes a device id and a refresh token. updateFingerPrintAutheticate takes the old and new
	 * refresh tokens, deleteFingerprint names one refresh token, and deleteFingerPrintData takes
	 * none.
	 */
	public void addFingerPrintAutheticate(Context context, String deviceId,
			String refreshToken);

	/**
	 * Spelled getFingerprintAutheticate with a lowercase p, unlike addFingerPrintAutheticate and
	 * updateFingerPrintAutheticate.
	 */
	public FingerPrintAuthetication getFingerprintAutheticate(Context context);

	public void deleteFingerPrintData(Context context);

	public void updateFingerPrintAutheticate(Context context, String refreshToken,
			String newRefreshToken);

	public void deleteFingerprint(Context context, String refreshToken);

	public void updateIdentity(Context context,
			AccountInformation accountInformation);

	/**
	 * Returns an Identity, not a TokenInfo, and takes only a Context.
	 */
	public Identity getTokenIfNull(Context context);

	public void deleteIdentity(Context context);

	/**
	 * Declares only IOException, so other failures must come back inside the returned response or
	 * as unchecked exceptions.
	 */
	public RequestBearerTokenResponse postBearerToken(Context context)
			throws IOException;

	/**
	 * Takes a request object plus a separate token and account id, and returns the raw JSON reply.
	 */
	public JSONObject getCallSpreedlyAPI(Context context,
			SetCallSpreedlyAPIObj setCallSpreedlyAPIObj, String token,
			String accountId) throws IOException, PxException,
			PxInvalidTokenException;

	public JSONObject getUpdatePaymentInfo(Context context,
			SubscriptionAuthFields subscriptionAuthFields) throws IOException,
			PxException, PxInvalidTokenException;

	/**
	 * The parameter is a SubscriptionAuthFields even though it is named setCallSpreedlyAPIObj.
	 * getUpdatePaymentInfo takes the same type.
	 */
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

	/**
	 * This and the recharge and auto-recharge calls below declare PxException but not IOException.
	 * An implementation therefore cannot throw IOException from them as a checked exception.
	 */
	public PaymentConfig getPaymentConfig(Context context, String key)
			throws PxException;

	/**
	 * recharge takes an Address2 and savedrecharge does not. In both, the amount is a boxed
	 * Double, so the signature admits null.
	 */
	public JSONObject recharge(Context context, Double amount,
			PaymentMethod paymentMethod, Address2 address)
			throws PxException, PxInvalidInputsException;

	public JSONObject savedrecharge(Context context, Double amount,
			PaymentMethod paymentMethod) throws PxException,
			PxInvalidInputsException;

	/**
	 * Takes both the amount and the threshold as Doubles. autoRechargeDisable, by contrast, takes
	 * only the Boolean deleteCardFromFile.
	 */
	public JSONObject autoRechargeEnabled(Context context, Double amount,
			Double threshold, PaymentMethod paymentMethod, Address2 address)
			throws PxException;

	public JSONObject autoRechargeDisable(Context context,
			Boolean deleteCardFromFile) throws PxException;

	/**
	 * The names are close but the results differ: getsavecarddetails returns one
	 * SavedCreditCardResponsePaymentMethod, while getSavedCardDetails returns a list of them. Both
	 * declare the same three exceptions.
	 */
	public SavedCreditCardResponsePaymentMethod getsavecarddetails(
			Context context) throws IOException, PxException,
			PxInvalidTokenException;

	public List<SavedCreditCardResponsePaymentMethod> getSavedCardDetails(
			Context context) throws IOException, PxException,
			PxInvalidTokenException;

	/**
	 * getSavedCards, hasSavedCard and isCardSaved declare no checked exceptions, unlike the two
	 * saved-card lookups above.
	 */
	public List<String> getSavedCards(Context context);

	public boolean hasSavedCard(Context context);

	public boolean isCardSaved(Context context, String cardNumber);

	public SurveyDetails getSurveyDetails(Context context,
			String surveyId) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException,
			JSONException;

	public JSONObject getCompletedOrders(Context context) throws IOException,
			PxException;

	/**
	 * The plural getShortCardNumberForLocations takes a store id and returns a ShortCardNum. The
	 * singular getShortCardNumberForLocation takes a location code and returns a String.
	 */
	public ShortCardNum getShortCardNumberForLocations(Context context,
			String storeID);

	/**
	 * Declared without public, but interface methods are public anyway, so implementations must
	 * still declare it public.
	 */
	boolean isSignedIn();

	/**
	 * Returns a String and declares no checked exceptions, unlike getSaleConfigForAccount, which
	 * returns a Program and declares five.
	 */
	public String saleConfigGuest(Context context, final String printedCardNumber,
			final String clientId);

	public EnrollmentConfig getEnrollmentConfig(Context context,
			String enrollmentProgramId) throws IOException, PxException,
			PxInvalidTokenException;

	/**
	 * Only the overloads without updateIdentity declare the email-registration and
	 * enrollment-failure exceptions.
	 */
	public String register(Context context, UserFields userFields,
			AccountFields accountFields, List<String> enforceUniqueFields)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException,
			PxEmailRegistrationException, EnrollmentFailureException;

	public String register(Context context, UserFields userFields,
			AccountFields accountFields, List<String> enforceUniqueFields, boolean updateIdentity)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException;

	
	
	
	/**
	 * Takes the same arguments as createAndRegister but declares neither
	 * PxEmailRegistrationException nor EnrollmentFailureException.
	 */
	public String createAndEdit(Context context, UserFields userFields,
			AccountFields accountFields, List<String> enforceUniqueFields,
			String cardTemplateCode) throws IOException, PxException,
			PxUniquenessException, PxInvalidInputsException,
			PxInvalidTokenException;

	/**
	 * Adds a card template code to the register arguments. Its two overloads split the exceptions
	 * the same way the register overloads do.
	 */
	public String createAndRegister(Context context, UserFields userFields,
			AccountFields accountFields, List<String> enforceUniqueFields,
			String cardTemplateCode) throws IOException, PxException,
			PxUniquenessException, PxInvalidInputsException,
			PxInvalidTokenException, PxEmailRegistrationException,
			EnrollmentFailureException;

	public String createAndRegister(Context context, UserFields userFields,
			AccountFields accountFields, List<String> enforceUniqueFields,
			String cardTemplateCode, boolean updateIdentity) throws IOException, PxException,
			PxUniquenessException, PxInvalidInputsException,
			PxInvalidTokenException;

	/**
	 * Takes the same user, account and unique-field inputs as register, but no card template code
	 * and no updateIdentity flag.
	 */
	public String editAccount(Context context, UserFields userFields,
			AccountFields accountFields, List<String> enforceUniqueFields)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException;

	/**
	 * Returns the raw JSON reply, selected by a user type string. getAllMessages instead returns a
	 * List of MessageCode and takes no user type.
	 */
	public JSONObject getMyMessages(Context context, String typeOfUser)
			throws PxException;

	public void deleteShortCode(Context context, String shortCode);

	public void deleteCheckinCode(Context context, String code);

	/**
	 * There are three ways to get one CheckinShortCardNumber: with no filter, by store id, or
	 * through getOneCheckinCodeBranded. None of them declares a checked exception.
	 */
	public CheckinShortCardNumber getOneCheckinCode(Context context);

	public CheckinShortCardNumber getOneCheckinCode(Context context, String storeId);

	/**
	 * applyVisitCode, getShortCardNumberForLocation, calculatePrice, createCreditCard and
	 * executeSale all return a String and declare no checked exceptions, so no checked failure
	 * reaches the caller.
	 */
	public String applyVisitCode(Context context, String printedCardNumber,
			String visitCode);

	public String getShortCardNumberForLocation(Context context,
			String locationCode);

	public String calculatePrice(Context context,
			CalculatePrice calculatePrice, String cardTemplateCode);

	public String createCreditCard(Context context,
			CreateCreditCard createCreditCard);

	/**
	 * Takes an ExecuteSale object. executeSaleForAccount instead spells out the amounts and
	 * contact data and returns JSON.
	 */
	public String executeSale(Context context, ExecuteSale executeSale,
			String cardTemplateCode);

	public JSONObject doUnsubscribe(Context context,
			UnsubcriptionAuthMethod unsubcriptionAuthMethod) throws IOException,
			PxException, PxInvalidTokenException;

	public CheckinShortCardNumber getOneCheckinCodeBranded(Context context);

	/**
	 * Takes an explicit access token, coordinates, an event type string, a Region and a card
	 * number, and returns a String.
	 */
	public String regionEvent(Context context, String accessToken,
			Coordinates coords, String regionEventType, Region region,
			String cardNumber) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException;

	/**
	 * Two deleteMessage overloads: this one takes a user type and numeric id and returns the
	 * server reply; the other takes a string id and returns nothing.
	 */
	public JSONObject deleteMessage(Context context, String typeOfUser, long messageId)
			throws PxException;

	public void deleteMessage(Context context, String messageId);

	/* get boolean Values of Tier State */

	public boolean getTierStatus(Context context);

	/**
	 * payment and tipAmount are passed as separate values.
	 */
	public JSONObject payCheck(Context context, String shortCardNumber, String checkNumber,
			String storeCode, PaymentMethod paymentMethod, Double payment,
			Double tipAmount) throws PxException, PxInvalidInputsException;

	/**
	 * Identifies the purchase by a mobile payment code, with email and deliveryMethod passed as
	 * plain strings.
	 */
	public JSONObject requestEmailReceipt(Context context, String mobilePaymentCode,
			String email, String deliveryMethod) throws IOException, PxException,
			PxInvalidTokenException;

	/**
	 * getDefaultCardNumber and getDefaultCardIndex take a Context. getCardNumber and
	 * getLastRegCardnumber take nothing, so they answer from the implementation's own state.
	 */
	public String getDefaultCardNumber(Context context);

	public String getLastRegCardnumber();

	public String returnAccountStatus();

	/**
	 * Among the Store lookups, only getFavoriteStore and the location searches declare
	 * IOException. getStoresByCodeNumber declares plain Exception.
	 */
	public Store getStoresByStoreExternalNumber(Context context,
			String externalStoreNo) throws PxException;

	public List<Store> getStoresByStoreGroup(Context context,
			String storeGroup) throws PxException;

	public Store getFavoriteStore(Context context, double latitude,
			double longitude, String storeCode) throws IOException, PxException;

	public List<Store> getFavStores(Context context, String cardNumber)
			throws PxException;

	public RegionDefinitions getRegionDefinitions(Context context)
			throws IOException, PxException, PxInvalidTokenException;

	public int getDefaultCardIndex(Context context);

	public String getCardNumber();

	/**
	 * The caller supplies the API key on every call. The result is a String with no checked
	 * exceptions declared.
	 */
	public String getCitySearch(Context context, String query,
			String apiKey);

	/**
	 * Both overloads declare plain Exception, so callers must catch Exception. The longer one adds
	 * a check-in code and an expiration time, both as strings.
	 */
	public Store getStoresByCodeNumber(Context context, String codeNumber)
			throws Exception;

	public Store getStoresByCodeNumber(Context context, String codeNumber,
			String checkInCode, String expirationTime) throws Exception;

	/**
	 * Returns nothing, so success shows only as the absence of an exception.
	 */
	public void editExternalAccounts(Context context, String constrainByIntegration,
			String operation, List<ExternalAccount> externalAccounts)
			throws PxException, PxInsufficientTokenScopeException,
			IOException, PxInvalidTokenException;

	/**
	 * The open-check lookup takes a check id and a store id, while getClosedCheckDetails needs
	 * only the check id.
	 */
	public Check getOpenCheckDetails(Context context, String checkId,
			String storeId) throws IOException, PxException;

	public Check getClosedCheckDetails(Context context, String checkId)
			throws IOException, PxException;

	/**
	 * checkIn and storeCheckIn have identical signatures. Both declare
	 * PxAlreadyCheckedInException, so that case can get its own catch clause.
	 */
	public CheckinReply checkIn(Context context, Store store)
			throws IOException, PxException, PxAlreadyCheckedInException,
			PxInvalidTokenException;

	public CheckinReply storeCheckIn(Context context, Store store)
			throws IOException, PxException, PxAlreadyCheckedInException,
			PxInvalidTokenException;

	/**
	 * The Branded variant returns raw JSON, while getOpenCheckWithAvailableRewards returns a
	 * parsed CheckWithRewards for the same inputs.
	 */
	public JSONObject getOpenCheckWithAvailableRewardsBranded(Context context,
			String tableNumber, String checkNumber) throws IOException, PxException;

	public CheckWithRewards getOpenCheckWithAvailableRewards(Context context,
			String tableNumber, String checkNumber) throws IOException, PxException;

	public List<Store> locationsForStateProvince(Context context,
			Long countryId, String stateProvince, String locality)
			throws IOException, PxException;

	/**
	 * Adds a position and a maxResults cap and names the country as a String, where
	 * locationsForStateProvince takes a Long country id and a locality.
	 */
	public List<Store> locationsForStateProvinceList(Context context,
			double lat, double lng, Long maxResults, String stateProvince,
			String country) throws IOException, PxException;

	/**
	 * maxAge is a Double, while maxResults is a Long, as in the state and province searches.
	 */
	public List<Store> nearbyLocations(Context context, double latitude,
			double longitude, Double maxAge, Long maxResults, String maxRadius)
			throws IOException, PxException;

	/**
	 * Takes distance as a Double, whereas nearbyLocations takes its maxRadius as a String.
	 */
	public List<Store> nearbyLocationsForPostalCode(Context context,
			String postalCode, Double distance, Long maxResults, String country)
			throws IOException, PxException;

	/**
	 * Names the account by card number and returns the raw reply, declaring only PxException.
	 */
	public JSONObject deleteAccount(Context context, String cardNumber)
			throws PxException;

	/**
	 * One overload names a payment code and the other takes only a Context. Both declare the same
	 * five exceptions, including JSONException.
	 */
	public AutoRechargeStatus getAutoRechargeStatus(Context context,
			String paymentCode) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException,
			JSONException;

	public AutoRechargeStatus getAutoRechargeStatus(Context context)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException,
			JSONException;
	
	/**
	 * The caller passes four display strings, failedText, successText, dollarText and linkText,
	 * and gets back one String.
	 */
	public String rechargeHistory(Context context,String failedText,String successText,String dollarText,String linkText)throws PxException;
	public JSONObject referral(Context context) throws PxException, PxInvalidInputsException;
	/**
	 * isAutoRecharge and isCoin are boxed Booleans, so the signature admits null. lastFour and
	 * savedCardCode travel alongside the PaymentMethod.
	 */
	public JSONObject addPaymentDetails(Context context, String action, String lastFour, String savedCardCode, PaymentMethod paymentMethod, Address2 address, Boolean isAutoRecharge, Boolean isCoin, String nickName) throws PxException, PxInvalidInputsException;
	public JSONObject deleteSavedCreditCard(Context context, String cardIdentifier, String payDeviceManualId) throws PxException;
	/**
	 * Takes one emailAddress plus a list of emails. The referral call above takes nothing beyond
	 * the Context.
	 */
	public JSONObject addreferral(Context context, String emailAddress, List<String> emails, String message, String referralTemplate) throws PxException, PxInvalidInputsException;
	
	public Program getSaleConfigForAccount(Context context, String printedCardNumber)
			throws IOException, PxException,
			PxInvalidTokenException,PxInsufficientTokenScopeException, JSONException;
	/**
	 * amount, itemSubtotal and tipAmount are longs, while discountCode stays a string.
	 */
	public JSONObject executeSaleForAccount(Context context, String shortCardNumber,
			RewardItemConfig reward, long amount,long itemSubtotal,long tipAmount,String discountCode, Contact contactInfo, Address addressInfo)
			throws IOException, PxException,
			PxInvalidTokenException,PxInsufficientTokenScopeException, JSONException;
	
	/**
	 * The wallet code and the paid amount are sent together, as walletCode and amount.
	 */
	public JSONObject applyRewardsToCheck(Context context, String shortCardNumber, String storeCode, int walletCode, double paid) throws IOException, PxException;

	/**
	 * guestsCount is a String, not a number. This and submitItems declare the same six exceptions
	 * as signIn.
	 */
	public List<NeedSomethingItems> getOrderItems(Context context, String guestsCount, String storeCode, String storeLocationCode) throws IOException,PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException;
	/**
	 * The caller builds itemCodes as a JSONArray itself before the call.
	 */
	public JSONObject submitItems(Context context, String cardNumber, String shortCardNumber, String storeCode, JSONArray itemCodes) throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException;
	/**
	 * Declares plain Exception, so callers must catch or rethrow Exception.
	 */
	public JSONObject submitSurvey(Context context, String surveyId, List<SurveyAnswers> answers) throws PxException, Exception;
	/**
	 * updateAmount is a String. The call declares JSONException but not PxInvalidTokenException.
	 */
	public JSONObject transferBalances(Context context, String srcAccount, String destAccount, String updateAmount, String memo) throws JSONException, PxException, IOException, PxInsufficientTokenScopeException;

	
	
}
