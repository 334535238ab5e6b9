/*
 * Base loader that turns an action path, an optional method name and a parameter map into a
 * request URL, sends it through an IHttpClient and converts the JSON reply. The client is
 * LocalClient in debug builds and RemoteClient otherwise, and setHttp can replace it. The
 * ResultEntity methods wrap replies in the deprecated envelope, while the T methods parse the
 * whole reply into the caller's class and report parse errors as HttpException with
 * JSON_RESOLVE_ERROR. A null or empty reply gives null in both families.
 */
package com.valvalio.mobile.eve.rservice;

import android.graphics.Bitmap;
import android.net.Uri;

import com.valvalio.mobile.eve.EveApplication;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.http.IHttpClient;
import com.valvalio.mobile.eve.http.LocalClient;
import com.valvalio.mobile.eve.http.RemoteClient;
import com.valvalio.mobile.eve.http.ResultEntity;
import com.valvalio.mobile.eve.util.EveLog;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 远程接口加载基类
 * 
 */
public class DataLoader<T> {
    private static final String TAG = "DataLoader";

    /**
     * Read once per instance at construction, so it fixes the client choice and the image-URL rule
     * for this loader; getUrl instead reads EveApplication.DEBUG on every call.
     */
    private boolean debug = EveApplication.DEBUG;
    /**
     * 用来处理http请求
     */
    protected IHttpClient http;
    
    public DataLoader(){
        if (debug)
            http = new LocalClient();
        else
            http = new RemoteClient();
    }
    
    public DataLoader(String url) {
        if (debug)
            http = new LocalClient();
        else
            http = new RemoteClient();
    }

    /**
     * @return the http
     */
    public IHttpClient getHttp() {
        return http;
    }

    /**
     * @param http the http to set
     */
    public void setHttp(IHttpClient http) {
        // Replaces the client for all later calls on this loader; getUrl and doGetImage still
        // follow their debug flags, whichever client is set.
        this.http = http;
    }

    /**
     * 访问远程地址，解析json数据，返回ResultEntity对象
     * 
     * @param actionClass 例如：/login/demo
     * @param paramMap Map<String,String>类型的数据
     * @return
     * @throws HttpException 
     */
    public ResultEntity doGet(String actionClass, Map paramMap, String requestTag) throws HttpException{
        // An empty method adds no suffix, so the URL is just the base plus the action path.
        return doGet(actionClass, "", paramMap, requestTag);
    }
    
    public ResultEntity doGet(String actionClass, String method, String requestTag) throws HttpException{
        return doGet(actionClass, method, null, requestTag);
    }
    
    /**
     * Goes through the overload with a null map, which is then treated as no parameters.
     */
    public ResultEntity doGet(String actionClass,String requestTag) throws HttpException{
        return doGet(actionClass, "", requestTag);
    }
    
    /**
     * Keys and values are URL-encoded (UTF-8). Both must be Strings or the cast throws
     * ClassCastException.
     */
    public ResultEntity doGet(String actionClass, String method, Map paramMap, String requestTag) throws HttpException{
        // 访问url
        if (paramMap == null) {
            // A null map is treated as empty, so no '?' is added.
            paramMap = new HashMap();
        }
        StringBuilder remoteUrl = new StringBuilder("");
        remoteUrl.append(getUrl(actionClass, method));
        if(paramMap.size()>0)
            remoteUrl.append("?");
        for (Object obj : paramMap.entrySet()) {
            Map.Entry entity = (Map.Entry) obj;
            remoteUrl.append(Uri.encode((String) entity.getKey()) + "="
                    + Uri.encode((String) entity.getValue()) + "&");
        }
        // 去掉末尾多余的"&"
        if(paramMap.size()>0)
            remoteUrl.delete(remoteUrl.length()-1, remoteUrl.length());

        EveLog.d(TAG, "remoteUrl=" + remoteUrl);
        // Parameters travel only in the URL, so null is passed as the params list.
        String jsonStr = http.getJson(remoteUrl.toString(), null, requestTag);
        EveLog.d(TAG, "jsonStr=" + jsonStr);
        ResultEntity entity = null;
        if (jsonStr != null
                && !"".equals(jsonStr)) {
            // ResultEntity does not throw on a bad reply; it logs and keeps defaults, so a caller
            // can get an entity with code 0.
            entity = new ResultEntity(jsonStr);
        }
        return entity;
    }

    /**
     * POST请求提交数据
     * 
     * @param actionClass
     * @param method
     * @param paramMap
     * @param requestTag
     * @return
     * @throws HttpException 
     */
    public ResultEntity doPost(String actionClass, String method, Map paramMap, String requestTag) throws HttpException{
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Unlike doGet, a null paramMap is not replaced and throws NullPointerException here; any
        // non-String key or value ends the call with ClassCastException.
        for (Object obj : paramMap.entrySet()) {
            Map.Entry entity = (Map.Entry) obj;
            params.add(new BasicNameValuePair((String) entity.getKey(), (String) entity
                    .getValue()));
        }
        ResultEntity entity = null;
        String remoteUrl = getUrl(actionClass, method);

        // In debug mode LocalClient ignores params and reads the asset named by the URL.
        String jsonStr = http.postJson(remoteUrl, params, requestTag);
        EveLog.d(TAG, "jsonStr=" + jsonStr);
        if (jsonStr != null
                && !"".equals(jsonStr)) {
            entity = new ResultEntity(jsonStr);
        }

        return entity;
    }

