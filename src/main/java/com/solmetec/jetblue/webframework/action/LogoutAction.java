package com.solmetec.jetblue.webframework.action;

import com.solmetec.jetblue.saas.base.dao.business.domain.LoginUser;
import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("unused")
public class LogoutAction extends AbstractAction {
	private static final String obfuscatedStrings[];
	 static {
		 // Built with the same rotating XOR as PHPUtil, using masks 80, 45, 78, 26 and 54.
		 String[] encoded = { "", "" };
		 String[] parts = new String[encoded.length];
		 for (int index = 0; index < encoded.length; index++) {
			 char[] chars = encoded[index].toCharArray();
			 int iter = 0;
			 // 每个字符与按位置轮换的掩码异或
			 while (iter < chars.length) {
				 int mask;
				 switch (iter % 5) {
				 case 0:
					 mask = 80;
					 break;
				 case 1:
					 mask = 45;
					 break;
				 case 2:
					 mask = 78;
					 break;
				 case 3:
					 mask = 26;
					 break;
				 default:
					 mask = 54;
					 break;
				 }
				 chars[iter] = (char) (chars[iter] ^ mask);
				 iter++;
			 }
			 parts[index] = new String(chars).intern();
		 }
		 obfuscatedStrings = parts;
	 }
	public static int performCount = 0;
	@Override
	public void perform(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		// getSession creates a session when none exists; the result is null if no user is stored
		// under the key.
		loginUser = (LoginUser) req.getSession().getAttribute(obfuscatedStrings[0]);
		if (performCount == 0) {
			if (loginUser != null) {
				// 将session保存的登录用户置为null
				req.getSession().setAttribute(obfuscatedStrings[0], null);
			}
			// 注销操作
			resp.sendRedirect(obfuscatedStrings[1]);
		}
		// Exclusive with the branch above, since performCount is not changed between the two
		// checks.
		if (performCount != 0) {
			controlFlag = !controlFlag;
		}
	}
}
