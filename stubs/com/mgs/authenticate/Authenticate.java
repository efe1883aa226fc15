/*
 * Stand-in for the SDK activity that sends the device-verification SMS. It hands the SMS (gateway number,
 * content sealed with the gateway key, the SIM's slot and subscription) to the SMS gateway of the wallet server
 * stand-in, whose address is in stubs/authenticate.properties, and returns the gateway's status as the result
 * extras smsStatus and waittingTime.
 */
package com.mgs.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Scanner;

import org.json.JSONObject;

public class Authenticate extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent request = getIntent();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Intent result = new Intent();
            try {
                String body = "pspRefNo=" + encode(request.getStringExtra("pspRefNo"))
                        + "&to=" + encode(request.getStringExtra("smsGateWayNo"))
                        + "&content=" + encode(request.getStringExtra("smsContent"))
                        + "&key=" + encode(request.getStringExtra("smsEncKey"))
                        + "&slot=" + encode(request.getStringExtra("slot"))
                        + "&subscription=" + request.getIntExtra("subscriptionNumber", -1);
                HttpURLConnection connection = (HttpURLConnection) new URL(gatewayUrl()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                    JSONObject reply = new JSONObject(scanner.useDelimiter("\\A").next());
                    result.putExtra("smsStatus", reply.getString("smsStatus"));
                    result.putExtra("waittingTime", reply.optString("waittingTime", "0"));
                }
            } catch (Exception e) {
                result.putExtra("smsStatus", "F");
                result.putExtra("waittingTime", "0");
            }
            main.post(() -> {
                setResult(RESULT_OK, result);
                finish();
            });
        }).start();
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String gatewayUrl() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = Authenticate.class.getClassLoader().getResourceAsStream("authenticate.properties")) {
            properties.load(in);
        }
        return properties.getProperty("sms.gateway");
    }
}
