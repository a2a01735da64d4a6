package googlePlayBilling;

import android.os.Looper;

import com.dorvalia.gosdkplugin.MGONativeActivity;

import generalClass.Encrypt;
import generalClass.GameSDK;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorvalia.gosdkplugin.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	MGONativeActivity game;

	@Before
	public void start() throws Exception {
		startServer();
		IabHelper.owned.clear();
		game = Robolectric.buildActivity(MGONativeActivity.class).setup().get();
		game.Setup("123");
	}

	void buy() {
		game.BuyItem(new String[] { "role1", "server1", "gem1" });
		// BuyItem's reply is posted to the main looper, so the looper is idled before the reply is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the purchase paid, as Google Play's purchase screen would answer. */
	void pay() throws Exception {
		buy();
		// Calls the purchase-finished listener directly with response 0, in place of Play's
		// purchase screen.
		GameSDK.getInstance().getGoogleBillingPayment().getQueryFinishedListener().getMPurchaseFinishedListener()
				.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase("gem1", "GPA.1", "purchase-token"));
		// The first message is BuyItem's own empty reply; the second is the outcome of the
		// payment.
		idleUntil(() -> unity().size() == 2);
	}

	/** Asks for the products' prices and returns Unity's reply. */
	JSONArray inventory(String... productIDs) throws Exception {
		game.GetInventory(productIDs);
		shadowOf(Looper.getMainLooper()).idle();
		// Strips the method prefix, leaving the JSON array of products.
		return new JSONArray(unity().get(0).replace("GameMain.HandleGOGetInventoryReply ", ""));
	}

	@Test
	public void inventoryAnswersPricesInTheOrderAsked() throws Exception {
		// The order of the arguments is kept, so gem2 comes first at $4.99 and gem1 second at
		// $0.99.
		JSONArray reply = inventory("gem2", "gem1");
		assertEquals(2, reply.length());
		assertEquals("gem2", reply.getJSONObject(0).getString("productID"));
		assertEquals("$4.99", reply.getJSONObject(0).getString("productPrice"));
		assertEquals("$0.99", reply.getJSONObject(1).getString("productPrice"));
	}

	@Test
	public void unknownProductIsLeftOutOfTheReply() throws Exception {
		// gem9 has no price, so it is left out rather than sent empty: one entry remains.
		JSONArray reply = inventory("gem9", "gem1");
		assertEquals(1, reply.length());
		assertEquals("gem1", reply.getJSONObject(0).getString("productID"));
	}

	@Test
	public void unpaidPurchaseSendsEmpty() {
		buy();
		assertEquals("[GameMain.HandleGOPurchaseReply ]", unity().toString());
	}

	@Test
	public void paidPurchaseIsRecordedOnTheServer() throws Exception {
		pay();
		assertEquals("GameMain.HandleGOPurchaseReply 1", unity().get(1));
		JSONObject record = request("/purchase");
		assertEquals("role1", record.getString("role"));
		assertEquals("server1", record.getString("server"));
		assertEquals("gem1", record.getString("product"));
		// Transaction numbers are built as appID_product_timestamp, for example 123_gem1_ followed
		// by the time.
		assertTrue(record.getString("transactionNumber").startsWith("123_gem1_"));
		assertEquals("GPA.1", record.getString("orderId"));
		assertEquals("1", record.getString("status"));
		// successChargeToGame(1) must report the game's status to /update as gameStatus 1.
		GameSDK.getInstance().getGoogleBillingPayment().successChargeToGame(1);
		idleUntil(() -> request("/update") != null);
		assertEquals(1, request("/update").getInt("gameStatus"));
	}

	@Test
	public void signIsTheTradeNumberInXxtea() {
		Encrypt encrypt = new Encrypt();
		encrypt.setTimeStamp("1700000000");
		// The input follows the transaction-number format, with the same timestamp set on the
		// encrypter.
		assertEquals("I+Ht3swfqdj8SLaQ+HwcykCv4I7Dshxd", encrypt.encryptXXTEA("123_gem1_1700000000"));
	}

	@Test
	public void unreachableServerSends1009() throws Exception {
		// The port comes from a socket that is closed at once, so nothing listens there when the
		// purchase is sent.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("mgo.apiUrl", "http://127.0.0.1:" + closed.getLocalPort());
		}
		pay();
		assertEquals("GameMain.HandleGOPurchaseReply 1009", unity().get(1));
	}

	@Test
	public void ownedPurchaseIsConsumedInsteadOfBought() {
		// With gem1 already owned, buying consumes it from the owned map, and Unity gets no
		// message.
		IabHelper.owned.put("gem1", new Purchase("gem1", "GPA.2", "owned-token"));
		buy();
		assertTrue(IabHelper.owned.isEmpty());
		assertTrue(unity().isEmpty());
	}
}
