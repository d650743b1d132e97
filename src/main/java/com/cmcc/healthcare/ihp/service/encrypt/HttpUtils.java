/*
 * Sends a string body as an HTTP POST with a fresh client per call and returns the response text.
 * The connect timeout, read timeout and charset are static fields shared by every caller. The
 * setters change them for all later post calls, which read them when building each client and
 * entity.
 */
package com.cmcc.healthcare.ihp.service.encrypt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

class HttpUtils {
	private static int connectTimeout = 5000;// 连接超时时间，默认5秒
	  private static int readTimeout = 10000;// 读取超时时间，默认10秒
	  private static String charset = "UTF-8";// 字符集
	  
	  /**
	   * post请求
	   *
	   * @param url     url地址
	   * @param param 参数
	   * @return 响应内容
	   */
	  public static String post(String url, String param) {
		  
		  // A new client is created for each call and shut down in the finally block, so no
		  // connection is reused between calls.
		  HttpClient httpClient = new DefaultHttpClient();
		  HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectTimeout);
		  HttpConnectionParams.setSoTimeout(httpClient.getParams(), readTimeout);
		  HttpPost method = new HttpPost(url);
		  StringBuilder responseString = new StringBuilder();
		  try {
            // The body is encoded with the configured charset; the Content-Type header is then set
            // to application/json.
            StringEntity entity = new StringEntity(param, "application/x-www-form-urlencoded", charset);//解决中文乱码问题 
            entity.setContentType("application/json");
            method.setEntity(entity);
            HttpResponse result = httpClient.execute(method);

            // Only a 200 status reads the body; any other status leaves the builder empty, so the
            // caller gets an empty string rather than null.
            if(result.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                
            	result.getAllHeaders();

                HttpEntity responseHttpEntity = result.getEntity();

                result.getFirstHeader("content-type");

                InputStream inputStream = responseHttpEntity.getContent();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);//解决read到的是乱码
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                
                String line = "";
                // readLine drops line terminators, so a multi-line response comes back joined
                // without newlines.
                while ( (line = bufferedReader.readLine()) != null ){ //一次读一行数据

                	responseString.append(line);
                }
                bufferedReader.close();
            }
		  } catch (Exception e) {
			// Any exception, including a timeout, yields null, which callers must tell apart from
			// the empty string of a non-200 reply.
			return null;
		  } finally {
			httpClient.getConnectionManager().shutdown();
		  }
		return responseString.toString();
	  }

	  

	  public static int getConnectTimeout() {
	    return connectTimeout;
	  }

	  
	  public static void setConnectTimeout(int connectTimeout) {
	    HttpUtils.connectTimeout = connectTimeout;
	  }

	  
	  public static int getReadTimeout() {
	    return readTimeout;
	  }

	  
	  public static void setReadTimeout(int readTimeout) {
	    HttpUtils.readTimeout = readTimeout;
	  }

	  
	  public static String getCharset() {
	    return charset;
	  }

	  
	  public static void setCharset(String charset) {
	    HttpUtils.charset = charset;
	  }

	}