    /**
     * POST请求提交数据，只请求前缀，适用于Action一个类中只存在一个POST请求的情况
     * 
     * @param actionClass
     * @param paramMap
     * @param requestTag
     * @return
     * @throws HttpException 
     */
    public ResultEntity doPost(String actionClass, Map paramMap, String requestTag) throws HttpException{
        return doPost(actionClass, "", paramMap, requestTag);
    }
    
    /**
     * 获取一张图片
     * 
     * @param url
     * @return
     * @throws HttpException 
     */
    public Bitmap doGetImage(String url, String requestTag) throws HttpException {
        // In debug mode LocalClient adds localImageURL itself, so only the release path prefixes
        // remoteImageURL here; an empty remoteImageURL leaves url as given.
        if (!(debug) && !EveApplication.remoteImageURL.equals(""))
            url = EveApplication.remoteImageURL + url;

        EveLog.d(TAG, url);
        // With image loading turned off, callers get null and no request is made.
        if (!EveApplication.loadImage)
            return null;
        return http.getImage(url, requestTag);
    }
    
    /*
     * 得到URL地址
     */
    private String getUrl(String actionClass, String method) {
        String baseUrl = null;
        if (EveApplication.DEBUG)
            baseUrl = EveApplication.localURL;
        else
            baseUrl = EveApplication.remoteURL;
        
        StringBuilder buf = new StringBuilder(baseUrl);
        if (actionClass != null && actionClass.length() > 0) {
            if(actionClass.charAt(0) == '/'){
                actionClass = actionClass.substring(1);
            }
            if(buf.length()>0){
                if(buf.charAt(buf.length()-1)=='/')
                    buf.append(actionClass);
                else
                    buf.append("/").append(actionClass);
            }
            else
                buf.append(actionClass);
        }

        if (method != null && method.length() > 0) {
            buf.append("_").append(method); 
        }

        return buf.toString();
    }
    
    
    /**
     * 访问远程地址，解析json数据，返回clz类型的对象
     * 
     * @param actionClass
     *            例如：/login/demo
     * @param paramMap
     *            Map<String,String>类型的数据
     * @param clz
     * @return
     * @throws HttpException
     */
    public T get(String actionClass, Map paramMap, String requestTag, Class<T> clz)
            throws HttpException {
        return get(actionClass, "", paramMap, requestTag, clz);
    }

    public T get(String actionClass, String method, String requestTag, Class<T> clz)
            throws HttpException {
        return get(actionClass, method, null, requestTag, clz);
    }


    public T get(String actionClass, String requestTag, Class<T> clz)
            throws HttpException {
        return get(actionClass, "", requestTag, clz);
    }

    /**
     * Builds the same query string as doGet, but parses the whole reply into clz instead of a
     * ResultEntity.
     */
    public T get(String actionClass, String method, Map paramMap, String requestTag,
            Class<T> clz) throws HttpException {
        // 访问url
        if (paramMap == null) {
            paramMap = new HashMap();
        }
        StringBuilder remoteUrl = new StringBuilder("");
        remoteUrl.append(getUrl(actionClass, method));
        if (paramMap.size() > 0)
            remoteUrl.append("?");
        for (Object obj : paramMap.entrySet()) {
            Map.Entry entity = (Map.Entry) obj;
            remoteUrl.append(Uri.encode((String) entity.getKey()) + "="
                    + Uri.encode((String) entity.getValue()) + "&");
        }
        // 去掉末尾多余的"&"
        if (paramMap.size() > 0)
            remoteUrl.delete(remoteUrl.length() - 1, remoteUrl.length());

        EveLog.d(TAG, "remoteUrl=" + remoteUrl);
        // An HttpException from the client propagates unchanged; only parse errors are wrapped
        // below.
        String jsonStr = http.getJson(remoteUrl.toString(), null, requestTag);
        EveLog.d(TAG, "jsonStr=" + jsonStr);
        T entity = null;
        if (jsonStr != null && !"".equals(jsonStr)) {
            // The fastjson error is kept as the cause and tagged JSON_RESOLVE_ERROR.
            try {
                entity = JSON.parseObject(jsonStr, clz);
            } catch (Exception ex) {
                throw new HttpException(ex.getMessage(), ex,
                        IHttpClient.JSON_RESOLVE_ERROR);
            }
        }
        return entity;
    }

