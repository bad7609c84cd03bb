/*
 * Fetches a URL with a GET request and returns its final address, its response headers and roughly
 * the first 512 characters of body text. get builds the request headers from a shared User-Agent,
 * any caller headers and the WebView cookie for the address. It passes them to fetchWithRedirects,
 * which reads the body through readBody and calls itself to follow 301/302 redirects or to retry
 * once when no headers came back. The static block fills the shared header map and TLS socket
 * factory that every request uses.
 */
package com.prirorix.app.xiutan;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.prirorix.app.utils.UserAgentUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpFetcher {
    /**
     * Default request headers, filled once by the static block; get copies them, so callers never
     * change this map.
     */
    private static Map<String, String> headers;
    private static SslHelper.AllowAllHostnameVerifier hostnameVerifier;
    private static SSLContext sslContext;
    private static SSLSocketFactory sslSocketFactory;

    public static class Response {
        private String body;
        private String url;
        private Map<String, List<String>> responseHeaders;

        public Response(String url, Map<String, List<String>> headerFields, String body) {
            this.url = url;
            // Header names match in any case, as in the map Android's HttpURLConnection gives;
            // the JVM's keeps the case the server sent ("Content-type").
            this.responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            // HttpURLConnection keys its status line under a null name, and a TreeMap with a
            // comparator cannot hold null keys, so that entry is dropped.
            headerFields.forEach((name, values) -> { if (name != null) this.responseHeaders.put(name, values); });
            this.body = body;
        }

        public Map<String, List<String>> getHeaders() {
            return this.responseHeaders;
        }

        public String getBody() {
            return this.body;
        }

        public String getUrl() {
            return this.url;
        }
    }

	/**
	 * Decodes the stream as UTF-8 line by line, ending each line with a newline; statuses of 400
	 * and up make getInputStream throw, so they reach the caller as IOException.
	 */
	private static String readBody(URLConnection httpURLConnection) throws IOException {
	    StringBuffer stringBuffer = new StringBuffer();
	    InputStream is = httpURLConnection.getInputStream();
	    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
	    BufferedReader bufferedReader = new BufferedReader(isr);
	    while (true) {
	        String readLine = bufferedReader.readLine();
	        if (readLine == null)
	            break;
	        // The size is checked before appending, so the result can pass 512 characters by one
	        // line: with 500 stored, a 100-character line is added (601), and the next line stops
	        // the loop.
	        if (stringBuffer.length() > 512)
	            break;
	        stringBuffer.append(readLine + "\n");
	    }
	    bufferedReader.close();
	    isr.close();
	    is.close();
	    return stringBuffer.toString();
	}


/**
 * get starts redirectCount and retryCount at zero, and the recursive calls only raise them, which
 * bounds the recursion.
 */
private static HttpFetcher.Response fetchWithRedirects(String url, Map<String, String> requestHeaders, int redirectCount, int retryCount)throws IOException {
	        URL urlObj;
	        HttpURLConnection httpURLConnection;
	        Map<String, List<String>> responseHeaders;
	        HttpsURLConnection httpsUrlConnection;
	        String location;
	        HttpURLConnection httpURLConnection2 = null;
	        try {
	            urlObj = new URL(url);
	            if (urlObj.getProtocol().toUpperCase().equals("HTTPS")) {
	                httpsUrlConnection = (HttpsURLConnection) urlObj.openConnection();
	                httpURLConnection = httpsUrlConnection;
	                httpsUrlConnection.setSSLSocketFactory(sslSocketFactory);
	                httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
	            } else {
	                httpURLConnection = (HttpURLConnection) urlObj.openConnection();
	            }
	            httpURLConnection2 = httpURLConnection;
	            httpURLConnection2.setInstanceFollowRedirects(false);
	            httpURLConnection2.setUseCaches(false);
	            httpURLConnection2.setDefaultUseCaches(false);
	            httpURLConnection2.setRequestMethod("GET");
	            httpURLConnection2.setConnectTimeout(1000 * 4);
	            httpURLConnection2.setReadTimeout(1000 * 4);	
	            if (requestHeaders != null) {
	                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
	                    httpURLConnection2.setRequestProperty(entry.getKey(), entry.getValue());
	                }
	            }
	            // Asking for the header fields sends the request, so every request property must
	            // be set before this line.
	            responseHeaders = httpURLConnection2.getHeaderFields();
	            String readBody = readBody(httpURLConnection2);
	            int code=httpURLConnection2.getResponseCode();
	            httpURLConnection2.disconnect();
				// redirects are followed by hand, at most three times
				if (code== 302|| code == 301){
	                // Three redirects are followed (counts 0, 1 and 2); a fourth returns the
	                // redirecting address and its body with no headers.
	                if(redirectCount>= 3) {
	                    return new Response(url, new HashMap<>(), readBody);
	                }
					// The raw connection map may be case-sensitive, so both spellings of the
					// header are tried.
					String locationOne = responseHeaders.containsKey("Location") ? responseHeaders.get("Location").get(0) : null;
	                if (TextUtils.isEmpty(locationOne)){
	                    location = responseHeaders.get("location").get(0);
	                } else{
	                    location = locationOne;
	                }
	                // The same header map is reused, so the Cookie taken for the first address is
	                // also sent to the redirect target.
	                HttpFetcher.Response redirected = fetchWithRedirects(location, requestHeaders, redirectCount + 1, retryCount);
	                httpURLConnection2.disconnect();
	                return redirected;
	            }
				// Because && binds tighter than ||, this returns when headers arrived or when this
				// call is already the retry; a retry runs with retryCount 1, so at most one retry
				// happens.
				if (responseHeaders!=null && responseHeaders.size() != 0 || retryCount >= 1){
	                Response response=new Response(url,responseHeaders,readBody);
	                httpURLConnection2.disconnect();
	                return response;
	            }
	            // no headers came back: retry the same address once
	            HttpFetcher.Response retried = fetchWithRedirects(url, requestHeaders, redirectCount, retryCount + 1);
	            httpURLConnection2.disconnect();
	            return retried;
	        } catch (Throwable th) {
	            if (httpURLConnection2 != null) {
	                httpURLConnection2.disconnect();
	            }
	            throw th;
	        }
}
	public static Response get(String uri, Map<String, String> extraHeaders) throws IOException {
	        HashMap<String, String> hashMap = new HashMap<>();
	        hashMap.putAll(headers);
	        if (extraHeaders != null)
	            hashMap.putAll(extraHeaders);
	        // Set after the caller's headers, so this cookie replaces any Cookie the caller
	        // passed.
	        hashMap.put("Cookie", CookieManager.getInstance().getCookie(uri));
	        return fetchWithRedirects(uri, hashMap, 0, 0);
	}

   static {
        headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtils.getInstance().pickUserAgent(false));
        try {
            // Null trust managers make the context use the platform's default trust store, and no
            // client keys are offered.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(new KeyManager[0], null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception exception) {
        }
        hostnameVerifier = SslHelper.AllowAllHostnameVerifier.hostnameVerifier;
    }
}
