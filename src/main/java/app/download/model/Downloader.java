/*
 * Builds an HttpClient from a ClientConfig capped at 20 connections, 10 per host. createClient
 * must run before setOption, which writes into the client field; each createClient call replaces
 * that client.
 */
package app.download.model;

import net.http.client.ClientConfig;
import net.http.client.HttpClient;

public class Downloader
{

	private ClientConfig config = new ClientConfig();
	private HttpClient client;
  
	public Downloader()
	{
		config.setMaxConnections(20);
		config.setMaxConnectionsPerHost(10);
	}
	
	public void setOption(String key,int value)
	{
		client.getParams().setParameter(key,value);
	}

	public HttpClient createClient()
	{
		client = new HttpClient(config);
		 client.setConnectTimeout(50000);
		 client.setReadTimeout(50000);
		
		return client;
	}
	
	

}
