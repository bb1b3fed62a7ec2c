/*
 * NetworkClient variant that adds a session-type header marking download traffic to every PUT and
 * POST.
 */
package app.telemetry;

import java.net.HttpURLConnection;

public class DownloadNetworkClient extends NetworkClient {

    @Override
    public void configureConnection(HttpURLConnection connection) {
        connection.setRequestProperty("Session-Type", "download");
    }
}
