/*
 * Shows a fixed privacy-policy page. The fragment inflates its layout, writes a page title into a
 * text view owned by the host activity, and fills its own text view with one long policy string.
 * Nothing is loaded from resources, storage or network, so changing the policy means editing the
 * string literal and rebuilding.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A platform android.app.Fragment, so it goes through the same platform FragmentManager that
 * MainActivity uses for content_frame.
 */
public class PrivacyPolicy extends Fragment {

    // Members
    TextView searchHint, policy;
    /**
     * Runs each time the fragment's view is built, so the title is written again on every visit to
     * the page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.privacy_policy, container, false);
        // srchHint belongs to the activity's layout, not rootView, so it is found through
        // getActivity(). A host without that id gives null, and setText then throws a
        // NullPointerException.
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        // The two leading spaces are part of the displayed title.
        searchHint.setText("  Privacy Policy");
        // privacyPolicy must exist in the privacy_policy layout, because the lookup runs on
        // rootView.
        policy = (TextView) rootView.findViewById(R.id.privacyPolicy);
        // Paragraphs are separated by blank lines, and list items are written as a number, a tab
        // and the text. The text covers the data collected (name, phone, email, device id,
        // location, feedback), a profile picture kept only on the device, retention until six
        // months after profile deletion, disclosure only when required by law, business transfers,
        // advertising partners and policy changes. It ends with a last-updated line.
        policy.setText("In order to provide secure and real-time location share facility, Ixdevo will collect some of the User’s personal or sensitive details such as Name, Phone Number, Email Address, Device Id etc. Additionally, Ixdevo will store User’s location details in the server to enable real-time location sharing. This privacy policy (Privacy Policy) document will explain the practices followed by Ixdevo in order to collect, store or process the User’s personal or sensitive information. \n" +
                "\n" +
                "We strongly recommend reading this document before using the application and also request you to read this document periodically for the revisions in the policy and hence to the use of User’s information.\n" +
                "\n" +
                "Details of Information collected by Ixdevo:\n" +
                "Your Privacy is critically important to us and we make sure to keep your personal data safe and secure. Below are the types of information we collect from User:\n" +
                "1.\tAs part of sign-up process, we collect Name, Phone Number/Mobile Number, Email Address\n" +
                "2.\tWe collect User’s device id in order to restrict any fraudulent or unethical actions\n" +
                "3.\tWe collect User’s location details to enable real-time location sharing\n" +
                "4.\tWe also collect the feedback sent by User from Feedback section of Ixdevo Application\n" +
                "5.\tIxdevo also provides User with option to set Profile picture but the same is not collected by Ixdevo and is only saved in the User’s device\n" +
                "\n" +
                "Retention Policy:\n" +
                "Ixdevo will retain User’s personal or sensitive information until User opts to delete the profile in Ixdevo application and will retain User’s information up to the period of 6 Months post User deletes his/her profile and discontinue the use of Ixdevo application.\n" +
                "\n" +
                "Information Sharing and Disclosure:\n" +
                "Ixdevo will never share the User’s personal or sensitive information with anyone anytime barring the cases where it is asked by Government of India or is required to do so by Law.\n" +
                "\n" +
                "Business Transfers:\n" +
                "If Ixdevo, or substantially all of its assets, were acquired, or in the unlikely event that Ixdevo goes out of business or enters bankruptcy, user information would be one of the assets that is transferred or acquired by a third party. You acknowledge that such transfers may occur, and that any acquirer of Ixdevo may continue to use your personal information as set forth in this policy.\n" +
                "\n" +
                "Advertisements:\n" +
                "Ads appearing on Ixdevo application may be delivered to Users by advertising partners, who may gather some information in order to deliver targeted advertisements that they believe will be of most interest to the User. This Privacy Policy covers the use of User’s information by Ixdevo and does not cover the use of information by any advertisers.\n" +
                "\n" +
                "Privacy Policy Changes:\n" +
                "Although most changes are likely to be minor, Ixdevo may change its Privacy Policy from time to time, and in Ixdevo’s sole discretion. Ixdevo encourages Users and Visitors to frequently check the Privacy Policy for any changes to it. Your continued use of Ixdevo application after any change in this Privacy Policy will constitute your acceptance of such change and Ixdevo shall not be responsible if in case User is not informed of the change in policies due to User’s failure to read the changes in Privacy Policy.\n" +
                "\n" +
                "Privacy Policy was last updated on 18th December, 2016.\n");
        // The inflated layout becomes the fragment's view.
        return rootView;
    }

}