    /**
     * POST请求提交数据
     * 
     * @param actionClass
     * @param method
     * @param paramMap
     * @param requestTag
     * @param clz
     * @return
     * @throws HttpException
     */
    public T doPost(String actionClass, String method, Map paramMap, String requestTag,
            Class<T> clz) throws HttpException {
        // paramMap must not be null, or entrySet throws before any request is made.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        for (Object obj : paramMap.entrySet()) {
            Map.Entry entity = (Map.Entry) obj;
            // A non-String value is sent as its text (String.valueOf); a non-String key is logged
            // and that pair dropped, so the request is still sent without it.
            try {
            // A null value is passed on as null rather than as the text "null".
            params.add(new BasicNameValuePair((String) entity.getKey(), entity.getValue() == null ? null
                    : String.valueOf(entity.getValue())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        T entity = null;
        String remoteUrl = getUrl(actionClass, method);

        String jsonStr = http.postJson(remoteUrl, params, requestTag);
        EveLog.d(TAG, "jsonStr=" + jsonStr);
        if (jsonStr != null && !"".equals(jsonStr)) {
            try {
            entity = JSON.parseObject(jsonStr, clz);
            } catch (Exception ex) {
                throw new HttpException(ex.getMessage(), ex, IHttpClient.JSON_RESOLVE_ERROR);
            }
        }

        return entity;
    }

    public String doPostString(String actionClass, String method, Map paramMap,
            String requestTag) throws HttpException {

        // The body is built by hand as key=value pairs joined by '&', with neither side
        // URL-encoded; values pass through JSON.toJSON, so {a: 1, b: [2]} gives "a=1&b=[2]".
        String remoteUrl = getUrl(actionClass, method);

        StringBuffer buffer = new StringBuffer();
        Set set = paramMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entity = (Map.Entry) iterator.next();

            buffer.append(entity.getKey()).append("=")
                    .append(JSON.toJSON(entity.getValue())).append("&");
        }
        // Drops the last '&' by cutting one character, so paramMap needs at least one entry; an
        // empty map makes substring throw StringIndexOutOfBoundsException.
        String bodyString =  buffer.substring(0, buffer.length() - 1);
        EveLog.e("==============>String", bodyString);
        String jsonStr = http.postBody(remoteUrl, bodyString, requestTag);
        EveLog.d(TAG, "jsonStr=" + jsonStr);

        // The reply is returned raw, without a null check or parsing.
        return jsonStr;
    }

    /**
     * POST请求提交数据，只请求前缀，适用于Action一个类中只存在一个POST请求的情况
     * 
     * @param actionClass
     * @param paramMap
     * @param requestTag
     * @return
     * @throws HttpException
     */
    public T doPost(String actionClass, Map paramMap, String requestTag, Class<T> clz)
            throws HttpException {
        return doPost(actionClass, "", paramMap, requestTag, clz);
    }

    public T doPost(String actionClass, String method, HashMap<String, File> filesMap,
            Map paramMap, String requestTag, Class<T> clz) throws HttpException {
        // Parameters are converted exactly as in the doPost without files; filesMap is handed to
        // the client as given.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        for (Object obj : paramMap.entrySet()) {
            Map.Entry entity = (Map.Entry) obj;
            try {
            params.add(new BasicNameValuePair((String) entity.getKey(), entity.getValue() == null ? null
                    : String.valueOf(entity.getValue())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        T entity = null;
        String remoteUrl = getUrl(actionClass, method);

        // LocalClient drops filesMap and params and just reads the asset at the URL.
        String jsonStr = http.postJson(remoteUrl, params, requestTag, filesMap);
        EveLog.d(TAG, "jsonStr=" + jsonStr);
        if (jsonStr != null && !"".equals(jsonStr)) {
            try {
            entity = JSON.parseObject(jsonStr, clz);
            } catch (Exception ex) {
                throw new HttpException(ex.getMessage(), ex, IHttpClient.JSON_RESOLVE_ERROR);
            }
        }

        return entity;
    }

    /**
     * 已废弃，始终返回null
     * 
     * @param actionClass
     * @param method
     * @param attrs
     * @return
     */
    @Deprecated
    public ResultEntity doGet(String actionClass, String method, HashMap attrs) {
        // A call of the form doGet(String, String, HashMap) binds to this overload and gets null
        // instead of a request.
        return null;
    }
    
    public T doPostJsonBody(String actionClass,Map paramMap,String requestTag,Class<T> clz) throws HttpException{
        return doPostJsonBody(actionClass, "", paramMap, requestTag, clz);
    }
    
    public T doPostJsonBody(String actionClass,String method,Map paramMap,String requestTag,Class<T> clz) throws HttpException{
        String remoteUrl = getUrl(actionClass, method);
        // The whole map is sent as one JSON object, so {a: 1} becomes the body {"a":1}; paramMap
        // must be non-null here.
        Object json = JSON.toJSON(paramMap);
        String jsonStr = http.postBody(remoteUrl, json.toString(), requestTag);
        EveLog.d(TAG, "jsonStr=" + jsonStr);    
        T entity = null;
        // LocalClient.postBody returns null, so in debug mode this method yields null.
        if (jsonStr != null && !"".equals(jsonStr)) {
            try {
            entity = JSON.parseObject(jsonStr, clz);
            } catch (Exception ex) {
                throw new HttpException(ex.getMessage(), ex, IHttpClient.JSON_RESOLVE_ERROR);
            }
        }
        return entity; 
        
    }

}
