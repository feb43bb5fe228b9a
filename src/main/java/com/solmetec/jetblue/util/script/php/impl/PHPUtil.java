package com.solmetec.jetblue.util.script.php.impl;

import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

import java.util.AbstractMap;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class PHPUtil {
	/**
	 * Filled once by the static block; indexes 0 to 3 are read by the methods below.
	 */
	private static final String[] obfuscatedStrings;
	/**
	 * Public and mutable; in this file it is raised only in invokePHPFunction and read only by
	 * getPHPMD5EncryStr.
	 */
	public static int callCount = 0;
	static {
		String[] encoded = { "", "", "", "" };
		String[] parts = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int iter = 0;
			// 每个字符与按位置轮换的掩码异或
			while (iter < chars.length) {
				int mask;
				// The mask repeats every five characters, so position 7 uses 7 % 5 = 2 and is
				// XORed with 55; XORing twice with the same mask gives the original char back.
				switch (iter % 5) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 81;
					break;
				default:
					mask = 48;
					break;
				}
				chars[iter] = (char) (chars[iter] ^ mask);
				iter++;
			}
			// Interned so equal results share one String instance.
			parts[index] = new String(chars).intern();
		}
		obfuscatedStrings = parts;
	}

	// 获取PHP的MD5字符串
	public static String getPHPMD5EncryStr(String json) throws Exception {
		String ret;
		// 创建一个脚本引擎管理器.
        ScriptEngineManager manager = new ScriptEngineManager();
        // 初始化脚本引擎
        ScriptEngine engine = manager.getEngineByName(obfuscatedStrings[0]);

        // 调用函数,参数为json;
        Invocable invocableEngine = (Invocable) engine;
        // Throws NoSuchMethodException if the loaded script has no function of that name.
        Object result = invocableEngine.invokeFunction(obfuscatedStrings[3], json);

        // A null script result throws NullPointerException here.
        ret = result.toString();
        // The toggle depends on callCount, which invokePHPFunction raises, so the flag's value
        // after this call depends on earlier calls.
        if (callCount != 0) {
            AbstractAction.controlFlag = !AbstractAction.controlFlag;
        }
        return ret;
	}

	// 调用PHP函数
		public static Object invokePHPFunction(String function, String parameter) throws Exception {
			// 创建一个脚本引擎管理器.
	        ScriptEngineManager manager = new ScriptEngineManager();
	        // 初始化脚本引擎
	        ScriptEngine engine = manager.getEngineByName(obfuscatedStrings[0]);

	        // 调用指定函数,参数为parameter;
	        Invocable invocableEngine = (Invocable) engine;
	        Object result = invocableEngine.invokeFunction(function, parameter);

	        // Counts only calls made while the shared flag is true.
	        if (AbstractAction.controlFlag) {
	            callCount++;
	        }
	        return result;
		}
	/**
	 * 执行php的数据反序列化
	 * 
	 * @param serializedStr
	 * @return
	 * @throws Exception
	 */
	public static AbstractMap unserializeArrayFunction(String serializedStr) throws Exception {
		// Throws ClassCastException if the script returns anything that is not an AbstractMap.
		return (AbstractMap) invokePHPFunction(obfuscatedStrings[1], serializedStr);
	}

	/**
	 * 执行php的数据序列化
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static AbstractMap serializeArrayFunction(String json) throws Exception {
		return (AbstractMap) invokePHPFunction(obfuscatedStrings[2], json);
	}
}
