/*
 * Obtains content keys for playback. loadCertificate returns a certificate cached in the app files
 * directory, or downloads and caches it. requestSessionKey passes that certificate and the key id
 * to the native session controller to build an exchange blob, sends it through LicenseRequest, and
 * registers the returned key back with the controller. Statuses 3063 and 2002 switch off flags on
 * the context's store configuration and notify the listener held by setListeners, so setListeners
 * must run before such a response arrives. The shared retryCount allows one retry after the stored
 * key URLs are cleared and the URI helper's refresh task runs; fetchKeyString uses the same
 * certificate path and counter.
 */
package com.apple.android.music.playback;

import android.util.Log;

import com.apple.android.music.foothill.javanative.SVData$SVDataPtr;
import com.apple.android.music.foothill.javanative.SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

public final class FpsKeyManager implements PlaybackListener2 {
    /**
     * Created lazily by getInstance and shared by every caller of it.
     */
    public static FpsKeyManager instance;
    /**
     * Shared by requestSessionKey and fetchKeyString: a retry is made only while it is 0, and it
     * is reset to 0 only on success, so a failed retry leaves it at 1 and later calls skip
     * retrying until some call succeeds.
     */
    public int retryCount;
    public final SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr sessionCtrl;
    public MetadataListenerHolder listenerHolder;

    /**
     * Reads the cached certificate from disk; if it is missing or unreadable, downloads it
     * from the given URL and caches it.
     */
    public static byte[] loadCertificate(MediaPlayerContext context, String certificateUrl) {
        byte[] certificate = null;
        // The file name is fixed, so a cached certificate is returned whatever certificateUrl is
        // passed.
        File file = new File(context.getFilesDirectory(), "fps-prod.crt");
        if (file.exists()) {
            // The buffer is sized to the whole file and filled by a single read call; read is set
            // only if no exception was thrown before it.
            int length = (int) file.length();
            byte[] buffer = new byte[length];
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            boolean read = false;
            try {
                fileInputStream = new FileInputStream(file);
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                bufferedInputStream.read(buffer, 0, length);
                read = true;
            } catch (FileNotFoundException e) {
                Log.getStackTraceString(e);
            } catch (IOException e) {
                Log.getStackTraceString(e);
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                    e.printStackTrace();
                }
            }
            if (read) {
                certificate = buffer;
            }
        }
        // Reached when there is no cache file or reading it threw.
        if (certificate == null) {
            byte[] downloaded = null;
            try {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(certificateUrl).openConnection();
                httpsURLConnection.setRequestMethod("GET");
                // Disables the HTTP cache so the certificate comes from the server.
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.addRequestProperty("Accept", "*/*");
                httpsURLConnection.addRequestProperty("Accept-Encoding", "deflate, gzip");
                httpsURLConnection.addRequestProperty("Accept-Language", context.getAcceptLanguage());
                httpsURLConnection.addRequestProperty("User-Agent", context.getUserAgent());
                httpsURLConnection.addRequestProperty("X-Apple-Store-Front", context.getStoreFront());
                httpsURLConnection.connect();
                // Only status 200 produces bytes; any other status leaves certificate null, so
                // nothing is cached and null is returned.
                if (httpsURLConnection.getResponseCode() == 200) {
                    int contentLength = httpsURLConnection.getContentLength();
                    // With a missing or zero Content-Length the array stays null and the loop is
                    // skipped, so the result is null.
                    if (contentLength > 0) {
                        certificate = new byte[contentLength];
                    }
                    InputStream inputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                    int offset = 0;
                    // Loops because read may deliver fewer bytes than asked, e.g. 1200 bytes
                    // arriving as 1000 then 200; a stream that ends early throws EOFException,
                    // which is caught as IOException and leaves downloaded null.
                    while (offset < contentLength) {
                        int count = inputStream.read(certificate, offset, contentLength - offset);
                        if (count < 0) {
                            throw new EOFException();
                        }
                        offset += count;
                    }
                    inputStream.close();
                }
                downloaded = certificate;
            } catch (MalformedURLException e) {
                Log.getStackTraceString(e);
            } catch (ProtocolException e) {
                Log.getStackTraceString(e);
            } catch (IOException e) {
                Log.getStackTraceString(e);
            }
            // The cache file is replaced only after a complete download; write errors are logged
            // and the downloaded bytes are still returned.
            if (downloaded != null) {
                File certificateFile = new File(context.getFilesDirectory(), "fps-prod.crt");
                if (certificateFile.exists()) {
                    certificateFile.delete();
                }
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(certificateFile, false);
                    fileOutputStream.write(downloaded);
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    Log.getStackTraceString(e);
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
            // Replaces certificate with downloaded so an array left partly filled by a failed
            // download is never returned.
            certificate = downloaded;
        }
        return certificate;
    }

