/*
 * Stand-ins (not the real services): starts every server stand-in of stubs/standin on its port of
 * this machine, where the app's settings point. Used by the app's start and by the tests.
 */
package standin;

public final class StandIns {
    private StandIns() {
    }

    public static void startAll() {
        LoyaltyServer.startServer();
        AgeVerificationServer.startServer();
        CardVaultServer.startServer();
        GeocodingServer.startServer();
        OloOrderingServer.startServer();
        OpenDiningServer.startServer();
        MonkeyMediaCateringServer.startServer();
        ZiplineServer.startServer();
    }
}
