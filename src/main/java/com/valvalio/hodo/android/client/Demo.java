/*
 * Screen that lets the user pick an image through ImageSelectControler, shows it and uploads it.
 * The picked bitmap arrives in callBack and is kept in bitmap1. The button then calls
 * toUploadFiles, which writes the bitmap to external storage and posts the file through DataLoader
 * in an EveAsyncTask behind a progress dialog. onActivityResult has to be forwarded to the
 * controller, because that is how the picker result reaches callBack. UploadImageTask instead
 * builds the multipart request itself with a raw HTTP client.
 */
package com.valvalio.hodo.android.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.util.ImageSelectControler;
import com.valvalio.mobile.eve.EveApplication;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Demo extends BaseActivity implements ImageSelectControler.Callback
{
    /**
     * Runs the pick and crop flow; it depends on onActivityResult being forwarded to it and
     * reports back through callBack.
     */
    private ImageSelectControler imagecontroler;
    
    private static int TAG_1 = 1;
    
    /**
     * Last picked image: null until callBack receives a non-null bitmap. Both upload paths read
     * it.
     */
    private Bitmap bitmap1;
    
    private Bitmap bitmap2;
    
    private ImageView imageView;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        imagecontroler = new ImageSelectControler(this);
        imageView = (ImageView)findViewById(R.id.card1_img);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                imagecontroler.setNeedCrop();
                imagecontroler.showDialog();
            }
        });
        
        Button button = (Button)findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Nothing to upload until an image has been picked.
                if (bitmap1 != null)
                    toUploadFiles();
            }
        });
        
    }
    
    /**
     * Reads the bundled asset named test line by line and joins the lines with no separator, so
     * the line breaks are lost. Any read failure is rethrown as HttpException, so callers handle
     * it like a network error.
     */
    public String getJson() throws HttpException
    {
        
        StringBuilder resultStr = new StringBuilder();
        try
        {
            InputStreamReader inputReader =
                new InputStreamReader(EveApplication.mContext.getAssets()
                    .open("test"));
            
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            
            while ((line = bufReader.readLine()) != null)
                resultStr.append(line);
            inputReader.close();
            bufReader.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new HttpException("read file fail!");
        }
        return resultStr.toString();
        
    }
    
    /**
     * Encodes losslessly as PNG; the platform ignores the quality argument 100 for PNG.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    
    /**
     * Returns null when the file cannot be written.
     */
    public static File getFileFromBytes(byte[] b, String outputFile)
    {
        // FileOutputStream does not create missing parent folders, so the write succeeds only if
        // the target directory already exists; otherwise null is returned.
        BufferedOutputStream stream = null;
        File file = null;
        try
        {
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Reset so that a file that failed to open or write is reported to the caller as null.
            file = null;
        }
        finally
        {
            // Closing the buffered stream flushes it and closes the FileOutputStream under it. If
            // opening the file threw, stream is still null and nothing is closed.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }
    
    /**
     * Runs in a background task. The picked bitmap is written to a fixed path under external
     * storage, then posted as the multipart part img with an empty parameter map. The progress
     * dialog opens in onPreExecute and closes in onPostExecute, which ignores the returned bean.
     */
    private void
    toUploadFiles()
    {
        new EveAsyncTask(null) {
            
            @Override
            protected Object doInBackground()
                throws HttpException
            {
                File file =
                    getFileFromBytes(Bitmap2Bytes(bitmap1),
                        Environment.getExternalStorageDirectory() + "/ys/ys.jpg");
                // Turning the null from getFileFromBytes into an exception keeps the post from
                // being sent without a file.
                if (file == null)
                    throw new HttpException("write file fail!");
                String url =
                    "http://10.1.50.159:8090/helios-wt-web-ys/outinterfaces/aiagent/openaccount/action/OpenAccountAction/uploadImage.do";
                HashMap<String, String> map = new HashMap<String, String>();
                HashMap<String, File> bitmapHashMap =
                    new HashMap<String, File>();
                bitmapHashMap.put("img", file);
                DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
                return data.doPost(url,
                        "",
                        bitmapHashMap,
                        map,
                        "",
                        HDJsonBean.class);
            }
            
            @Override
            protected void onPreExecute()
            {
                startProgressDialog();
            }
            
            @Override
            protected void onPostExecute(Object result)
            {
                stopProgressDialog();
            }
            
        }.execute();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is required: the image controller gets the picker and crop results only
        // through this call.
        imagecontroler.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * A null bitmap is ignored, so the previous image and bitmap1 stay as they were.
     */
    @Override
    public void callBack(String action, Bitmap bitmap)
    {
        Log.e("==============>bitmap", "" + bitmap);
        if (null != bitmap)
        {
            bitmap1 = bitmap;
            imageView.setImageBitmap(bitmap);
        }
    }
    
    /**
     * Encodes at JPEG quality 100 into memory and wraps the bytes in a stream, so the whole
     * encoded image is held in memory at once.
     */
    private InputStream compressImage(Bitmap image)
    {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
    
    /**
     * Upload path that builds the multipart POST itself instead of using DataLoader. It returns
     * the response body only for status 200, and null for any other status or on a protocol or I/O
     * error.
     */
    class UploadImageTask extends AsyncTask<String, Integer, String>
    {
        
        private static final String CONTENT_TYPE = "multipart/form-data";
        
        String FORM_TABLE_NAME = "ask?action=Chatbottom-toSay-";
        
        final String hostUrl =
            "http://upload.sample-host.example/imageservice/uploadimageformobile";
        
        /**
         * A new random boundary for each task. The same value goes into the Content-Type header
         * and the entity; if they differed, the body parts could not be split on the receiving
         * side.
         */
        private final String BOUNDARY = UUID.randomUUID().toString();
        
        @Override
        protected String doInBackground(String... params)
        {
            String responseData = null;
            int statusCode = 0;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(hostUrl);
            httppost.addHeader("Content-Type", CONTENT_TYPE
                + ";boundary="
                + BOUNDARY);
            
            // Written with the boundary that the Content-Type header above declares.
            MultipartEntity entity =
                new MultipartEntity(HttpMultipartMode.STRICT, BOUNDARY, null);
            
            // The image is compressed from the current bitmap1 on the background thread while the
            // request is built.
            InputStreamBody contentBody =
                new InputStreamBody(compressImage(bitmap1), "ys.jpg");
            entity.addPart("img", contentBody);
            httppost.setEntity(entity);
            try
            {
                HttpResponse response = httpclient.execute(httppost);
                statusCode = response.getStatusLine().getStatusCode();
                Log.e("got statusCode:\n", statusCode + "");
                responseData =
                    EntityUtils.toString(response.getEntity(), "UTF-8");
                
                // Only 200 counts as success; any other code, such as 500, returns null even
                // though the body was already read.
                if (statusCode == 200)
                {
                    return responseData;
                }
                else
                {
                    return null;
                }
            }
            catch (ClientProtocolException e)
            {
                Log.e("ClientProtocolException:\n", e + "");
                e.printStackTrace();
                return null;
            }
            catch (IOException e)
            {
                Log.e("IOException:\n", e + "");
                e.printStackTrace();
                return null;
            }
            finally
            {
                // Shutting down the connection manager releases the client's connections on every
                // path, including the early returns above.
                if (httpclient != null)
                {
                    httpclient.getConnectionManager().shutdown();
                }
            }
            
        }
        
        /**
         * Runs on the UI thread, which is why the dialog is closed here and not in doInBackground.
         */
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            stopProgressDialog();
            Log.e("================>", "" + result);
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            startProgressDialog();
            
        }
    }
}
