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
    private static Map<String, String> headers;
    private static SslHelper.AllowAllHostnameVerifier hostnameVerifier;
    private static SSLContext sslContext;
    private static SSLSocketFactory sslSocketFactory;

    public static class Response2 {
        private String body;
        private String url;
        private Map<String, List<String>> responseHeaders;

        public Response2(String str, Map<String, List<String>> map, String str2) {
            this.url = str;
            // Header names match in any case, as in the map Android's HttpURLConnection gives;
            // the JVM's keeps the case the server sent ("Content-type").
            this.responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            map.forEach((name, values) -> { if (name != null) this.responseHeaders.put(name, values); });
            this.body = str2;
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

	private static String readBody(URLConnection httpURLConnection) throws IOException {
	    StringBuffer stringBuffer = new StringBuffer();
	    InputStream is = httpURLConnection.getInputStream();
	    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
	    BufferedReader bufferedReader = new BufferedReader(isr);
	    while (true) {
	        String readLine = bufferedReader.readLine();
	        if (readLine == null)
	            break;
	        if (stringBuffer.length() > 512)
	            break;
	        stringBuffer.append(readLine + "\n");
	    }
	    bufferedReader.close();
	    isr.close();
	    is.close();
	    return stringBuffer.toString();
	}


private static HttpFetcher.Response2 fetchWithRedirects(String url, Map<String, String> httpFetcher, int initUrl, int defaultSslSocketFactory)throws IOException {
	        URL urlObj;
	        HttpURLConnection httpURLConnection;
	        Map<String, List<String>> headers2;
	        HttpsURLConnection httpsUrlConnection;
	        String str2;
	        int connectCount = initUrl;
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
	            if (httpFetcher != null) {
	                for (Map.Entry<String, String> entry : httpFetcher.entrySet()) {
	                    httpURLConnection2.setRequestProperty(entry.getKey(), entry.getValue());
	                }
	            }
	            headers2 = httpURLConnection2.getHeaderFields();
	            String readBody = readBody(httpURLConnection2);
	            int code=httpURLConnection2.getResponseCode();
	            httpURLConnection2.disconnect();
				// redirects are followed by hand, at most three times
				if (code== 302|| code == 301){
	                if(connectCount>= 3) {
	                    return new Response2(url, new HashMap<>(), readBody);
	                }
					String locationOne = headers2.containsKey("Location") ? headers2.get("Location").get(0) : null;
	                if (TextUtils.isEmpty(locationOne)){
	                    str2 = headers2.get("location").get(0);
	                } else{
	                    str2 = locationOne;
	                }
	                HttpFetcher.Response2 fetchWithRedirects2 = fetchWithRedirects(str2, httpFetcher, connectCount + 1, defaultSslSocketFactory);
	                httpURLConnection2.disconnect();
	                return fetchWithRedirects2;
	            }
				if (headers2!=null && headers2.size() != 0 || defaultSslSocketFactory >= 1){
	                Response2 response2=new Response2(url,headers2,readBody);
	                httpURLConnection2.disconnect();
	                return response2;
	            }
	            // no headers came back: retry the same address once
	            HttpFetcher.Response2 fetchWithRedirects3 = fetchWithRedirects(url, httpFetcher, connectCount, defaultSslSocketFactory + 1);
	            httpURLConnection2.disconnect();
	            return fetchWithRedirects3;
	        } catch (Throwable th) {
	            if (httpURLConnection2 != null) {
	                httpURLConnection2.disconnect();
	            }
	            throw th;
	        }
}
	public static Response2 get2(String uri, Map<String, String> httpFetcher) throws IOException {
	        HashMap<String, String> hashMap = new HashMap<>();
	        hashMap.putAll(headers);
	        if (httpFetcher != null)
	            hashMap.putAll(httpFetcher);
	        hashMap.put("Cookie", CookieManager.getInstance().getCookie(uri));
	        return fetchWithRedirects(uri, hashMap, 0, 0);
	}

   static {
        headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtils.getInstance().pickUserAgent(false));
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(new KeyManager[0], null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception exception) {
        }
        hostnameVerifier = SslHelper.AllowAllHostnameVerifier.hostnameVerifier;
    }
}
