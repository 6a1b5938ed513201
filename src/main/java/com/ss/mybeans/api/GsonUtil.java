/*
 * Wraps Gson for parsing JSON into objects and writing objects as JSON, building a new Gson
 * instance on every call. The Class-based parse and toJson use the "yyyy-MM-dd HH:mm:ss" date
 * pattern, while both TypeToken-based parses use Gson's defaults.
 */
package com.ss.mybeans.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {

	private static final String DATEFORMAT_default = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 解析JSON
	 * 
	 * @param json
	 *            JSON String
	 * @param typeToken
	 *            TypeToken Instance
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		// The TypeToken carries the full generic type, so new TypeToken<List<User>>(){} yields a
		// list of User objects rather than of maps.
		Gson gson = new Gson();
		return gson.fromJson(json, typeToken.getType());
	}

	public static <T> T fromJsonDefault(String json, TypeToken<T> typeToken) {
		Gson gson = new Gson();
		return gson.fromJson(json, typeToken.getType());
	}

	/**
	 * JSON转对象
	 * 
	 * @param json
	 * @param clazz
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {

		Gson gson = new GsonBuilder().setDateFormat(DATEFORMAT_default)
				.create();
		return gson.fromJson(json, clazz);
	}

	/**
	 * 资源转JSON (默认为精简模式)
	 * 
	 * @param obj
	 * @param prettyPrinting
	 * @return JSON String
	 */
	public static String toJson(Object obj, boolean prettyPrinting) {

		String json = null;
		GsonBuilder gbuilder = new GsonBuilder();
		gbuilder.setDateFormat(DATEFORMAT_default);
		// Without this the output is compact, on a single line.
		if (prettyPrinting) {
			// 精细模式，json大，可读性高
			gbuilder.setPrettyPrinting();
		}

		Gson gson = gbuilder.create();
		json = gson.toJson(obj);
		return json;
	}

}
