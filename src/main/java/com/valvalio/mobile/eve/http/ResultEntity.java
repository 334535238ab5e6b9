/*
 * Deprecated wrapper for a server reply with the keys code, desc, list, map, totalCount, pageNo
 * and pageSize. jsonReader copies whichever keys are present into fields, keeping list as raw JSON
 * text and map as a parsed Map. getList and getEntity then convert those on demand into a
 * caller-supplied class with fastjson, storing the last converted value in list or entity.
 */
package com.valvalio.mobile.eve.http;

import com.valvalio.mobile.eve.util.EveLog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 请求服务的返回对象
 */
@Deprecated
public class ResultEntity {

    /** 使用code代替 */
    @Deprecated
    public static final int RESULT_SUCCESS = 200;
    @Deprecated
    public static final int RESULT_FAILED_LOGIN = 300;
    @Deprecated
    public static final int RESULT_FAILED = 400;
    @Deprecated
    public static final int RESULT_ERROR_SYS = 500;
    @Deprecated
    public static final int RESULT_DATA_NULL = 100;
    @Deprecated
    public static final int RESULT_ERROR_SERVER = 600;

    private final static String TAG = "ResultEntity";

    /**
     * 结果代码
     */
    private int code;
    /**
     * 消息信息
     */
    private String desc;
    /**
     * 列表数据
     */
    private String listJSON;
    /**
     * 列表数据
     */
    private Object list;
    /**
     * 页面数据集合
     */
    private Map map;
    /**
     * 实体数据
     */
    private Object entity;

    /**
     * 页数标签
     */
    private int totalCount;

    /**
     * 服务器返回的页码，方便校验是否页数不对
     */
    private int pageNo;

    /**
     * 每页记录数，方便用于更新
     */
    private int pageSize;

    public ResultEntity() {
    }

    /**
     * 使用Json解析
     * 
     * @param jsonStr
     */
    public ResultEntity(String jsonStr) {
        // A reply that cannot be parsed is only logged, so the object can be left partly or wholly
        // at defaults (code 0) instead of the constructor failing.
        jsonReader(jsonStr);
    }

    /**
     * @param code
     * @param desc
     */
    public ResultEntity(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Json解析
     * 
     * @param jsonStr
     */
    public void jsonReader(String jsonStr) {
        try {
            // Malformed input, or a key such as "code" whose value is null and cannot be unboxed
            // to int, throws into the catch below; keys copied before the throw keep their values.
            JSONObject jobj = JSON.parseObject(jsonStr);
            if (jobj.containsKey("code")) {
                code = jobj.getInteger("code");
            }
            if (jobj.containsKey("desc")) {
                desc = jobj.getString("desc");
            }
            if (jobj.containsKey("list")) {
                // Kept as text; getList parses it once the caller names a class.
                listJSON = jobj.getString("list");
            }
            if (jobj.containsKey("map")) {
                String json = jobj.getString("map");
                // getEntity turns each value back into text with toString before parsing it into
                // the requested class.
                map = JSON.parseObject(json, Map.class);

            }
            if (jobj.containsKey("totalCount")) {
                totalCount = jobj.getInteger("totalCount");
            }
            if (jobj.containsKey("pageNo")) {
                pageNo = jobj.getInteger("pageNo");
            }
            if (jobj.containsKey("pageSize")) {
                pageSize = jobj.getInteger("pageSize");
            }
        } catch (Exception ex) {
            EveLog.d(TAG, ex.getMessage());
        }
    }

    public String getdesc() {
        return this.desc;

    }

    public void setdesc(String desc) {
        this.desc = desc;
    }

    public int getcode() {
        return this.code;

    }

    public void setcode(int code) {
        this.code = code;
    }

    /**
     * 获取字段列表对象 List类
     * 
     * @param clazz
     * @return
     */
    public Object getList(Class clazz) {
        Object result = null;
        // Null or empty list text logs an error and returns null; asking for String.class returns
        // the raw text, such as [{"id":1}], without parsing, while other classes are re-parsed on
        // each call.
        if (listJSON != null && !listJSON.equals("")) {

            EveLog.d(TAG, listJSON);
            if (clazz.equals(String.class)) {
                result = listJSON;
            } else {
                list = JSON.parseObject(listJSON, clazz);
                result = list;
            }
        } else {
            EveLog.e(TAG, "json字符串为空!");
        }
        return result;
    }

    /**
     * 获取字段列表对象
     * 
     * @param clazz
     * @param key
     * @return
     */
    public Object getEntity(Class clazz, String key) {
        Object result = null;
        // Returns null with an error log when no map was parsed or the key is absent; a key mapped
        // to null also returns null.
        if (map == null) {
            EveLog.e(TAG, "json字符串为空!");
        } else if (!map.containsKey(key)) {
            EveLog.e(TAG, "无此字符串，请检查key");
        } else {
            Object obj = map.get(key);
            if (obj == null) {
                result = null;
            } else {
                // For String.class the value's text is returned as is, so a nested object comes
                // back as its JSON text; for other classes an empty text gives null, otherwise the
                // text is parsed into clazz and also stored in entity.
                String text = obj.toString();
                result = text;
                if (!clazz.equals(String.class)) {

                    if (result == null || text.equals("")) {
                        EveLog.e(TAG, "json字符串为空!");
                        result = null;
                    } else {
                        entity = JSON.parseObject(text, clazz);
                        result = entity;
                    }
                }
            }
        }


        return result;
    }

    /**
     * 设置泛型对象
     * 
     * @param entity
     */
    public void setmap(Object entity) {
        // Assigns the entity field that getEntity also overwrites; the map field is not changed.
        this.entity = entity;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