    public FpsKeyManager() {
        this.retryCount = 0;
        this.sessionCtrl = SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr.instance();
        this.sessionCtrl.deallocate(false);
    }

    /**
     * Creation is synchronized on the PlaybackListener2 class object so concurrent first calls
     * build only one manager.
     */
    public static PlaybackListener2 getInstance() {
        synchronized (PlaybackListener2.class) {
            if (instance == null) {
                instance = new FpsKeyManager();
            }
        }
        return instance;
    }

    public final void setListeners(MetadataListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    /**
     * Returns null unless a non-empty certificate loads and the controller yields an exchange;
     * contentId and options are only passed on to the recursive retry.
     */
    public final CacheEntryKey requestSessionKey(String keyId, String itemId, String contentId, String exchangeInfo, String keyServerUrl, String options, String certificateUrl, MediaPlayerContext context) {
        CacheEntryKey requestSessionKey;
        if (this.sessionCtrl != null) {
            byte[] certificate = loadCertificate(context, certificateUrl);
            if (certificate != null) {
                if (certificate.length != 0) {
                    SVData$SVDataPtr certificateData = SVData$SVDataPtr.create(certificate, certificate.length, true);
                    SVData$SVDataPtr generateSessionExchange = this.sessionCtrl.generateSessionExchange(keyId, certificateData, itemId, exchangeInfo);
                    if (generateSessionExchange != null && generateSessionExchange.get() != null) {
                        byte[] exchangeBytes = generateSessionExchange.get().toBytes();
                        boolean sessionFlag = ((PlaybackStoreConfigurationImpl) context.getPlaybackStoreConfiguration()).sessionFlag;
                        // The response field is read right after sendRequest returns; a null
                        // response yields no key.
                        LicenseRequest licenseRequest = new LicenseRequest(context, keyId, itemId, exchangeBytes, keyServerUrl);
                        licenseRequest.sendRequest();
                        LicenseResponse licenseResponse = licenseRequest.response;
                        CacheEntryKey cacheEntryKey;
                        // Status 3063 turns off playbackAllowed, which also blocks the retry
                        // below, and forwards 3063 to the listener.
                        if (licenseResponse != null && licenseResponse.status.equals(String.valueOf(3063))) {
                            ((PlaybackStoreConfigurationImpl) context.getPlaybackStoreConfiguration()).playbackAllowed = false;
                            MetadataListener2 metadataListener = (MetadataListener2) this.listenerHolder.listenerRef.get();
                            if (metadataListener != null) {
                                metadataListener.onValue(3063);
                            }
                            cacheEntryKey = null;
                        } else if (licenseResponse == null) {
                            cacheEntryKey = null;
                        } else if (!licenseResponse.status.equals(String.valueOf(2002))) {
                            String key = licenseResponse.key;
                            long expiryMillis = licenseResponse.durationSeconds * 1000L + System.currentTimeMillis();
                            cacheEntryKey = new CacheEntryKey(key, false, expiryMillis);
                            // When this is already the retry and the key is still empty, the
                            // listener receives 1000002 before the call returns null.
                            if (this.retryCount > 0) {
                                if (key.isEmpty()) {
                                    MetadataListener2 metadataListener = (MetadataListener2) this.listenerHolder.listenerRef.get();
                                    if (metadataListener != null) {
                                        metadataListener.onValue(1000002);
                                    }
                                }
                            }
                        } else {
                            ((PlaybackStoreConfigurationImpl) context.getPlaybackStoreConfiguration()).keyRequestsAllowed = false;
                            // Status 2002 has turned off keyRequestsAllowed, which blocks the
                            // retry below, and the listener receives 2002.
                            MetadataListener2 metadataListener = (MetadataListener2) this.listenerHolder.listenerRef.get();
                            if (metadataListener != null) {
                                metadataListener.onValue(2002);
                            }
                            cacheEntryKey = null;
                        }
                        // A non-empty key resets retryCount and is registered under keyId; a zero
                        // return from generateSessionContext gives null, otherwise a new
                        // CacheEntryKey with the same key and expiry.
                        if (cacheEntryKey != null) {
                            if (cacheEntryKey.key != null && !cacheEntryKey.key.isEmpty()) {
                                this.retryCount = 0;
                                if (this.sessionCtrl.generateSessionContext(keyId, cacheEntryKey.key) != 0L) {
                                    return new CacheEntryKey(cacheEntryKey.key, false, cacheEntryKey.expiryMillis);
                                }
                                return null;
                            }
                        }
                        // Retries only when no retry is in progress and both flags on the context
                        // configuration still allow requests.
                        if (this.retryCount <= 0) {
                            PlaybackStoreConfigurationImpl playbackStoreConfigurationImpl = (PlaybackStoreConfigurationImpl) context.getPlaybackStoreConfiguration();
                            if (playbackStoreConfigurationImpl.keyRequestsAllowed && playbackStoreConfigurationImpl.playbackAllowed) {
                                this.retryCount++;
                                UriHelper uriHelper = (UriHelper) context.getUriHelper();
                                PlaybackStoreConfigurationImpl helperConfiguration = (PlaybackStoreConfigurationImpl) uriHelper.playerContext.getPlaybackStoreConfiguration();
                                // Clears both stored URLs in the helper's configuration and runs
                                // refreshTask if the flags allow; the retry then reads the key
                                // server URL afresh from getKeyUrls while keeping certificateUrl.
                                helperConfiguration.urlStore.setKeyServerUrl("");
                                helperConfiguration.urlStore.setKeyCertUrl("");
                                PlaybackStoreConfigurationImpl playbackStoreConfigurationImpl2 = (PlaybackStoreConfigurationImpl) uriHelper.playerContext.getPlaybackStoreConfiguration();
                                if (playbackStoreConfigurationImpl2.keyRequestsAllowed && playbackStoreConfigurationImpl2.playbackAllowed) {
                                    uriHelper.refreshTask.run();
                                }
                                // The nested call sees a positive retryCount, so it returns a key
                                // or null instead of retrying again.
                                requestSessionKey = requestSessionKey(keyId, itemId, contentId, exchangeInfo, ((PlaybackStoreConfigurationImpl) context.getPlaybackStoreConfiguration()).getKeyUrls().keyServerUrl, options, certificateUrl, context);
                                return requestSessionKey;
                            }
                        }
                        // Reached when the retry was already used or a flag forbids more requests.
                        requestSessionKey = null;
                        return requestSessionKey;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the certificate formatted by Arrays.toString, e.g. bytes {1, -2} become "[1, -2]",
     * not the raw bytes.
     */
    public final String fetchKeyString(MediaPlayerContext context, String certificateUrl) {
        byte[] certificate = loadCertificate(context, certificateUrl);
        // With no certificate, the helper's URLs are cleared and refreshed, then one retry uses
        // the certificate URL read from getKeyUrls.
        if (certificate == null) {
            UriHelper uriHelper = (UriHelper) context.getUriHelper();
            PlaybackStoreConfigurationImpl helperConfiguration = (PlaybackStoreConfigurationImpl) uriHelper.playerContext.getPlaybackStoreConfiguration();
            helperConfiguration.urlStore.setKeyServerUrl("");
            helperConfiguration.urlStore.setKeyCertUrl("");
            PlaybackStoreConfigurationImpl playbackStoreConfigurationImpl = (PlaybackStoreConfigurationImpl) uriHelper.playerContext.getPlaybackStoreConfiguration();
            if (playbackStoreConfigurationImpl.keyRequestsAllowed && playbackStoreConfigurationImpl.playbackAllowed) {
                uriHelper.refreshTask.run();
            }
            // The URLs are cleared and refreshed even when the retry is already spent; only the
            // recursive call is skipped.
            if (this.retryCount > 0) {
                return null;
            }
            this.retryCount++;
            return fetchKeyString(context, ((PlaybackStoreConfigurationImpl) context.getPlaybackStoreConfiguration()).getKeyUrls().keyCertUrl);
        }
        this.retryCount = 0;
        return Arrays.toString(certificate);
    }
}
