/*
 * Stand-in for net.http.client.ClientConfig, the settings object of an outside HTTP client
 * library that no package registry serves. Holds the connection limits read by HttpClient.
 */
package net.http.client;

public class ClientConfig {

    private int maxConnections = 20;
    private int maxConnectionsPerHost = 10;

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnectionsPerHost(int maxConnectionsPerHost) {
        this.maxConnectionsPerHost = maxConnectionsPerHost;
    }
}
