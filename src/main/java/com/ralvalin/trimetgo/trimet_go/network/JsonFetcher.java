package com.ralvalin.trimetgo.trimet_go.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {
    private static String body = "";
    private static JSONObject json;
    private static InputStream stream;
    private final String tag = JsonFetcher.class.getSimpleName();

    public JsonFetcher() {

    }

    /**
     * Sends a POST request and reads the whole body. Network and read errors are logged and then
     * rethrown unchanged, checked ones included. A JSON parse error is logged and gives null.
     */
    public JSONObject fetchJson(String urlString) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(urlString);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            stream = httpEntity.getContent();
        } catch (Exception e) {
            Log.e(tag, "Error fetching " + e.getMessage());
            throw sneakyThrow(e);
        }

        try {
            // The body is decoded as UTF-8, with an 8-character buffer. Each line gets a
            // trailing "\n" appended.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            stream.close();
            body = sb.toString();
        } catch (Exception e) {
            Log.e(tag, "Error reading stream " + e.getMessage());
            throw sneakyThrow(e);
        }

        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            Log.e(tag, "Error parsing data " + e.toString());
            json = null;
        }
        return json;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
