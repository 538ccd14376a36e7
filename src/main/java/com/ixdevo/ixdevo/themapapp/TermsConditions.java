/*
 * Shows a fixed terms-and-conditions page in the same way as the privacy page. The fragment
 * inflates terms_condition, puts a title into the activity's srchHint view, and sets one long
 * string on its own text view. The content is a compile-time string literal, not read from
 * resources, storage or network, so any change to the terms needs a new build. No input is read
 * and no state is kept beyond the two view references.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Extends android.app.Fragment so MainActivity's platform FragmentManager can place it in
 * content_frame. Each visit from the drawer creates a new instance.
 */
public class TermsConditions extends Fragment {

    // Members
    TextView searchHint, termCondition;
    /**
     * Called whenever the fragment's view is created. It writes the activity-level title on each
     * visit, replacing whatever title the previous page left in srchHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the view is built against the container's layout parameters but
        // not added to it; the fragment manager attaches the returned view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.terms_condition, container, false);
        // srchHint is found through getActivity() because it belongs to the host activity's
        // layout, not rootView. A host without that id gives null, and setText then throws a
        // NullPointerException.
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        // Unlike the privacy page title, this one has no leading spaces.
        searchHint.setText("Terms & Conditions");
        // termsCondition must exist in the terms_condition layout, because the lookup runs on
        // rootView.
        termCondition = (TextView) rootView.findViewById(R.id.termsCondition);
        // Sections are separated by blank lines and numbered in the text. It opens with the
        // binding-agreement paragraph, then the service description (request-and-response location
        // sharing between agreed parties, plus map search with directions, distance and travel
        // time), then changes to the terms. Next come subsections 3.1 to 3.10 on the age limit of
        // 18, the licence, the service, ownership, responsibilities, updates, suspension, internet
        // charges, registration data and advertisements, then the entire-agreement clause and a
        // last-updated line. Straight quotes are escaped with backslashes; curly quotes and
        // apostrophes are literal characters.
        termCondition.setText("This is a legal and binding agreement between you, the user (\"User\" or \"You\") of the Services, as defined below, and Ixdevo (“Ixdevo Application”) stating the terms that govern Your use of the application, as defined below. BY USING THE APPLICATION, YOU CONSENT, AGREE AND UNDERTAKE TO ABIDE, BE BOUND BY AND ADHERE TO THE TERMS OF USE (\"Terms of Use\" or \"Terms\" or \"Terms & Conditions \" AND IF YOU DO NOT AGREE TO THESE TERMS OF USE, YOU ARE NOT ENTITLED TO AVAIL OF / USE THE SERVICES AND ANY USE THEREAFTER SHALL BE UNAUTHORIZED.\n" +
                "\n" +
                "1. Description of Service and Acceptance of Terms:\n" +
                "Ixdevo is a real-time location sharing application which allows User to share the location details with family, friends or with anyone who is present in the contact list.\n" +
                "\n" +
                "Ixdevo enables User to share real-time location details even if they are on move. User may also share the directions to help their friends or family members reach them without the trouble of searching locality or calling multiple times to find the User's exact location.\n" +
                "\n" +
                "Ixdevo is a request and response based location sharing application and only allows location sharing between mutually agreed parties.\n" +
                "\n" +
                "Additionally, Ixdevo also enables User to search any location in the map and get the directions along with the details like distance and average time required to reach the location.\n" +
                "\n" +
                "Use of the Services is subject to compliance with these Terms and any end user license agreement that might accompany the applicable Service. Therefore, by using Ixdevo application you are agreeing to these Terms.\n" +
                "\n" +
                "2. Changes to These Terms:\n" +
                "Terms & Conditions are subject to change and revisions may happen anytime in Ixdevo’s sole discretion. Ixdevo encourages Users and Visitors to frequently check the Terms & Conditions for any changes to it. Your continued use of Ixdevo application after any change in this Terms & Conditions will constitute your acceptance of such change and Ixdevo shall not be responsible if in case User is not informed of the change in Terms of Use due to User’s failure to read the changes in Terms & Conditions.\n" +
                "\n" +
                "3. Use of the Services:\n" +
                "3.1 Age Limitations:\n" +
                "By using Ixdevo application, You accept and agree to be bound by these Terms & Conditions and the Privacy Policy and to abide by all applicable laws, rules and regulations. Unless otherwise specified, the Services are available for individuals aged 18 years or older. If You are under the age of 18, You should review these Terms & Conditions and the Privacy Policy with Your parent or legal guardian to make sure that You and Your parent or legal guardian understands and agrees to it on Your behalf and further if required, You shall perform or undertake such activities which will entitle You to enter into a legally binding agreement with Ixdevo.\n" +
                "\n" +
                "3.2 Your License:\n" +
                "Ixdevo grants You a non-exclusive limited, revocable, limited permission to use the Services on the application for personal, non-commercial purposes as set forth in these Terms & Conditions.\n" +
                "\n" +
                "3.3 The Service:\n" +
                "You may share your location and request anyone’s location details for lawful, non-commercial, and appropriate purposes only. You are required to enter correct details about you while registering in Ixdevo. Any discrepancy in the details provided by you may lead to suspension of you account. You may also search locations on the Map and get the directions to the location using the Ixdevo application. You on your own will are free to submit feedback via Ixdevo’s feedback section.\n" +
                "\n" +
                "Ixdevo application relies solely on User to provide correct details hence Users are requested to validate the identity of people before sharing their location details with them. Ixdevo will not be responsible if anybody is found impersonating someone else and misusing the location details of the User. Ixdevo may, upon bringing to notice, take action and suspend the account of such person but on discretion of Ixdevo only.\n" +
                "\n" +
                "Ixdevo uses Google Map for providing location details and will provide location details as present in the Google Map. Ixdevo will not be responsible if any discrepancy is found in the locations present in the Google Map.\n" +
                "\n" +
                "3.4 Ownership:\n" +
                "You agree that Ixdevo owns and retains all rights to the Services. The Services are protected by copyright, trademark, and other intellectual property laws.\n" +
                "\n" +
                "3.5 Your Responsibilities:\n" +
                "Ixdevo is committed to serve all the User’s with the best services and also expects its User’s to help Ixdevo serve them and other User’s of the application. You and other Users must use the Services for lawful, non-commercial, and appropriate purposes only. Your commitment to this principle is critical.\n" +
                "\n" +
                "It will be entirely on Ixdevo’s sole discretion to take action against the User found violating Terms of Use and you agree that you will discontinue the use of Ixdevo services in case Ixdevo finds you as the violator. \n" +
                "\n" +
                "3.6 Software Updates:\n" +
                "In order to keep enhancing the application services and User’s experience Ixdevo will, from time to time, provide updates for the application. You are requested to update the application whenever new update is delivered so as to get the latest features and services. \n" +
                "\n" +
                "3.7 Suspension/Discontinuation:\n" +
                "In the ever changing world, Ixdevo may have to someday suspend, discontinue (temporarily or permanently) some or all the services for any or all users at any point of time without prior notice. You acknowledge that Ixdevo may do so in its sole discretion. You also agree that Ixdevo will not be liable to you for any modification, suspension, or discontinuance of the Services.\n" +
                "\n" +
                "3.8 Internet Access Charges:\n" +
                "You are responsible for any costs you incur to access the internet.\n" +
                "\n" +
                "3.9 Accounts and Registration:\n" +
                "You confirm and warrant that all the data and information supplied by You when You register and provided by You to Ixdevo (\"Registration Data\") is true, current, complete and accurate in all respects. You agree to promptly update Your Registration Data, so that Your information remains true, current, complete, and accurate at all times. You acknowledge and agree that Your Registration Data and any other personal data collected by Ixdevo are subject to Ixdevo’s Privacy Policy.\n" +
                "\n" +
                "3.10 Advertisements:\n" +
                "Ixdevo takes no responsibility for advertisements or any third party material Posted on application, nor does it take any responsibility for the products or services provided by advertisers. Any dealings you have with advertisers while using the Services are between you and the advertiser, and you agree that Ixdevo is not liable for any loss or claim that you may have against an advertiser.\n" +
                "\n" +
                "Entire Agreement:\n" +
                "These Terms & Conditions and Privacy Policy constitute the entire agreement between You and Ixdevo governing Your use of the Services, superseding any prior agreements between You and Ixdevo regarding such use.\n" +
                "\n" +
                "Terms & Conditions was last updated on 18th December, 2016.\n" +
                "\n" +
                "");
        // The string ends with two newlines and an empty literal, so the text view shows blank
        // space after the last line.
        return rootView;
    }

}
