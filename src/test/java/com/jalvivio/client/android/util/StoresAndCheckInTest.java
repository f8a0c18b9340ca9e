package com.jalvivio.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.GeoCodingCitySearchStatus;
import com.jalvivio.client.android.api.GeoRegions;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Region;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.StoredValuePaymentMethod;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.json.CitySearchDataParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import standin.GeocodingServer;
import standin.LoyaltyServer;

/** Finding stores, checking in, region events and paying a check by mobile, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class StoresAndCheckInTest {

    private Context context;

    @Before
    public void setUp() {
        LoyaltyServer.startServer();
        GeocodingServer.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    private JalvivioAPI api() {
        return JalvivioAPIImplTest.api(context);
    }

    @Test
    public void nearbyStoresComeNearestFirstWithTheirDistance() throws Exception {
        List<Store> stores = api().nearbyLocations(context, 30.2650, -97.7400, 10.0, 10L, null);

        assertEquals("1001", stores.get(0).getCode());
        assertEquals("1002", stores.get(1).getCode());
        assertTrue(stores.get(0).getDistance() < stores.get(1).getDistance());
        assertEquals(2, stores.size());
    }

    @Test
    public void storesByPostalCodeStateGroupAndCode() throws Exception {
        assertEquals("1003", api().nearbyLocationsForPostalCode(context, "78664", 5.0, 10L, null).get(0).getCode());
        assertEquals(3, api().locationsForStateProvinceList(context, 0, 0, 10L, "TX", "US").size());
        assertEquals(3, api().getStoresByStoreGroup(context, "AUS").size());
        assertEquals("Uptown", api().getStoresByCodeNumber(context, "2001").getName());
        assertEquals("1002", api().getStoresByStoreExternalNumber(context, "D-1002").getCode());
    }

    @Test
    public void unknownPostalCodeIsAnError() throws Exception {
        try {
            api().nearbyLocationsForPostalCode(context, "00000", 5.0, 10L, null);
            fail("an unknown postal code finds no stores");
        } catch (PxException expected) {
            assertTrue(expected.getResponse().contains("invalid_postal_code"));
        }
    }

    @Test
    public void favouriteStoreAndTheStoresToChooseFrom() throws Exception {
        Store favourite = api().getFavoriteStore(context, 30.2672, -97.7431, "1003");

        assertEquals("Round Rock", favourite.getName());
        assertTrue(favourite.getDistance() > 10 && favourite.getDistance() < 25);
        assertEquals(5, api().getFavStores(context, "1").size());
    }

    @Test
    public void citySearchFindsTheCity() {
        String reply = api().getCitySearch(context, "Atlanta", "key");

        GeoCodingCitySearchStatus status = new CitySearchDataParser(context).getCityLocation(reply);
        assertEquals("OK", status.getCitySearchStatus());
        assertEquals(33.77, status.getCityLocation().getLatitude(), 0.01);
    }

    @Test
    public void checkInGivesACodeOnceAndEarnsPoints() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        Store store = api.getStoresByCodeNumber(context, "1002");
        BigDecimal before = JalvivioAPIImplTest.points(context, api);

        CheckinReply reply = api.checkIn(context, store);

        assertEquals("1002", reply.getStoreCode());
        assertEquals(6, reply.getShortCardNumber().length());
        assertEquals(reply.getShortCardNumber(), api.getShortCardNumberForLocation(context, "1002"));
        assertEquals(before.add(BigDecimal.TEN), JalvivioAPIImplTest.points(context, api));
        try {
            api.checkIn(context, store);
            fail("a second check-in at the same store is refused");
        } catch (PxAlreadyCheckedInException expected) {
            assertEquals(reply.getShortCardNumber(), expected.getShortCardNumber());
        }
    }

    @Test
    public void regionEventAnswersWithTheStoresMessage() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        RegionDefinitions definitions = api.getRegionDefinitions(context);
        GeoRegions first = definitions.getGeoRegions().get(0);
        Region region = new Region();
        region.setRegionType(first.getRegionType());
        region.setStoreCode(first.getStoreCode());
        Coordinates where = new Coordinates();
        where.setLatitude(first.getCoordinates().getLatitude());
        where.setLongitude(first.getCoordinates().getLongitude());

        String message = api.regionEvent(context, api.getTokenInfo().getAccessToken(), where, "ENTER", region, api.getCardNumber());

        assertEquals("Welcome to Downtown! Check in to earn points.", message);
    }

    @Test
    public void payACheckByMobileWithARewardAndGetTheReceipt() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        api.applyVisitCode(context, api.getCardNumber(), "VISIT250");
        api.executeSaleForAccount(context, null, api.getSaleConfigForAccount(context, null).getItemConfig().get(0), 1, 1, 1, "100", null, null);
        String code = api.checkIn(context, api.getStoresByCodeNumber(context, "1001")).getShortCardNumber();

        CheckWithRewards open = api.getOpenCheckWithAvailableRewards(context, code, "1001");
        assertEquals("8.37", open.getCheck().getTotals().getCheckTotal());
        api.applyRewardsToCheck(context, code, "1001", 3, 1);
        CheckWithRewards discounted = api.getOpenCheckWithAvailableRewards(context, code, "1001");
        assertEquals("3.51", discounted.getCheck().getTotals().getCheckTotal());

        StoredValuePaymentMethod storedValue = new StoredValuePaymentMethod();
        JSONObject paid = api.payCheck(context, code, discounted.getCheck().getHeaderInfo().getNumber(), "1001", storedValue, 3.51, 0.0);
        assertEquals("failure", paid.getString("result"));

        api.recharge(context, 10.0, PaymentsTest.visa(), PaymentsTest.address());
        paid = api.payCheck(context, code, discounted.getCheck().getHeaderInfo().getNumber(), "1001", storedValue, 3.51, 1.0);
        String mobilePaymentCode = paid.getString("mobilePaymentCode");
        assertEquals(new BigDecimal("5.49"), JalvivioAPIImplTest.storedValue(context, api));
        assertEquals(mobilePaymentCode, api.getCompletedOrders(context).getJSONArray("completed").getJSONObject(0).getString("code"));
        assertNotNull(api.getClosedCheckDetails(context, mobilePaymentCode));
        assertEquals("success", api.requestEmailReceipt(context, mobilePaymentCode, "me@example.com", "EMAIL").getString("result"));
    }
}
