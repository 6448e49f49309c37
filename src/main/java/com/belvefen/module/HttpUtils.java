/*
 * Sends one HTTP request per call through a freshly created SSLClient and returns the response
 * body parsed as JSON into a Map by the Jackson ObjectMapper. The POST methods send their second
 * argument as a UTF-8 JSON entity, and the GET methods append it straight onto the URL.
 * executeRequest and executeRequestGet differ from post and get only by adding a fixed "Hosts"
 * header. Each call prints the status line and the client's cookies to standard output, closes the
 * response before the client, and rethrows any failure as RuntimeException.
 */
package com.belvefen.module;

import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpUtils {
	/**
	 * 发送post请求
	 * @param url
	 * @param json
	 * @return
	 */
	public static Map executeRequest(String url, String json) {
		// Declared outside the try so the outer finally can close it; it stays null if the
		// constructor throws, hence the null check there.
		SSLClient httpClient = null;
		try {
			httpClient = new SSLClient();
			HttpPost httpPost = new HttpPost(url);
			
			// The charset is fixed to UTF-8 regardless of the platform default.
			StringEntity requestEntity = new StringEntity(json,Charset.forName("UTF-8"));
			httpPost.setHeader("Content-type", "application/json");
			httpPost.setHeader("Hosts", "miniprogram-kyc.tencentcloudapi.com");
			
			httpPost.setEntity(requestEntity);
			
			CloseableHttpResponse response = null;
			try {
				response = httpClient.execute(httpPost);
				
				System.out.println(response.getStatusLine().getStatusCode() + " " +
						response.getStatusLine().getReasonPhrase());
				
				HttpEntity entity = response.getEntity();
		        System.out.println("cookie" + httpClient.getCookieStore().getCookies());

				// 转换为map类型并返回
				return new ObjectMapper().readValue(EntityUtils.toString(entity), Map.class);
			} finally {
				// Runs before the outer finally, so the response is released while its client is
				// still open; it also runs when parsing the body throws.
				if(null != response) {
					response.close();    
				}
			}
		} catch (Exception e) {
			// Catches checked I/O and parse errors alike, so callers see only the unchecked
			// wrapper with the cause attached.
			throw new RuntimeException("接口调用失败",e);
		} finally {
			if(null != httpClient) {
				httpClient.close();
			}
		}
	}
	/**
	 * 发送get请求
	 * @param url
	 * @param json
	 * @return
	 */
	public static Map executeRequestGet(String url, String json) {
		SSLClient httpClient = null;
		try {
			httpClient = new SSLClient();
			// The argument is concatenated with no separator or encoding, so it must already be a
			// query string, for example "?a=1" giving url + "?a=1".
			HttpGet httpGet= new HttpGet(url+json);
			httpGet.setHeader("Hosts", "miniprogram-kyc.tencentcloudapi.com");
			
			CloseableHttpResponse response = null;
			try {
				response = httpClient.execute(httpGet);
				
				System.out.println(response.getStatusLine().getStatusCode() + " " +
						response.getStatusLine().getReasonPhrase());
				
				HttpEntity entity = response.getEntity();
		        System.out.println("cookie" + httpClient.getCookieStore().getCookies());

				// 转换为map类型并返回
				return new ObjectMapper().readValue(EntityUtils.toString(entity), Map.class);
			} finally {
				if(null != response) {
					response.close();    
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("接口调用失败",e);
		} finally {
			if(null != httpClient) {
				httpClient.close();
			}
		}
	}
	
	/**
	 * 发送post请求
	 * @param url
	 * @param json
	 * @return
	 */
	public static Map post(String url, String json) {
		// Identical to executeRequest except that no "Hosts" header is set.
		SSLClient httpClient = null;
		try {
			httpClient = new SSLClient();
			HttpPost httpPost = new HttpPost(url);
			
			StringEntity requestEntity = new StringEntity(json,Charset.forName("UTF-8"));
			httpPost.setHeader("Content-type", "application/json");
			
			httpPost.setEntity(requestEntity);
			
			CloseableHttpResponse response = null;
			try {
				response = httpClient.execute(httpPost);
				
				System.out.println(response.getStatusLine().getStatusCode() + " " +
						response.getStatusLine().getReasonPhrase());
				
				HttpEntity entity = response.getEntity();
		        System.out.println("cookie" + httpClient.getCookieStore().getCookies());

				// 转换为map类型并返回
				return new ObjectMapper().readValue(EntityUtils.toString(entity), Map.class);
			} finally {
				if(null != response) {
					response.close();    
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("接口调用失败",e);
		} finally {
			if(null != httpClient) {
				httpClient.close();
			}
		}
	}
	/**
	 * 发送get请求
	 * @param url
	 * @param json
	 * @return
	 */
	public static Map get(String url, String json) {
		SSLClient httpClient = null;
		try {
			httpClient = new SSLClient();
			// Same concatenation as executeRequestGet: the caller supplies the separator and any
			// encoding.
			HttpGet httpGet= new HttpGet(url+json);
			
			CloseableHttpResponse response = null;
			try {
				response = httpClient.execute(httpGet);
				
				System.out.println(response.getStatusLine().getStatusCode() + " " +
						response.getStatusLine().getReasonPhrase());
				HttpEntity entity = response.getEntity();

		        System.out.println("cookie" + httpClient.getCookieStore().getCookies());
		        
				// 转换为map类型并返回
				return new ObjectMapper().readValue(EntityUtils.toString(entity), Map.class);
			} finally {
				if(null != response) {
					response.close();    
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("接口调用失败",e);
		} finally {
			if(null != httpClient) {
				httpClient.close();
			}
		}
	}
	
}
