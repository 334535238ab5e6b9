/*
 * Common reply wrapper whose data map is read by key and converted on demand through fastjson.
 */
package com.valvalio.hodo.android.client.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口返回的统一格式：success / errCode / errMsg / data
 */
public class HDJsonBean {
	private boolean success;
	private long errCode;
	private String errMsg;
	private Map<String, Object> data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public long getErrCode() {
		return errCode;
	}

	public void setErrCode(long errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	/**
	 * data中key对应的原始值（JSON对象为Map，字符串为String）
	 */
	public Object dataToString(String key) {
		// Returns the raw value, not a string, and null both when data is absent and when the key
		// is missing.
		return data == null ? null : data.get(key);
	}

	/**
	 * data中key对应的值转换为clazz类型
	 */
	public <T> T dataToObject(String key, Class<T> clazz) {
		Object value = dataToString(key);
		// Converts by writing the value back to JSON text and parsing that as clazz; for example a
		// nested Map holding a phoneNum entry, read as OrderRecord, fills its phoneNum.
		return value == null ? null : JSON.parseObject(JSON.toJSONString(value), clazz);
	}

	/**
	 * data中key对应的数组转换为clazz列表，没有时为空列表
	 */
	public <T> List<T> dataToObjectList(String key, Class<T> clazz) {
		Object value = dataToString(key);
		if (value == null) {
			return new ArrayList<T>();
		}
		// An array already parsed by fastjson is used directly; anything else is parsed from its
		// toString text.
		JSONArray array = value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(value.toString());
		return new ArrayList<T>(array.toJavaList(clazz));
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
