/*
 * Sends GET, form, multipart and raw-body POST requests through Apache HttpClient and returns the
 * body as UTF-8 text or a decoded Bitmap. Every public method only builds its request and hands it
 * to execute. execute seeds a fresh per-request cookie store from a snapshot of
 * EveApplication.cookies, runs the request on a new client limited to plain http, and writes back
 * only cookies the response added or replaced. Any status other than OK and every I/O failure
 * surface as HttpException with an IHttpClient code, so callers branch on getStatusCode rather
 * than on exception types.
 */
package com.valvalio.mobile.eve.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvalio.mobile.eve.EveApplication;
import com.valvalio.mobile.eve.util.EveLog;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 通过网络请求远程接口的实现。会话Cookie保存在EveApplication.cookies中，每次请求都带上。
 */
public class RemoteClient implements IHttpClient {
	private static final String TAG = "RemoteClient";
	/**
	 * Thirty seconds, used both for connecting and for each socket read.
	 */
	private static final int TIMEOUT = 30 * 1000;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	@Override
	public String getJson(String url, ArrayList<BasicNameValuePair> params, String requestTag)
			throws HttpException {
		return toText(execute(new HttpGet(url)));
	}

	@Override
	public String postJson(String url, ArrayList<BasicNameValuePair> params, String requestTag)
			throws HttpException {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			// Pairs are sent as a URL-encoded UTF-8 form body.
			post.setEntity(new UrlEncodedFormEntity(params, UTF8));
		}
		return toText(execute(post));
	}

	@Override
	public String postJson(String url, ArrayList<BasicNameValuePair> params, String requestTag,
			HashMap<String, File> filesMap) throws HttpException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF8);
		ContentType text = ContentType.create("text/plain", UTF8);
		if (params != null) {
			for (BasicNameValuePair pair : params) {
				// Each pair becomes a text/plain UTF-8 part; a null value is sent as an empty
				// string.
				builder.addTextBody(pair.getName(), pair.getValue() == null ? "" : pair.getValue(), text);
			}
		}
		if (filesMap != null) {
			for (Map.Entry<String, File> file : filesMap.entrySet()) {
				// Each file becomes one binary part named by its map key.
				builder.addBinaryBody(file.getKey(), file.getValue());
			}
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		return toText(execute(post));
	}

	@Override
	public String postBody(String url, String json, String requestTag) throws HttpException {
		HttpPost post = new HttpPost(url);
		// The body goes out as text/plain in UTF-8 whatever it contains.
		post.setEntity(new StringEntity(json, ContentType.create("text/plain", UTF8)));
		return toText(execute(post));
	}

	@Override
	public Bitmap getImage(String url, String requestTag) throws HttpException {
		byte[] data = execute(new HttpGet(url));
		// decodeByteArray returns null rather than throwing when the bytes are not an image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private String toText(byte[] data) {
		// Always decoded as UTF-8, whatever charset the response declares.
		return new String(data, UTF8);
	}

	/**
	 * 发送请求并返回响应体；无法连接、超时和服务器错误转为对应状态码的HttpException
	 */
	private byte[] execute(HttpRequestBase request) throws HttpException {
		EveLog.d(TAG, request.getMethod() + " " + request.getURI());
		request.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build());
		BasicCookieStore store = new BasicCookieStore();
		List<Cookie> sent;
		synchronized (EveApplication.cookies) {
			// A copy taken under the lock, so other threads can update the shared map while this
			// request runs.
			sent = new ArrayList<Cookie>(EveApplication.cookies.values());
		}
		for (Cookie cookie : sent) {
			store.addCookie(cookie);
		}
		// Only plain http: the platform's own org.apache.http.conn.ssl classes clash with
		// HttpClient 4.5's TLS socket factory.
		BasicHttpClientConnectionManager manager = new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// try-with-resources closes the client, and with it this request's connection manager, on
		// every path.
		try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(manager)
				.setDefaultCookieStore(store).build()) {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check; a response with no entity gives an empty
			// array rather than null.
			byte[] body = response.getEntity() == null ? new byte[0]
					: EntityUtils.toByteArray(response.getEntity());
			if (status != OK) {
				// HttpException is not an IOException, so it passes the catch clauses below
				// unchanged, e.g. a 500 reply becomes "HTTP 500" with NET_WORK_ERROR.
				throw new HttpException("HTTP " + status, null, NET_WORK_ERROR);
			}
			// Only the cookies that this response set are kept: a reply that arrives after a
			// logout cleared the map must not bring the old session back.
			synchronized (EveApplication.cookies) {
				for (Cookie cookie : store.getCookies()) {
					// Cookies from the snapshot that the response left untouched are skipped; new
					// or replaced ones are stored by name, overwriting an older cookie of that
					// name.
					if (!sent.contains(cookie)) {
						EveApplication.cookies.put(cookie.getName(), cookie);
					}
				}
			}
			return body;
		} catch (SocketTimeoutException | ConnectTimeoutException e) {
			throw new HttpException(e.getMessage(), e, OUT_OF_TIME_ERROR);
		} catch (ConnectException | UnknownHostException e) {
			throw new HttpException(e.getMessage(), e, NETWORK_NOT_CONNECTED);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e, NET_WORK_ERROR);
		}
	}
}
