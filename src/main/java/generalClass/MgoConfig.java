/*
 * Holds the SDK's fixed constants and the settings JSON fetched at runtime, and applies those
 * settings to the login screen. After setSettings stores a JSONObject, renderSetting runs three
 * steps in order. First it routes to the game activity or shows the login web view. Then it pushes
 * the Facebook and Google hidden-login flags and share URLs into those components and copies the
 * "pref" list. Last it builds a PrefAdapter from that list, so getPrefAdapter returns null until
 * renderSetting has run. A static table maps an event type and a platform to an AppsFlyer tag
 * name.
 */
package generalClass;

import android.util.Log;

import com.mgameone.preferences.PrefAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgoConfig {

    public static final String apiUrl = "https://sdk.goone.tw/v2";
    public static final String[] source = {"", "", "gg"};
    public static final String gameID = "";
    public static final String base64Key = "";
    public static final int timeout = 15000;
    public static final String apiKey = "";
    public static final String appsFlyerId = "";
    public static final String ggOauthId = "";
    public static final String clearAdidSource[] = {"","",""};
    public static final String clearAdidActivity[] = {"RegisterActivity"};

    /**
     * Raw list of the "pref" entries as strings; it is cleared before refilling, so calling
     * renderSetting again replaces the list instead of appending to it.
     */
    private ArrayList prefArray = new ArrayList();
    private JSONObject settings = new JSONObject();
    private PrefAdapter prefAdapter;

    public void setSettings(JSONObject settings) {
        this.settings = settings;
    }

    public JSONObject getSettings() {
        return this.settings;
    }

    /**
     * org.json's isNull is true both when "agreementUrl" is absent and when it holds JSON null.
     */
    public boolean isSettingNull(){
        return getSettings().isNull("agreementUrl");
    }

    public boolean isFirstLaunch(){
        return getGameSDK().getStatistic().getFirstRun();
    }

    public GameSDK getGameSDK(){ return GameSDK.getInstance(); }

    public void renderSetting(){
        JSONObject settingsLocal = this.getSettings();

        // getFirstLaunch is only called when getFirstRun reports false.
        if(!isFirstLaunch()){
            getGameSDK().getStatistic().getFirstLaunch();
        }
        // Order matters: initSettingParameter fills prefArray, which initPrefSetting then hands to
        // the adapter.
        renderInLogin(settingsLocal);
        initSettingParameter(settingsLocal);
        initPrefSetting();
    }

    public ArrayList getPrefArray(){
        return prefArray;
    }

    private void initSettingParameter(JSONObject settings){
        try {
            // All five keys are read with throwing getters before any component is touched, so one
            // missing or mistyped key skips every update below, leaves prefArray unchanged and
            // only logs the exception.
            Boolean forceFacebookHidden = settings.getBoolean("forceFacebookHidden");
            String fbInviteUrl = settings.getString("facebookInviteUrl");
            String fbShareUrl = settings.getString("facebookShareUrl");
            Boolean forceGGHidden = settings.getBoolean("forceGGHidden");
            JSONArray preference = settings.getJSONArray("pref");
            getGameSDK().getMGOFacebook().setHiddenLogin(forceFacebookHidden);
            getGameSDK().getMGOFacebook().setUrl(fbInviteUrl,fbShareUrl);
            getGameSDK().getMGOFacebook().refreshView();
            getGameSDK().getGoogle().setHiddenLogin(forceGGHidden);
            getGameSDK().getGoogle().refreshView();

            if(preference != null){
                int len = preference.length();
                prefArray.clear();
                for (int i = 0; i < len; i++){
                    prefArray.add(i, preference.get(i).toString());
                }
            }
        } catch (JSONException e) {
            Log.d("DEBUG_MSG", "JSONException : "+e.toString());
        }
    }

    private void renderInLogin(JSONObject settingsLocal){
        GameSDK gameSDK = getGameSDK();
        // The current screen counts as the login screen when the context's simple class name is
        // exactly "LoginActivity".
        Boolean isAttach = gameSDK.getContext().getClass().getSimpleName().equals("LoginActivity");
        // The direct-to-game setting wins over showing the web view, even when the login screen is
        // attached.
        if(gameSDK.getLayout().getDirectToGameSetting()){
            gameSDK.getLayout().setUrl(settingsLocal);
            gameSDK.getRedirect().redirectToLibraryGameActivity(true);
        }else if(isAttach){
            gameSDK.getLayout().showWebView(settingsLocal);
        }
    }

    private void initPrefSetting(){
        this.prefAdapter = new PrefAdapter();
        prefAdapter.setGameSDK(getGameSDK());
        try {
            // The empty catch means a JSONException leaves the adapter without a list and with no
            // log entry.
            prefAdapter.setLinkedList(getGameSDK().getMgoConfig().getPrefArray());
        } catch (JSONException e) {}
    }

    public PrefAdapter getPrefAdapter(){
        return this.prefAdapter;
    }

    public String[] getClearAdidSource(){
        return this.clearAdidSource;
    }

    public String[] getClearAdidActivity(){
        return this.clearAdidActivity;
    }

    /**
     * Recomputed on every call by passing apiKey and base64Key to Encrypt.xorDecrypt.
     */
    public static String getBase64Key(){
        return Encrypt.xorDecrypt(apiKey, MgoConfig.base64Key);
    }

    /**
     * Two-level lookup from event type ("share", "invite", "login", "purchase") to platform to tag
     * name, built once when the class loads.
     */
    private static final Map<String, HashMap<String, String>> appsFlyerTags;
    static
    {
        HashMap<String, String> shareTag = new HashMap<>();
        HashMap<String, String> inviteTag = new HashMap<>();
        HashMap<String, String> loginTag = new HashMap<>();
        HashMap<String, String> purchaseTag = new HashMap<>();

        shareTag.put("facebook","fb_share");
        shareTag.put("line","line_share");
        shareTag.put("iMessage","iMessage_share");

        inviteTag.put("facebook","fb_invite");
        inviteTag.put("line","line_invite");
        inviteTag.put("iMessage","iMessage_invite");

        loginTag.put("","fb_login");
        loginTag.put("","go_login");
        loginTag.put("google","gg_login");

        purchaseTag.put("","fb_purchase");
        purchaseTag.put("","go_purchase");
        purchaseTag.put("google","gg_purchase");

        appsFlyerTags = new HashMap<>();
        appsFlyerTags.put("share",shareTag);
        appsFlyerTags.put("invite",inviteTag);
        appsFlyerTags.put("login",loginTag);
        appsFlyerTags.put("purchase",purchaseTag);
    }

    /**
     * For example, ("share", "line") returns "line_share". An unknown platform returns null, and
     * an unknown type makes the first get return null, so the second get throws a
     * NullPointerException.
     */
    public String getAppsFlyerTag(String type, String platform) {
        return appsFlyerTags.get(type).get(platform);
    }
}
