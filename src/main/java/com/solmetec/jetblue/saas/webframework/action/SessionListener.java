/*
 * Session listener that, when a session ends, reads the login user stored under a key built at
 * class load; session creation does nothing.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.saas.base.dao.business.domain.LoginUser;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener{

	//用户信息key，decoded at class load
	static final String loginUserKey;

	static {
		char[] chars = "".toCharArray();
		int[] key = {76, 33, 82, 32, 82};
		// Each character is XORed with the five-value key, which repeats by index modulo five.
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		loginUserKey = new String(chars).intern();
	}
	
	
	public void sessionCreated(HttpSessionEvent event) {
		
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session=event.getSession();		
		LoginUser loginuser=(LoginUser) session.getAttribute(loginUserKey);
		
	}

}
