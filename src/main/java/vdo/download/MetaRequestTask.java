/*
 * Builds the metadata URL for one video and starts the provider's current ManifestFetcher on it,
 * and the provider's responseHandler receives the outcome. The URL is SdkSettings.metaUrl() plus
 * the video ID, and a non-empty token appends "/player/" and the token.
 */
package vdo.download;

import com.ralronia.aegis.SdkSettings;

import player.data.ManifestFetcher;

public class MetaRequestTask implements Runnable {

    public final String videoId;
    public final String token;
    public final DownloadOptionsProvider loader;

    public MetaRequestTask(DownloadOptionsProvider loader, String videoId, String token) {
        this.loader = loader;
        this.videoId = videoId;
        this.token = token;
    }

    @Override
    public void run() {
        String url = SdkSettings.metaUrl() + videoId;
        if (token != null && !token.isEmpty()) {
            url = url + "/player/" + token;
        }

        Object request = new Object();
        ManifestFetcher client = loader.client;
        ManifestFetcher.Callback callback = loader.responseHandler;
        client.start(url, request, callback);
    }
}
