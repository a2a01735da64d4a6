/*
 * Bridges a Unity game to native Android services. Unity calls the public capitalized methods,
 * which configure the shared UnityGame helper and start login, billing, share or permission flows.
 * Those flows report back through UnitySendMessage, mostly to the "GameMain" object and to
 * "PermissionGranter" for permissions. onCreate hands unityGame this activity and
 * googleBillingPayment before any of these calls can use them. BuyItem builds its transaction
 * number from the appID stored by Setup, and BillingPlugin.getInventory reads the productKeys
 * saved by GetInventory. Activity results go first to Facebook handling, then to the billing
 * helper, and the window is kept in full-screen immersive mode.
 */
package com.dorvalia.gosdkplugin;

import SDKList.GoogleProduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import channel.ShareInfo;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import generalClass.GameInfo;
import generalClass.GameSDK;
import generalClass.MgoConfig;

import googlePlayBilling.Inventory;
import googlePlayBilling.Purchase;
import googlePlayBilling.SkuDetails;

import galdeBex.GoogleBillingPayment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unity_plugin.FacebookSharePlugin;
import unity_plugin.GoogleBillingPlugin;
import unity_plugin.IPlugin;
import unity_plugin.LineSharePlugin;

public class MGONativeActivity extends UnityPlayerNativeActivity {

	/**
	 * Helper that every Unity-facing call drives; onCreate gives it this activity as context and
	 * activity, plus googleBillingPayment.
	 */
	UnityGame unityGame = new UnityGame();
	GameSDK gameSDK = GameSDK.getInstance();
	/**
	 * Copy of the ids from the latest GetInventory call; BillingPlugin.getInventory walks it, in
	 * this order, to build the price reply.
	 */
	String[] productKeys;
	/**
	 * Set by Setup and used as the prefix of every transaction number built in BuyItem.
	 */
	String appID;
	/**
	 * Shared with unityGame in onCreate; its IAB helper receives activity results and is disposed
	 * in onDestroy.
	 */
	GoogleBillingPayment googleBillingPayment = new GoogleBillingPayment();
	/**
	 * One instance is reused across purchases, and BuyItem overwrites its role and server ids on
	 * each call.
	 */
	GameInfo gameInfo = new GameInfo();
	/** Sticky immersive mode: status and navigation bars hidden, the layout kept stable behind them. */
	private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;


