/*
 * Contract for fetching JSON text and bitmaps and for posting forms, multipart files or raw
 * bodies, with every call carrying a requestTag and failing by HttpException. LocalClient answers
 * from bundled assets, and DataLoader picks an implementation; the int constants are codes a
 * failure can carry, as DataLoader does with JSON_RESOLVE_ERROR.
 */
package com.valvalio.mobile.eve.http;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求类型
 */
public interface IHttpClient {
    /**
     * 基本对应标准的状态码
     */
    public final int FAILED = -1;
    public final int OK = 200;
    public final int JSON_RESOLVE_ERROR = 506;
    public final int OUT_OF_TIME_ERROR = 505;
    public final int NETWORK_NOT_CONNECTED = 504;
    public final int NET_WORK_ERROR = 509;

    public String getJson(String url, ArrayList<BasicNameValuePair> params,
            String requestTag) throws HttpException;

    public String postJson(String url, ArrayList<BasicNameValuePair> params,
            String requestTag) throws HttpException;

    public Bitmap getImage(String url, String requestTag) throws HttpException;
    public String postJson(String url, ArrayList<BasicNameValuePair> params,
            String requestTag, HashMap<String, File> filesMap)
            throws HttpException;

    public String postBody(String url, String json,String requestTag) throws HttpException;
    
}
