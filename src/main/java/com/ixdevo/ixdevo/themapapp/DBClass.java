package com.ixdevo.ixdevo.themapapp;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Client of the profile web service. Callers parse the answer as JSON.
 */
public class DBClass {

    /**
     * POSTs params form-encoded (method 1, the one every caller uses) and returns the response
     * body; an empty string when the service can't be reached, which fails to parse as JSON like
     * any other bad answer.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair param : params) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** True when the answer's first user2details record has Status "1"; false for any other answer. */
    public static boolean succeeded(String answer) {
        try {
            JSONObject record = new JSONObject(answer).getJSONArray("user2details").getJSONObject(0);
            return record.getString("Status").contains("1");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
