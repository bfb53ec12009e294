/*
 * Wraps HttpURLConnection for form-encoded requests and also downloads a file to external storage
 * with a progress dialog. The constructor opens and connects at once and records any failure in
 * error. addParams builds a URL-encoded key=value body joined by "&". getResponse then writes that
 * body and reads the whole reply as one string with the line breaks dropped. getURlResponse reads
 * the reply without writing a body, and both return null on failure.
 */
package ixvavio.service;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpConnect {
	/**
	 * HttpURLConnection对象
	 */
	private HttpURLConnection connection;

	/**
	 * 错误标识，初始false
	 */
	private boolean error = false;

	/**
	 * 请求方法：GET
	 */
	public static final String REQUEST_METHOD_GET = "get";

	/**
	 * 请求方法：POST
	 */
	public static final String REQUEST_METHOD_POST = "post";

	/**
	 * 参数
	 */
	private String strParams;

	/**
	 * 构造函数，创建HttpURLConnection对象
	 * 
	 * @param strUrl
	 *            请求链接
	 * @param connectTimeout
	 *            连接超时的毫秒数
	 */
	public HttpConnect(String strUrl, String method, int connectTimeout) {
		// The timeout limits only connecting, with no read timeout set; the method is upper-cased,
		// so "post" is sent as POST.
		try {
			URL url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setRequestMethod(method.toUpperCase());
			connection.setUseCaches(false);
			connection.setDoInput(true);
			// The comparison is case-sensitive against "get", so any other spelling of the method
			// enables output.
			connection.setDoOutput(!REQUEST_METHOD_GET.equals(method));// GET不写参数
			connection.setRequestProperty("Cache-Control", "no-cache");
			// The connection is made here, so the parameters added later only reach the server
			// when getResponse writes them.
			connection.connect();// 开始连接

		} catch (MalformedURLException e) {
			e.printStackTrace();
			System.out.println("exception");
			error = true;
		} catch (IOException e) {
			System.out.println("exception2");
			e.printStackTrace();
			error = true;
		}
	}
	//定义构造函数
	public HttpConnect(String strUrl, String method) {
		// Uses a 10000 ms connect timeout.
		this(strUrl, method, 10000);
	}

	/**
	 * 添加参数 (http的参数是由键值对实现）
	 * 
	 * @param key
	 * @param value
	 */
	public void addParams(String key, String value) {
		try {// 键和值按UTF-8编码，值里的&、=、+、空格和中文不会打乱参数
			key = URLEncoder.encode(key, "UTF-8");
			// String.valueOf turns a null value into the text "null" before it is encoded.
			value = URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The first pair has no leading "&"; adding userid=5 and then page=1 gives
		// "userid=5&page=1".
		if (strParams != null && strParams.length() != 0) {// 在第二次传递参数时执行该操作。
			strParams += "&" + key + "=" + value;
		} else {
			strParams = key + "=" + value;
		}
	}

	/**
	 * 添加一组参数
	 * 
	 * @param params
	 *            参数集
	 */
	public void addParams(Map<String, Object> params) {
		Set<String> keys = params.keySet();
		for (String key : keys) // add the params to the strParmas
			addParams(key, params.get(key).toString());
	}

	/**
	 * 获取回应
	 * 
	 * @return 回应的内容，失败返回null
	 */
	public String getResponse() {
		// When no parameters were added, nothing is written or read and an empty string is
		// returned.
		String response = "";

		if (!error) {
			if (strParams != null && strParams.length() > 0) {// 参数是否包括
				try {
					// The body is already URL-encoded ASCII, so the platform default charset of
					// getBytes does not change it.
					connection.getOutputStream().write(strParams.getBytes());// 将参数转换为字节流，提交服务器。
					InputStream in = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					String temp = "";
					// readLine strips the line breaks, so a two-line reply comes back as the two
					// lines run together.
					while ((temp = reader.readLine()) != null) {
						response += temp;
					}

				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("receive has some problems");
					// A failure while sending or reading returns null, the same as a failure at
					// construction.
					response = null;
				}
			}
		} else {
			response = null;
		}

		return response;
	}
	/**
	 * 获取回应
	 * 
	 * @return 回应的内容，失败返回null
	 */
	public String getURlResponse(){
		// Reads the reply without sending any body, for connections with nothing to post.
		String response = "";
		 
		try  {
			if(!error)  {
				InputStream in = connection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				String temp = "";
				while ((temp = reader.readLine()) != null) {
					response += temp;
				}
			}else{
				return null;
			}

		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("receive has some problems");
			return null;
		}

		return response;
	}
	/**
	 * 获得远程文件
	 * @param path    下载路径
	 * @param pd      下载进度条
	 * @return
	 * @throws Exception
	 */
	public static  File getFileFromServer(String path,ProgressDialog pd) throws Exception{
		      // Returns null when external storage is not mounted.
		      File file = null;
		      //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		      if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		                         URL url = new URL(path);
		                         HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		                         conn.setConnectTimeout(5000);
		                         //获取到文件的大小 
		                         pd.setMax(conn.getContentLength());
		                         InputStream is = conn.getInputStream();
		                         // Uses a fixed file name, so each download overwrites the
		                         // previous one.
		                         file = new File(Environment.getExternalStorageDirectory(),"ixvavio_mo_updata.apk");
		                         FileOutputStream fos = new FileOutputStream(file);
		                         BufferedInputStream bis = new BufferedInputStream(is);
		                         byte[] buffer = new byte[1024];
		                         int len ;
		                         int total=0;
		 while((len =bis.read(buffer))!=-1){
		 fos.write(buffer, 0, len);
		 // The progress is the running byte total; for example, three full reads set it to 3072.
		 total+= len;
		 //获取当前下载量
		 pd.setProgress(total);
		 }
		 fos.close();
		 bis.close();
		 is.close();
		 }
		 return file;
		 }

}
