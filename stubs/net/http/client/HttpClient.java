/*
 * Stand-in for net.http.client.HttpClient, an outside HTTP client library that no package
 * registry serves. A small working replacement over java.net.HttpURLConnection: GET a body
 * stream, read a content length, honour the timeouts, and allow at most maxConnections
 * streams open at once.
 */
package net.http.client;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class HttpClient {

    /** What getParams() returns: named client options, only kept. */
    public static class Params extends ConcurrentHashMap<String, Object> {
        private static final long serialVersionUID = 1L;
        public void setParameter(String key, Object value) { put(key, value); }
    }

    private final ClientConfig config;
    private final Semaphore permits;
    private final Params params = new Params();
    private int connectTimeout;
    private int readTimeout;

    public HttpClient(ClientConfig config) {
        this.config = config == null ? new ClientConfig() : config;
        this.permits = new Semaphore(Math.max(1, this.config.getMaxConnections()));
    }

    public Params getParams() { return params; }
    public void setConnectTimeout(int ms) { connectTimeout = ms; }
    public void setReadTimeout(int ms) { readTimeout = ms; }

    private HttpURLConnection connect(String url, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(connectTimeout);
        c.setReadTimeout(readTimeout);
        c.setInstanceFollowRedirects(true);
        int status = c.getResponseCode();
        if (status < 200 || status > 299) {
            c.disconnect();
            throw new IOException("HTTP " + status + " for " + method + " " + url);
        }
        return c;
    }

    /** Sends a GET and returns the body; closing the stream frees the connection slot. */
    public InputStream open(String url) throws IOException {
        try {
            permits.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted waiting for a connection", e);
        }
        final HttpURLConnection c;
        final InputStream body;
        try {
            c = connect(url, "GET");
            body = c.getInputStream();
        } catch (IOException | RuntimeException e) {
            permits.release();
            throw e;
        }
        return new FilterInputStream(body) {
            private boolean closed;
            @Override
            public void close() throws IOException {
                if (closed) return;
                closed = true;
                try {
                    super.close();
                } finally {
                    permits.release();
                }
            }
        };
    }

    /** Length from a HEAD request, else from GET headers (body not read); -1 if unknown. */
    public long getContentLength(String url) throws IOException {
        for (String method : new String[] {"HEAD", "GET"}) {
            HttpURLConnection c = null;
            try {
                c = connect(url, method);
                long length = c.getContentLengthLong();
                if (length >= 0 || method.equals("GET")) return length;
            } catch (IOException e) {
                if (method.equals("GET")) throw e;
            } finally {
                if (c != null) c.disconnect();
            }
        }
        return -1;
    }
}
