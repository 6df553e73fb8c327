/*
 * Login screen offering Google, Facebook and LinkedIn sign-in through the asne
 * SocialNetworkManager. onCreateView inflates the layout, wires the provider buttons and the
 * sign-up toggle, and links the terms text. It then either creates the manager, registering
 * Facebook and LinkedIn and adding it as a tagged fragment, or reuses one already in the fragment
 * manager. Once the networks are initialized, this fragment becomes their login listener. A button
 * tap then logs in, or opens the profile screen directly if the network is already connected; that
 * screen receives a request code and loginProvider.
 */
package com.calsalix.connect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class SocialLoginFragment extends Fragment implements com.github.gorbin.asne.core.listener.OnLoginCompleteListener, com.github.gorbin.asne.core.SocialNetworkManager.OnInitializationCompleteListener {

    /**
     * The button fields are assigned in onCreateView; configureNetworkButton relabels them later.
     */
    private Button linkedinButton;
    private Button googleButton;
    /**
     * Package-visible so SignUpToggleListener can change the prompt text.
     */
    TextView signToggleText;
    private Button facebookButton;



    /**
     * Kept after creation for listeners that look up views later, such as SignUpToggleListener and
     * TermsWebViewClient.
     */
    View rootView;
    /**
     * Set by LoginButtonClickListener before each login attempt and reset to "google" in every
     * onCreateView. showProfileFragment hands it to the profile screen.
     */
    String loginProvider;
    /**
     * Static, so every instance of this fragment shares one manager. It is fetched again or
     * recreated in each onCreateView.
     */
    public static com.github.gorbin.asne.core.SocialNetworkManager socialNetworkManager;
    Context context;
    boolean isSignUpMode = false;

    /**
     * Both listeners are built at field initialisation, before any view exists. They only touch
     * views when clicked.
     */
    private View.OnClickListener buttonClickListener = new LoginButtonClickListener(this);

    View.OnClickListener toggleListener = new SignUpToggleListener(this);

    public SocialLoginFragment() {
    }


    /**
     * Only connected networks are relabelled, and only the LinkedIn and Facebook IDs have a case.
     * Any other network keeps its label.
     */
    private void configureNetworkButton(com.github.gorbin.asne.core.SocialNetwork network) {
        if (network.isConnected()) {
            switch (network.getID()) {
                case com.github.gorbin.asne.linkedin.LinkedInSocialNetwork.ID:
                    linkedinButton.setText("Show LinkedIn profile");
                    break;
                case com.github.gorbin.asne.facebook.FacebookSocialNetwork.ID:
                    facebookButton.setText("Show Facebook profile");
                    break;

            }
        }
    }

    /**
     * networkId is passed to the manager as given; LoginButtonClickListener supplies 4 and 2.
     */
    final void loginWithNetwork(int networkId) {
        com.github.gorbin.asne.core.SocialNetwork socialNetwork = socialNetworkManager.getSocialNetwork(networkId);
        // A connected network skips login and opens the profile, using the network's own ID as the
        // request code. Otherwise a nonzero id starts the library's login flow and shows a
        // progress message on LoginActivity, and the outcome arrives later in onLoginSuccess or
        // onError.
        if (!socialNetwork.isConnected()) {
            // An id of 0 is refused with a toast instead of a login request.
            if (networkId != 0) {

                socialNetwork.requestLogin();
                LoginActivity.showProgress("Please wait");
            } else
                Toast.makeText(getActivity(), "Wrong networkId", Toast.LENGTH_LONG).show();
        } else {
            showProfileFragment(socialNetwork.getID());
        }
    }

    final void showProfileFragment(int requestCode) {
        // The profile fragment replaces the container content. The transaction goes on the back
        // stack as "profile", so Back returns to this login screen.
        SocialProfileFragment profile = SocialProfileFragment.newInstance(requestCode, loginProvider);

        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("profile").replace(R.id.container, profile, "profilefragment").commit();
    }

    /**
     * Called by the manager once its networks are ready. It is registered only when onCreateView
     * creates a new manager.
     */
    public void onSocialNetworkManagerInitialized() {
        for (com.github.gorbin.asne.core.SocialNetwork socialNetwork : socialNetworkManager.getInitializedSocialNetworks()) {
            socialNetwork.setOnLoginCompleteListener(this);

            configureNetworkButton(socialNetwork);


        }
    }

    /**
     * Hides the progress message that loginWithNetwork showed, then opens the profile with the
     * request code the library reports.
     */
    public void onLoginSuccess(int requestCode) {
        LoginActivity.hideProgress();
        showProfileFragment(requestCode);
    }

    /**
     * The toast shows the library's message; the other arguments are not used.
     */
    public void onError(int requestCode, String socialNetworkId, String errorMessage, Object data) {
        LoginActivity.hideProgress();
        Toast.makeText(getActivity(), "ERROR: " + errorMessage, Toast.LENGTH_LONG).show();
    }


    /**
     * Shows an untitled, full-screen dialog whose WebView loads url. Links followed inside it go
     * through TermsWebViewClient, and the CLOSE button dismisses the dialog through
     * DialogDismissListener.
     */
    public void showTermsDialog(Context context, String url) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tnc_alert_html);
        WebView myWebView = (WebView) dialog.findViewById(R.id.webView);
        myWebView.setWebViewClient(new TermsWebViewClient(this));

        myWebView.loadUrl(url);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("CLOSE");
        positive.setOnClickListener(new DialogDismissListener(this, dialog));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom starts from the dialog's current window attributes, so only width and height
        // differ in what is applied after show().
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Turns the two phrases in the tnc text into clickable spans. Each span runs from the phrase's
     * indexOf position to that position plus its length; "Terms and Conditions" found at 20 covers
     * 20 to 40. If either phrase is absent, indexOf gives -1 and setSpan throws, and the empty
     * catch then skips setText, so nothing is linked.
     */
    protected void linkifyTerms() {
        try {
            TextView tncText = (TextView) rootView.findViewById(R.id.tnc);
            SpannableString ss = new SpannableString(tncText.getText());

            ss.setSpan(new PolicyLinkSpan(this, "Terms and Conditions"), tncText.getText().toString().indexOf("Terms and Conditions"), tncText.getText().toString().indexOf("Terms and Conditions") + "Terms and Conditions".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new PolicyLinkSpan(this, "Privacy Policy"), tncText.getText().toString().indexOf("Privacy Policy"), tncText.getText().toString().indexOf("Privacy Policy") + "Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tncText.setText(ss);
            // LinkMovementMethod is what makes the spans react to taps in a plain TextView.
            tncText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.google_login, container, false);
        // The host activity serves as context; PolicyLinkSpan uses it to build the terms dialog.
        context = getActivity();

        ((LoginActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);

        facebookButton = (Button) rootView.findViewById(R.id.fb);
        facebookButton.setOnClickListener(buttonClickListener);

        linkedinButton = (Button) rootView.findViewById(R.id.ln);
        linkedinButton.setOnClickListener(buttonClickListener);

        googleButton = (Button) rootView.findViewById(R.id.gp);
        googleButton.setOnClickListener(buttonClickListener);


        // The LinkedIn credentials come from string resources and are only used if a new manager
        // is created below.
        String linkedinConsumerKey = getActivity().getString(R.string.linkedin_consumer_key);
        String linkedinConsumerSecret = getActivity().getString(R.string.linkedin_consumer_secret);

        loginProvider = "google";

        ArrayList<String> fbScope = new ArrayList<String>();
        fbScope.addAll(Arrays.asList("public_profile,email"));


        signToggleText = (TextView) rootView.findViewById(R.id.signin);
        signToggleText.setOnClickListener(toggleListener);
        linkifyTerms();


        // Looks for a manager fragment already added under this tag, for example after the view is
        // recreated, so the networks are not registered twice.
        socialNetworkManager = (com.github.gorbin.asne.core.SocialNetworkManager) getFragmentManager().findFragmentByTag("SocialIntegrationMain.SOCIAL_NETWORK_TAG");

        // A new manager is added under the same tag. Its initialization listener is set so that
        // onSocialNetworkManagerInitialized configures the networks once they are ready.
        if (socialNetworkManager == null) {
            socialNetworkManager = new com.github.gorbin.asne.core.SocialNetworkManager();


            com.github.gorbin.asne.facebook.FacebookSocialNetwork fbConfig = new com.github.gorbin.asne.facebook.FacebookSocialNetwork(this, fbScope);
            socialNetworkManager.addSocialNetwork(fbConfig);
            com.github.gorbin.asne.linkedin.LinkedInSocialNetwork linkedinConfig = new com.github.gorbin.asne.linkedin.LinkedInSocialNetwork(this, linkedinConsumerKey, linkedinConsumerSecret,
                    "http://app.example", "r_basicprofile+r_emailaddress");
            socialNetworkManager.addSocialNetwork(linkedinConfig);

            getFragmentManager().beginTransaction().add(socialNetworkManager, "SocialIntegrationMain.SOCIAL_NETWORK_TAG").commit();
            socialNetworkManager.setOnInitializationCompleteListener(this);
        } else if (!socialNetworkManager.getInitializedSocialNetworks().isEmpty()) {
            for (com.github.gorbin.asne.core.SocialNetwork socialNetwork : socialNetworkManager.getInitializedSocialNetworks()) {
                socialNetwork.setOnLoginCompleteListener(this);

                configureNetworkButton(socialNetwork);

            }

        }

        return rootView;
    }


}
