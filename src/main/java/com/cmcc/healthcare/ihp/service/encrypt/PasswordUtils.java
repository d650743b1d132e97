/*
 * Hashes passwords with SHA-256 and performs a two-step login against an IHP service: first
 * requesting a salt, then posting the salted hash. Both requests use the same JSON envelope: an
 * action, a header holding the app credentials and a body holding the user fields. Each is posted
 * through HttpUtils to the IHPService path on the given host.
 */
package com.cmcc.healthcare.ihp.service.encrypt;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

public class PasswordUtils {

	/**
	 * Returns the hex SHA-256 of the password with the salt appended; a null password returns
	 * null.
	 */
	public static String encryptSaltOnly(String password , String salt){
		 if(null == password){
			 return null;
		 }
		 return HashUtils.sha256Hex( password + salt);
	}
	
    /**
     * Hashes twice: the hex hash of password plus salt is hashed again with the fixed value
     * appended.
     */
    public static String encryptSaltAndFixed(String password , String salt,String fixed ){
    	if(null == password){
			 return null;
		 }
        return  HashUtils.sha256Hex( HashUtils.sha256Hex( password + salt  )  + fixed);
    }
   
    
    /**
     * Returns the response body only when the response parses and its header resultCode equals
     * "0", with case ignored; otherwise returns null.
     */
    public static JSONObject buySaltFromPlatform(String userId,String usertype,String appCode,String secretKey,String hostUrl ){
    	
    	 String url = "http://"+hostUrl+"/ihp/IHPService";
    	 
    	 JSONObject requestObject = new JSONObject();
    	 {
    		 requestObject.put("action", "SALT");
    		 
    		 JSONObject openAuthObject = new JSONObject();
    		 {
    			 openAuthObject.put("requestId", "XXXXXXXXXXXXXXXX");
    			 openAuthObject.put("timeStamp", new Date().getTime());
    			 openAuthObject.put("accessToken", "pswutil");
    			 openAuthObject.put("appCode", appCode);
    			 openAuthObject.put("appSecretKey",secretKey);
    		 }
    		 
    		 JSONObject body = new JSONObject();
    		 {
    			 body.put("userName", userId);
    			 body.put("userType", usertype);
    		 }
    		 
    		 requestObject.put("header", openAuthObject);
    		 requestObject.put("body", body);
    	 }
    	 
    	 String result = HttpUtils.post(url, JSONObject.toJSONString(requestObject));
    	 
    	 JSONObject ret =  JSONObject.parseObject(result);
    	 if(null == ret){
    		 return null;
    	 }
    	 
    	 String code = ret.getJSONObject("header").getString("resultCode");
    	 if( "0".equalsIgnoreCase(  code ) ){
    		 return  ret.getJSONObject("body"); 
    	 }else{
    		 return null;
    	 }
    	
    }
    
    
    
    public static JSONObject login(String userId,String password , String usertype, String deviceSource , String appCode,String applKey,String hostUrl){  
    	 String url = "http://"+hostUrl+"/ihp/IHPService";
    	 
    	 //step 1 : buy  salt from ihp 
    	 JSONObject saltObject = buySaltFromPlatform(userId, usertype, appCode, applKey, hostUrl);
    	 if(null == saltObject){
    		 return null;
    	 }
    	 //step 2:  encript password and build request to ihp
    	 String encriptPwd = encryptSaltAndFixed(password, saltObject.getString("fixed"),saltObject.getString("salt")) ;
    	 JSONObject requestObject = new JSONObject();
    	 { 
    		 requestObject.put("action", "LOGIN");
    		 JSONObject openAuthObject = new JSONObject();
    		 {
    			 openAuthObject.put("requestId", "XXXXXXXXXXXXXXXX");
    			 openAuthObject.put("timeStamp", new Date().getTime());
    			 openAuthObject.put("accessToken", "pswutil");
    			 openAuthObject.put("appCode", appCode);
    			 openAuthObject.put("appSecretKey",applKey);
    		 }
    		 JSONObject body = new JSONObject();
    		 {
    			 body.put("userName", userId);
    			 body.put("userType", usertype);
    			 body.put("password", encriptPwd);
    			 // The unhashed salt from step one is sent along with the hash.
    			 body.put("salt", saltObject.getString("salt") );
    			 body.put("orgin", deviceSource );
    		 }
    		 requestObject.put("header", openAuthObject);
    		 requestObject.put("body", body);
    	 }

    	  //step 3:  send data to remote
    	 String result = HttpUtils.post(url, JSONObject.toJSONString(requestObject));
    	 JSONObject ret =  JSONObject.parseObject(result);
    	 // Unlike the salt step, the parsed response is returned whatever its resultCode, and null
    	 // if parsing gives null.
    	 return ret;
    }
    
    
    
    /**
     * Runs a sample login against a service on localhost:4003 and prints the reply.
     */
    public static  void main(String[] args){
    	  JSONObject ret = PasswordUtils.login("admin", "123456", "1", "WEB", "app", "secret", "localhost:4003");
    	  System.out.println( ret );
    }
}
