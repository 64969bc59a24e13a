/*
 * Posts a JSON body as UTF-8 and records the outcome in two fields that the getters read after the
 * call: the HTTP status, or -1 where no response arrived, and a message for a non-2xx status or an
 * I/O failure. Both are reset at the start of each send, so they describe only the latest call.
 */
package com.velderio.ssp.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpSender {

    private int resultCode = -1;
    private String errorMessage;

    /**
     * POST body as UTF-8 JSON. The system property ssp.report.server (such as http://127.0.0.1:8080),
     * where set, takes the place of the url's scheme, host and port.
     */
    public void send(String url, String body) {
        resultCode = -1;
        errorMessage = null;
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            String server = System.getProperty("ssp.report.server");
            if (server != null) {
                target = new URL(server + target.getFile());
            }
            connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            resultCode = connection.getResponseCode();
            // Integer division keeps the hundreds digit, so 204 gives 2 and passes, while 302
            // gives 3 and records the status message.
            if (resultCode / 100 != 2) {
                errorMessage = connection.getResponseMessage();
            }
        } catch (IOException e) {
            errorMessage = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
