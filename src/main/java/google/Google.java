package google;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import generalClass.GameSDK;
import generalClass.MgoConfig;

/**
 * Google logic
 */
public class Google {
    private GoogleSignInOptions gso;
    private SignInButton googleLogin;

    // Fragment that receives the sign in result
    private Fragment fragment;

    Boolean isHiddenLogin = true;

    /**
     *
     * @return GameSDK
     */
    public GameSDK getGameSDK(){ return GameSDK.getInstance(); }

    /**
     * set the google sign in button status
     * @param isHiddenLogin bool
     */
    public void setHiddenLogin(Boolean isHiddenLogin){
        this.isHiddenLogin = isHiddenLogin;
    }

    /**
     *
     * @return boolean
     */
    public boolean getHiddenLogin(){
        return isHiddenLogin;
    }

    /**
     * base on hidden status to set button visibility
     */
    public void refreshView(){
        if(googleLogin != null) {
            if (!getHiddenLogin()) {
                googleLogin.setVisibility(View.VISIBLE);
                googleLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        signIn();
                    }
                    private void signIn() {
                        // client asked to login.
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                        // asked signin result.
                        fragment.startActivityForResult(signInIntent, RC_SIGN_IN);
                    }
                });
            } else {
                googleLogin.setVisibility(View.GONE);
            }
        }
    }

    private GoogleApiClient mGoogleApiClient;
    // Login Auth Result Code
    private static final int RC_SIGN_IN = 9001;
    public void initSignIn(Activity activity, Fragment fragment, SignInButton googleLogin){

        setButtonText(googleLogin, "Sign in with Google");

        // tranfer Google SignInOptions
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(MgoConfig.ggOauthId)
                .build();

        // tranfer GoogleApiClient used GoogleSignInOptions from the activity.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        this.googleLogin = googleLogin;
        this.fragment = fragment;
        if(!getHiddenLogin()){
            refreshView();
        }
    }

    /**
     * google sign button text
     * @param signInButton button instance
     * @param buttonText display text
     */
    protected void setButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    public void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String id = acct.getId();
            String accessToken = acct.getIdToken();
            getGameSDK().auth3rdLogin(id,"104",accessToken);
        } else {
            Log.d("DEBUG_MSG", "fail :" + result.getStatus());
        }
    }
}