	@Override
	protected void onCreate(Bundle saveInstanceState) {
		Log.i("DEBUG_MSG", "Handle MGO onCreate");
		super.onCreate(saveInstanceState);

		// Posted to the UI thread, so this setup may run after onCreate has returned rather than
		// inside it.
		runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				unityGame.setContext(MGONativeActivity.this);
				unityGame.setActivity(MGONativeActivity.this);
				unityGame.setGoogleBillingPayment(googleBillingPayment);
				unityGame.initFBSDK();
				
				String senderId = "YOUR_GCM_SENDER_ID";
				AppsFlyerLib.getInstance().enableUninstallTracking(senderId);
				AppsFlyerLib.getInstance().startTracking(getApplication(), "YOUR_APPSFLYER_DEV_KEY");
				
				// Log the signing key hashes of the app
				try {
					PackageInfo info;
					// Reads the signatures of a fixed package name and logs a SHA digest of each.
					// Any exception, such as that package not being installed, is caught below and
					// only skips the logging.
					info = getPackageManager().getPackageInfo("com.dorvalia.warlocksz", PackageManager.GET_SIGNATURES);
					for (Signature signature : info.signatures) {
						MessageDigest md;
						md = MessageDigest.getInstance("SHA");
						md.update(signature.toByteArray());
						// Base64.DEFAULT ends each logged hash with a newline.
						String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
						Log.d("KeyHash: ", keyHash);
					}
				} catch (Exception e) {
				}


			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Re-enter immersive mode whenever the system bars become visible again.
					View decorView = getWindow().getDecorView();
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
					}
				}
			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On API 14 to 18 only navigation and status bars are hidden. On KitKat and later the
		// block below runs afterwards and its sticky immersive flags replace these, because the
		// later setSystemUiVisibility call wins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasFocus) {
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
		}
	}

	/**
	 * Facebook gets the result first. The billing helper sees it only if Facebook did not claim
	 * it, and super runs only when neither handled it.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(unityGame.onFacebookActivityResult(requestCode, resultCode, data, MGONativeActivity.this)) {
			Log.i("DEBUG_MSG", "Handle by FB");
		}
		else if (!unityGame.getGoogleBillingPayment().getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.i("DEBUG_MSG", "onActivityResult handled by IABUtil");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dispose releases the billing helper. Clearing the reference afterwards means the null
		// check skips a second dispose.
		if (googleBillingPayment.getIabHelper() != null) googleBillingPayment.getIabHelper().dispose();
		googleBillingPayment.setIabHelper(null);
	}

	// Forwards the URL scheme data of the intent to Unity
	public void HandleURLScheme(Intent intent) {
		// A null intent or one without a data string sends nothing to Unity.
		if(intent != null){
			if(intent.getDataString()!= null){
				UnityPlayer.UnitySendMessage("GameMain", "HandleURLSchemeReply", intent.getDataString());
			}
		}
	}

	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		Log.d("DEBUG_MSG", "onNewIntent");
		this.setIntent(intent); // must store the new intent, otherwise getIntent() will return the old one
		// Handle URL scheme
		HandleURLScheme(intent);

		// start statistic
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				// Same statistic call as Setup, but tagged "onNewIntent" instead of "onCreate" so
				// the two entry paths can be told apart.
				unityGame.startStatistic(intent, "onNewIntent");
			}
		});
	}

	@Override
	protected void onResume() {
		Log.i("DEBUG_MSG", "Handle MGO onResume");
		super.onResume();

		// Reports an app activation to Facebook app events on every resume, not just the first
		// launch.
		AppEventsLogger.activateApp(getApplication());
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing this activity, so the game
		// stays in its task.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
	}
	
	// android listener api

    public void Setup(String appID)
    {
		// Records the launch intent under the "onCreate" tag, stores appID for later transaction
		// numbers, and gives unityGame the Base64 public key from MgoConfig.
		unityGame.startStatistic( getIntent(), "onCreate" );
		this.appID = appID;
		unityGame.setBase64EncodedPublicKey( MgoConfig.getBase64Key() );
	    
    }

	public void ChangeAcc()
	{
		// ChangeAcc and Login both reply to Unity through a new LoginPlugin.
		unityGame.changeAcc( new LoginPlugin() );
	}

    public void Login()
    {
    	Log.d("LoginPlugin", "call login method:");
    	unityGame.start( new LoginPlugin() );
    }

    public void GetInventory(String[] productID) 
    {
    	
    	// The clone is a separate array, so later changes to the caller's array do not alter the
    	// keys that getInventory reads when prices arrive.
    	productKeys = productID.clone();
    	GoogleProduct googleProduct = new GoogleProduct();
    	googleProduct.setId(productID);
    	// "getLocalPrice" makes startGoogleBilling run a price query, while BuyItem uses
    	// "purchase" on the same path.
    	googleProduct.setType( "getLocalPrice"); 
    	unityGame.setGoogleProduct( googleProduct );
    	unityGame.startGoogleBilling( new BillingPlugin() );
    }

    /**
     * @param strings role id, server id, item id
     */
    public void BuyItem(String[] strings)
    {
		// Expects at least three elements; a shorter array throws ArrayIndexOutOfBoundsException
		// before any billing starts.
		String roleID = strings[0];
		String serverID = strings[1];
		String itemID = strings[2];

    	
    	
        gameInfo.setRoleId( roleID );
        gameInfo.setServerId( serverID );
        unityGame.setGameInfo( gameInfo );
        
    	// Seconds come from integer division of milliseconds, e.g. appID "app1", item "gem1" at
    	// 1700000000123 ms gives "app1_gem1_1700000000". Two buys of the same item within one
    	// second therefore get the same number.
    	String transactionNumber = appID + "_" + itemID + "_" + System.currentTimeMillis()/1000L;
    	    	
    	GoogleProduct googleProduct = new GoogleProduct();
    	String[] productID = {itemID};
    	googleProduct.setId(productID);
		googleProduct.setGamepoint(0);
    	googleProduct.setTransactionNumber(transactionNumber);
     	googleProduct.setType("purchase"); 
     	
    	Log.i("DEBUG_MSG","TransactionNumber = " + transactionNumber);
     	unityGame.setGoogleProduct( googleProduct );
    	unityGame.startGoogleBilling( new BillingPlugin() );
    	
    }
    
    /**
     * The six-argument onResult sends the login fields as one JSON object; the no-argument one
     * sends an empty string, so the receiver can tell the two apart by emptiness.
     */
    public class LoginPlugin implements IPlugin {
    	
	    @Override
	    public void onResult(String mgoUid, String mgoAcc, String source, String token, String inviteCode, String server, Context context) {
			Map<String, String> result = new HashMap<String, String>();
			result.put("uid", mgoUid);
			result.put("gameacc", mgoAcc);
			result.put("source", source);
			result.put("token", token);
			result.put("inviteCode", inviteCode);
			result.put("server", server);
			
			JSONObject json_result = new JSONObject(result);
			Log.d("LoginPlugin", json_result.toString());
			UnityPlayer.UnitySendMessage("GameMain", "HandleGOLoginReply", json_result.toString());
	    }
	    
	    @Override
	    public void onResult() {
	    	UnityPlayer.UnitySendMessage("GameMain", "HandleGOLoginReply", "");
	    }
	}
    
    public class BillingPlugin implements GoogleBillingPlugin {
 
	    @Override
	    public void getInventory(Inventory inventory) {
	    	
			// The reply is a JSON array with one {productID, productPrice} object per key that the
			// store returned, in productKeys order, e.g. [{"productID":"gem1","productPrice":"$0.99"}].
			List mList = new ArrayList();
	
			// Keys the store returned no details for are skipped, so if none match the reply is
			// "[]".
			for (int i=0; i < productKeys.length; i++) {
				SkuDetails details = inventory.getSkuDetails(productKeys[i]);
				if (details == null) continue;
				Map<String, String> result = new HashMap<String, String>();
				
				result.put("productID", productKeys[i]);
				result.put("productPrice", details.getPrice());
				mList.add(result);
				
			}
			
			// The raw List holds maps, and JSONArray wraps each map as a JSON object.
			JSONArray mJSONArray = new JSONArray(mList);
		    Log.d("LoginPlugin", mJSONArray.toString());
		    
		    UnityPlayer.UnitySendMessage("GameMain", "HandleGOGetInventoryReply", mJSONArray.toString());
			
        }
        

		/**
		 * This overload always sends an empty reply, whatever isSuccess holds.
		 */
		@Override
		public String buyItem(int isSuccess, String productID, String type, GameSDK gameSDK) {

			UnityPlayer.UnitySendMessage("GameMain", "HandleGOPurchaseReply", "");
			return null;
		}
		
		@Override
		public String buyItem(int isSuccess, String productID, String type, Purchase purchase, GameSDK gameSDK) {
			// Only purchases of type "Mgo" send isSuccess to Unity as text; any other type sends
			// no reply. Both overloads return null.
			if (type.equals("Mgo")){
				UnityPlayer.UnitySendMessage("GameMain", "HandleGOPurchaseReply", String.valueOf(isSuccess));
			}
			return null;
		}
	}
    
    /**
     * @param strings image url, content, content url, title
     */
    public void FacebookShare(String[] strings)
    {		
		// Expects four elements in the order image URL, content, content URL, title.
		String imageURL = strings[0];
		String content = strings[1];
		String contentURL = strings[2];
		String title = strings[3];

    	ShareInfo shareInfo = new ShareInfo();
    	shareInfo.setContext(MGONativeActivity.this);
    	shareInfo.setPlatform("fb");
    	shareInfo.setTitle(title);
    	shareInfo.setContent(content);
    	shareInfo.setContentUrl(contentURL);
    	shareInfo.setImageUrl(imageURL);
		// Each share outcome sends exactly one reply: "success", "cancel", or the exception text.
		shareInfo.setFacebookSharePlugin( new FacebookSharePlugin() {
	        @Override
	        public void onSuccess(Sharer.Result result) {
	        	Log.d("DEBUG_MSG", "on facebook share success");
	        	UnityPlayer.UnitySendMessage("GameMain", "HandleGOFacebookShareReply", "success");
	        }
			@Override
			public void onCancel() {
		    	Log.d("DEBUG_MSG", "on cancel facebook share");
		    	UnityPlayer.UnitySendMessage("GameMain", "HandleGOFacebookShareReply", "cancel");
			}
			@Override
			public void onError(FacebookException error) {
		    	Log.d("DEBUG_MSG", "FacebookException: " + error.toString());
		    	UnityPlayer.UnitySendMessage("GameMain", "HandleGOFacebookShareReply", error.toString());
			}
        });
    	
        // Runs after the listener is attached, so every outcome of this share has a receiver.
        shareInfo.shareToFriends();
    }
    
    public void LineShare(String[] strings)
    {
		// Only the first element is read; any others are ignored.
		String content = strings[0];
		
    	ShareInfo shareInfo = new ShareInfo();
    	shareInfo.setContext(MGONativeActivity.this);
    	shareInfo.setPlatform("line");
    	shareInfo.setContent(content);
		shareInfo.setLineSharePlugin( new LineSharePlugin() {
	        @Override
	        public void onSuccess(String status, String msg) {
            	Log.d("DEBUG_MSG", "Line share status: " + status + " msg: " + msg );
				// Status must equal "1" exactly to send "success"; any other status forwards msg,
				// so the receiver gets either "success" or a message.
				UnityPlayer.UnitySendMessage("GameMain", "HandleGOLineShareReply",
						(status.compareTo("1")==0) ? "success" : msg);
	        }
		@Override
	     public void onCancel() {
	        Log.d("DEBUG_MSG", "Line share cancel");
				UnityPlayer.UnitySendMessage("GameMain", "HandleGOLineShareReply", "cancel");
			}
			@Override
			public void onError(String code, String msg) {
				UnityPlayer.UnitySendMessage("GameMain", "HandleGOLineShareReply", msg);
			}
	 });
    	shareInfo.shareToFriends();
    }

	/**
	 * Unity object and method that receive every permission reply, with one of the three result
	 * strings below.
	 */
	private static final String UNITY_CALLBACK_GAMEOBJECT_NAME = "PermissionGranter";
	private static final String UNITY_CALLBACK_METHOD_NAME = "permissionRequestCallbackInternal";

	private static final String PERMISSION_GRANTED = "PERMISSION_GRANTED";
	private static final String PERMISSION_DENIED = "PERMISSION_DENIED";
	private static final String PERMISSION_ALAWAYS_DENIED = "PERMISSION_ALAWAYS_DENIED";

	/**
	 * Holds the enum of the latest request, used both as the request code and to look up the
	 * permission again when the answer arrives. A second request before the first answers
	 * overwrites it, and the first answer is then ignored.
	 */
	private int PERMISSIONS_REQUEST_CODE;
	public void GrantPermission(Activity context, int permissionEnum) {
		Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "grantPermission " + permissionEnum);
		// Check to see if the OS version is less than 23 (Pre-marshmallow)
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "Build.VERSION.SDK_INT < 23 (" + Build.VERSION.SDK_INT + ")");
			UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
		} else { // Android version is greater than pre-marshmallow, so ask for permission.

			try {
				// Enums 0 to 3 map to permissions; any other value throws from
				// getPermissionStringFromEnumInt and is caught below.
				PERMISSIONS_REQUEST_CODE = permissionEnum;

				// Request permission from the user.
				String permissionToRequest = getPermissionStringFromEnumInt(permissionEnum);
				// Checks against this activity, not the context argument.
				int permissionCheck = ContextCompat.checkSelfPermission(this, permissionToRequest);
				if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
					// Permission has already been granted. Fire the callback telling Unity.
					Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "already granted");
					UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
				} else {
					Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "fragment start");
					String[] permissions = { permissionToRequest };
					Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "fragment start " + permissions[0]);
					ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE);
				}
			} catch ( Exception e) {
				// Unknown permission, report it as denied.
				UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_DENIED);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "onRequestPermissionsResult");
		// Answers with any other request code send nothing to Unity.
		if( requestCode == PERMISSIONS_REQUEST_CODE) {
			// If request is canceled, the result arrays are empty.
			// Check to see if the permission was granted
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				// Permission was granted.

				Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "PERMISSION_GRANTED");
				UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
			} else {
				// Permission was denied for the request.
				Log.i(UNITY_CALLBACK_GAMEOBJECT_NAME, "PERMISSION_DENIED");

				try
				{
					String permission = getPermissionStringFromEnumInt(PERMISSIONS_REQUEST_CODE);
					// After a denial, a false rationale flag means Android will no longer show the
					// dialog, so Unity gets PERMISSION_ALAWAYS_DENIED; true means it may ask
					// again, giving PERMISSION_DENIED.
					boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
					if (!shouldShowRequestPermissionRationale)
					{
						// Permission was denied for the request.
						UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_ALAWAYS_DENIED);
					} else {
						UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_DENIED);
					}
				}
				catch(Exception e)
				{
					UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_DENIED);
				}
			}
		}
	}

	/**
	 * Maps the Unity enum to a permission name, e.g. 2 gives ACCESS_FINE_LOCATION. Values outside
	 * 0 to 3 throw, so the empty initial string is never returned.
	 */
	String getPermissionStringFromEnumInt(int permissionEnum) throws Exception
	{
		String permission = "";

		switch(permissionEnum)
		{
			case 0:
				permission = "android.permission.WRITE_EXTERNAL_STORAGE";
				break;
			case 1:
				permission = "android.permission.READ_EXTERNAL_STORAGE";
				break;
			case 2:
				permission = "android.permission.ACCESS_FINE_LOCATION";
				break;
			case 3:
				permission = "android.permission.ACCESS_COARSE_LOCATION";
				break;
			default:
				Log.e(UNITY_CALLBACK_GAMEOBJECT_NAME, "Error. Unknown permissionEnum " + permissionEnum);
				throw new Exception( String.format("Error. Unknown permissionEnum %d", permissionEnum));
		}

		return permission;
	}

}
