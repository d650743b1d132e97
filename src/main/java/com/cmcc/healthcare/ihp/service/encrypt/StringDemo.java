/*
 * Demo main that prints an AES round trip and several substring results.
 */
package com.cmcc.healthcare.ihp.service.encrypt;

public class StringDemo {
	public static void main(String args[]) {

		String s1 = AesUtils.encrypt("我爱你");
		String s2 = AesUtils.decrypt("QnFuVTNeDQdI1ykXJwg+hg==");
		System.out.println(s1);
		System.out.println(s2);
		String s = "012345";
		// The end index is exclusive: substring(2, 6) of "012345" prints "2345".
		System.out.println(s.substring(2, 6));
		System.out.println(s.substring(4, 6)); // From 4 index then to 5 endIndex.
		System.out.println(s.substring(0, 2));
		System.out.println(s.substring(0, 4));
	}
	
	

}
