/*
 * Offline IHttpClient that answers requests from the app's assets instead of the network: the url
 * is opened as an asset path, JSON calls return the file's text and getImage decodes a bitmap.
 * Both postJson variants delegate to getJson, so parameters and files are ignored, and postBody
 * returns null, which DataLoader turns into a null result.
 */
package com.valvalio.mobile.eve.http;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvalio.mobile.eve.EveApplication;
import com.valvalio.mobile.eve.util.EveLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 从Assets中读取本地数据的请求实现
 */
public class LocalClient implements IHttpClient
{
    private static final String TAG = "LocalClient";
    
    @Override
    public String postBody(String url, String json,String requestTag) throws HttpException
    {
        return null;
    }
    
    public String getJson(String url, ArrayList<BasicNameValuePair> params, String requestTag)
            throws HttpException
    {
        StringBuilder resultStr = new StringBuilder();
        
        try
        {
            
            InputStreamReader isr = new InputStreamReader(EveApplication.mContext
                    .getAssets().open(url));
            BufferedReader bfr = new BufferedReader(isr);
            String line;
            // Lines are concatenated without separators, so a multi-line JSON file comes back as
            // one line.
            while ((line = bfr.readLine()) != null)
            {
                resultStr.append(line);
            }
            
            isr.close();
            bfr.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, such as a missing asset, becomes an HttpException with only a message;
            // the cause is printed, not attached.
            throw new HttpException("read file fail!");
        }
        return resultStr.toString();
    }
    
    
    public String postJson(String url, ArrayList<BasicNameValuePair> params, String requestTag)
            throws HttpException
    {
        return getJson(url, params, requestTag);
    }
    
    @Override
    public Bitmap getImage(String url, String requestTag) throws HttpException
    {
        
        return getImageFromAssetsFile(url);
    }
    
    /**
     * 从Assets中读取图片
     * 
     * @param fileName
     * @return
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
        // Joins localImageURL and the name with one slash between them: with prefix "img/", both
        // "/a.png" and "a.png" give "img/a.png", and with prefix "img" both also give "img/a.png".
        if (EveApplication.localImageURL.endsWith("/"))
        {
            if (fileName.startsWith("/"))
            {
                if (fileName.length() > 1)
                    fileName = EveApplication.localImageURL + fileName.substring(1);
            }
            else
            {
                fileName = EveApplication.localImageURL + fileName;
            }
        }
        else
        {
            if (fileName.startsWith("/"))
            {
                fileName = EveApplication.localImageURL + fileName;
            }
            else
            {
                fileName = EveApplication.localImageURL + "/" + fileName;
            }
        }
        
        Bitmap image = null;
        AssetManager am = EveApplication.mContext.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e)
        {
            // Open or read errors are logged and yield null rather than an HttpException;
            // decodeStream also returns null for data it cannot decode.
            EveLog.e(TAG, e.getMessage());
        }
        
        return image;
        
    }


    @Override
    public String postJson(String url, ArrayList<BasicNameValuePair> params, String requestTag,
            HashMap<String, File> filesMap) throws HttpException
    {
        return getJson(url, params, requestTag);
    }
}
