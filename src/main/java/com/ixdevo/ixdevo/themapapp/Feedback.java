/*
 * Feedback screen. When the view is built it reads the stored phone from the local user table.
 * Each send click with non-empty trimmed text shows the shared loading image and starts a
 * background task. The task posts the phone and the text as U1Phone and Feedback, turns the reply
 * into a success flag with DBClass.succeeded, and goes back to the UI thread to hide the loading
 * image and either clear the text box or show a failure toast. UserPhone and UserFeedback are
 * fields that the task reads, so they are set before execute.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the user's feedback, with the stored phone, to the profile service.
 */
public class Feedback extends Fragment {

    // Members
    TextView searchHint;
    EditText Feedback_Text;
    Button Send_Feedback;
    ImageView loading;
    String UserPhone = "", UserFeedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.feedback, container, false);
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        searchHint.setText("  Submit Feedback");
        loading = (ImageView) getActivity().findViewById(R.id.loading);

        Cursor result = new InternalDBClass(getActivity()).getUserDetails();
        // Column 2 is PHONE in the ID, NAME, PHONE, EMAIL layout; with no stored row UserPhone
        // stays the empty string and is sent like that.
        if (result.moveToFirst()) {
            UserPhone = result.getString(2);
        }
        result.close();

        Feedback_Text = (EditText) viewGroup.findViewById(R.id.feedback_text);
        Send_Feedback = (Button) viewGroup.findViewById(R.id.send_feedback);
        Send_Feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, input of only spaces counts as empty and gets the
                // toast, and no request is sent.
                UserFeedback = Feedback_Text.getText().toString().trim();
                if (UserFeedback.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Write Your Feedback", Toast.LENGTH_SHORT).show();
                } else {
                    loading.setVisibility(View.VISIBLE);
                    new sendFeedback().execute();
                }
            }
        });
        return viewGroup;
    }

    private class sendFeedback extends AsyncTask<String, Void, Void> {

        private String URL_FEEDBACK = "https://www.profile-service.example/feedback.php";
        // kept from the click: the user may leave this screen before the service answers
        private final Activity activity = getActivity();

        @Override
        public Void doInBackground(String... arg) {

            DBClass serviceClient = new DBClass();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("U1Phone", UserPhone));
            params.add(new BasicNameValuePair("Feedback", UserFeedback));
            // An unreachable service gives an empty body, which fails JSON parsing and so reads as
            // failure; success needs Status containing "1" in the first user2details record.
            final boolean success = DBClass.succeeded(serviceClient.makeServiceCall(URL_FEEDBACK, 1, params));
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    loading.setVisibility(View.GONE);
                    if (success) {
                        Feedback_Text.setText("");
                        Toast.makeText(activity, "Thank You For Your Feedback", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Failure in Sending Your Feedback. Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return null;
        }
    }
}
