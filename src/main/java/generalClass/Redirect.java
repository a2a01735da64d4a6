/*
 * Moves the user between screens: it swaps fragments inside LoginActivity, starts plain
 * activities, and returns to the game activity named by the SDK message
 * "packageNameWithGameActivity". Returning with isLogin true reports the login to AppsFlyer and
 * passes the account data to the plugin's onResult. It then resets the saved invite code and
 * server to "0". Otherwise the no-argument onResult is called. setGameSDK must run before any
 * redirect, because every method reaches the context through the stored GameSDK.
 */
package generalClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mgameone.loginsdk.LoginActivity;

import java.util.HashMap;

import statistic.Appsflyer;

public class Redirect {
    private GameSDK gameSDK;

    /**
     * Maps a register mode name to its numeric code; put overwrites, so reinitialising on each
     * call is harmless.
     */
    private HashMap<String, Integer> registerRedirectType = new HashMap<String, Integer>();
    private int registerRedirectTypeInt;

    public void initRegisterRedirectType(){
        registerRedirectType.put("register",0);
        registerRedirectType.put("upgrade",2);
    }

    public void setRegisterRedirectType(String registerRedirectType){
        initRegisterRedirectType();
        // For example, "upgrade" stores 2. A name not in the map makes get return null, and
        // unboxing that throws a NullPointerException.
        this.registerRedirectTypeInt = this.registerRedirectType.get(registerRedirectType);

    }

    public int getRegisterRedirectType(){
        return this.registerRedirectTypeInt;
    }

    public void setGameSDK(GameSDK gameSDK){ this.gameSDK = gameSDK; }

    public GameSDK getGameSDK(){ return this.gameSDK; }

    public Context getContext(){ return getGameSDK().getContext(); }

    /**
     * Linear scan comparing the tag with each back stack entry's name; false for an empty stack.
     */
    public static boolean isFragmentInBackstack(final FragmentManager fragmentManager, final String fragmentTagName) {
        for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
            if (fragmentTagName.equals(fragmentManager.getBackStackEntryAt(entry).getName())) {
                return true;
            }
        }
        return false;
    }

    public void redirectToPrevious(){
        redirectToLibraryGameActivity(false);
    }

    public void redirectToFragment(Fragment fragment, int layout, String tag){
        Bundle args = new Bundle();
        // Replaces any arguments the fragment already carried with an empty Bundle.
        fragment.setArguments(args);

        // The cast requires the SDK context to be a LoginActivity, otherwise it throws a
        // ClassCastException.
        FragmentManager fragmentManager = ((LoginActivity)getContext()).getSupportFragmentManager();
        // A tag already on the stack is popped back to, keeping that entry because the flag is 0,
        // instead of being pushed again; the passed fragment is not used in that case.
        if(isFragmentInBackstack(fragmentManager,tag)){
            fragmentManager.popBackStackImmediate(tag, 0);
        }else {
            fragmentManager.beginTransaction()
                    .replace(layout, fragment)
                    .addToBackStack(tag)
                    .commit();
        }
    }


    public void redirectToNormalActivity(Class<?> targetContext){
        Intent i = new Intent();
        i.setClass(getContext(), targetContext);
        getContext().startActivity(i);
    }

    /**
     * The current activity is finished first, so pressing back from the target does not return to
     * it.
     */
    public void redirectToGame(Class<?> targetContext){
        ((Activity)getContext()).finish();

        Intent i = new Intent();
        i.setClass(getContext(), targetContext);
        getContext().startActivity(i);
    }

    public void redirectToLibraryGameActivity(Boolean isLogin){
        Intent intent = new Intent();
        intent.setClassName(getContext(),getGameSDK().getMessage("packageNameWithGameActivity"));
        // With CLEAR_TOP plus SINGLE_TOP, an existing game activity in the task has the activities
        // above it cleared and receives the intent without being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);

        if(isLogin){
            String mgoUid = getGameSDK().getMgoUid();
            String token = getGameSDK().getMgoToken();
            String mgoAcc = getGameSDK().getMgoAcc();
            String loginFrom = getGameSDK().getLoginFrom();
            // Both values default to "0" when nothing has been saved.
            String inviteCode = getGameSDK().getSaveData("inviteCode","0");
            String server = getGameSDK().getSaveData("server","0");

            Appsflyer.getInstance().setCustomerId(mgoUid);
            Appsflyer.getInstance().login(getContext(),loginFrom);

            getGameSDK().getIPlugin().onResult(mgoUid, mgoAcc, loginFrom, token,inviteCode,server, getContext());

            // Cleared after delivery so a later login does not report a stale invite code or
            // server.
            getGameSDK().setSaveInClient("inviteCode","0");
            getGameSDK().setSaveInClient("server","0");
        }else{
            getGameSDK().getIPlugin().onResult();
        }
    }
}
