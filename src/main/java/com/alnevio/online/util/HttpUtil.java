/*
 * Sends HTTP requests and returns the response bodies as strings. get and post use
 * HttpURLConnection with URL-encoded UTF-8 parameters, and decode the body with readString or
 * readGzipString depending on Content-Encoding. postMultipart writes a multipart request by hand
 * over a raw Socket and reads the status line with parseStatusCode. fetchStream runs a
 * StreamFetcher on the shared executor and waits for it with a time limit. Failures are logged
 * rather than thrown, so callers get null or an empty string instead of an exception.
 */
package com.alnevio.online.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpUtil {
	/**
	 * fetchStream uses this pool; its size comes from AppUtils.threadCount, so at most that many
	 * fetches run at once while the rest wait in the queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(AppUtils.threadCount);

	/**
	 * Returns null for a null url, the decoded body for a 200 response, and an empty string for
	 * any other status or failure, since those are caught and logged below. Keys must be Strings
	 * and values must not be null, because the encoding loop runs outside the try block and a bad
	 * entry throws out of this method.
	 */
	public static String get(String url, Map params)
			throws UnsupportedEncodingException {
		if (url == null) {
			return null;
		}
		String resultData = "";

		// Joins the pairs as k=v separated by '&' in the map's iteration order. For example, "q"
		// mapped to "a b" gives "q=a+b", because URLEncoder turns spaces into '+'.
		if (params != null && !params.isEmpty()) {
			Set s = params.keySet();

			String reqStr = "";
			int i = 0;
			for (Object key : s) {
				if (i == 0) {
					reqStr = reqStr + URLEncoder.encode((String) key, "UTF-8") + "="
							+ URLEncoder.encode(params.get(key).toString(), "UTF-8");
				} else {
					reqStr = reqStr + "&" + URLEncoder.encode((String) key, "UTF-8") + "="
							+ URLEncoder.encode(params.get(key).toString(), "UTF-8");
				}
				i++;
			}
			url = url + "?" + reqStr;
		}

		LogUtils.logInfo("url -- " + url);
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL requestUrl = new URL(url);
			conn = (HttpURLConnection) requestUrl.openConnection();
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setConnectTimeout(3000);

			// getResponseCode sends the request and waits for the status line. Any status other
			// than 200 becomes an exception, so the shared catch logs it and the method returns
			// the empty string.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				String encoding = conn.getContentEncoding();
				if ("gzip".equals(encoding)) {
					resultData = readGzipString(is, "UTF-8");
				} else {
					resultData = readString(is, "UTF-8");
				}
			} else {
				throw new RuntimeException("请求url失败");
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
		LogUtils.logInfo("result -- " + resultData);
		return resultData;
	}

	/**
	 * Unlike get, a null or empty url or an empty parameter map returns null before any connection
	 * is made. Any other failure, or a status other than 200, leaves the result as the empty
	 * string.
	 */
	public static String post(String url, Map params) {
		LogUtils.logDebug("执行" + url);
		
		if (TextUtils.isEmpty(url) || null == params || params.isEmpty()) {
			return null;
		}
		String resultData = "";
		DataOutputStream dos = null;
		HttpURLConnection connection = null;
		URL httpUrl = null;
		try {
			httpUrl = new URL(url);
		} catch (MalformedURLException e) {
			LogUtils.logException(e);
		}
		if (httpUrl != null) {
			try {
				connection = (HttpURLConnection) httpUrl.openConnection();

				connection.setDoInput(true);
				connection.setDoOutput(true);
				// Only reads are limited to 3000 ms here. Redirects are not followed, so a 3xx
				// answer also ends with the empty string.
				connection.setReadTimeout(3000);
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(false);
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				connection.connect();

				dos = new DataOutputStream(connection.getOutputStream());
				String content = "";
				Set s = params.keySet();
				int i = 0;
				for (Object key : s) {
					if (i == 0) {
						content = content
								+ URLEncoder.encode((String) key, "UTF-8")
								+ "="
								+ URLEncoder.encode(params.get(key).toString(),
										"UTF-8");
					} else {
						content = content
								+ "&"
								+ URLEncoder.encode((String) key, "UTF-8")
								+ "="
								+ URLEncoder.encode(params.get(key).toString(),
										"UTF-8");
					}
					i++;
				}

				// writeBytes keeps only the low byte of each char, which loses nothing here
				// because URLEncoder output is plain ASCII.
				dos.writeBytes(content);

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					String encoding = connection.getContentEncoding();
					if ("gzip".equals(encoding)) {
						resultData = readGzipString(is, "UTF-8");
					} else {
						resultData = readString(is, "UTF-8");
					}
				}
			} catch (IOException e) {
				LogUtils.logException(e);
			} catch (Exception e) {
				LogUtils.logException(e);
			} finally {
				try {
					if (null != dos) {
						dos.flush();
						dos.close();
					}
					if (null != connection) {
						connection.disconnect();
					}
				} catch (IOException e) {
					LogUtils.logException(e);
				}
			}
		}
		LogUtils.logInfo("resultData -- " + resultData);
		return resultData;
	}

	/**
	 * Takes the three characters after the first space of a status line. In "HTTP/1.1 200 OK" the
	 * first space is at index 8, so characters 9 to 12 give 200. A null line or one without a
	 * space yields -1, a shorter tail is cut at the line's end, and a non-numeric code throws
	 * NumberFormatException to the caller.
	 */
	private static int parseStatusCode(String line) {
		int ret = -1;
		if (line == null)
			return ret;

		line = line.trim();
		int start = line.indexOf(" ");
		if (start == -1) {
			return -1;
		}

		start += 1;
		int end = start + 3;
		if (end > line.length()) {
			end = line.length();
		}

		String statusStr = line.substring(start, end);
		ret = Integer.parseInt(statusStr);
		return ret;
	}

	/**
	 * Builds the request bytes itself so it can send an exact Content-Length. The length pass and
	 * the write pass must therefore produce identical bytes, and any change to a part header must
	 * be made in both places. params must not be null, since it is used without a check before the
	 * try block.
	 */
	public static String postMultipart(String url, Map params, Map filePaths) {
		String boundary = "---------------------------7da2137580612";// 分隔符
		int contentLength = 0;
		if (null != filePaths) {
			Set s = filePaths.entrySet();
			for (Object obj : s) {
				Entry entry = (Entry) obj;
				String key = (String) entry.getKey();
				Object fileObj = entry.getValue();
				String filePath = fileObj.toString();

				StringBuilder fileSb = new StringBuilder();
				fileSb.append("--");
				fileSb.append(boundary);
				fileSb.append("\r\n");
				fileSb.append("Content-Disposition: form-data;name=\"" + key + "\";filename=\"")
				.append(FileUtils.getFileName(filePath)).append("\"\r\n");
				fileSb.append("Content-Type: application/octet-stream\r\n\r\n");
				// Counts the CRLF that the write pass sends after the file's bytes; it is not part
				// of the header itself.
				fileSb.append("\r\n");

				// Example: a 1000-byte file adds 1000 plus the byte count of its header and
				// trailing CRLF.
				contentLength += fileSb.toString().getBytes().length + new File(filePath).length();
				
				
			}
		}

		StringBuilder sb = new StringBuilder();
		Set s = params.entrySet();
		for (Object obj : s) {
			Entry entry = (Entry) obj;
			sb.append("--");
			sb.append(boundary);
			sb.append("\r\n");
			String key = (String) entry.getKey();
			sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
			Object valObj = entry.getValue();
			sb.append(valObj.toString());
			sb.append("\r\n");
		}

		// The closing delimiter is counted from the same literal that is written after the last
		// part, so the two must change together.
		contentLength += sb.toString().getBytes().length
				+ ("-----------------------------7da2137580612--\r\n").getBytes().length;

		OutputStream out = null;
		Socket sock = null;
		BufferedReader br = null;
		try {
			URL urlObj = new URL(url);
			// A URL without a port goes to port 80, and only the URL's path is placed on the
			// request line.
			int port = urlObj.getPort() == -1 ? 80 : urlObj.getPort();
			sock = new Socket(InetAddress.getByName(urlObj.getHost()), port);
			sock.setSoTimeout(3000);
			out = sock.getOutputStream();
			out.write(("POST " + urlObj.getPath() + " HTTP/1.1\r\n").getBytes());
			out.write(("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n")
					.getBytes());
			out.write(("Accept-Language: zh-CN\r\n").getBytes());
			out.write(("Content-Type: multipart/form-data; boundary=" + boundary + "\r\n").getBytes());
			out.write(("Content-Length: " + contentLength + "\r\n").getBytes());
			out.write(("Connection: Keep-Alive\r\n").getBytes());
			out.write(("Host: " + urlObj.getHost() + ":" + port + "\r\n").getBytes());
			out.write(("\r\n").getBytes());

			// Text fields go first, then file parts, then the closing delimiter, in the same order
			// in which the length was summed.
			out.write(sb.toString().getBytes());
			if (null != filePaths) {
				s = filePaths.entrySet();
				for (Object obj : s) {
					Entry entry = (Entry) obj;
					String key = (String) entry.getKey();
					Object fileObj = entry.getValue();
					String filePath = fileObj.toString();

					File file = new File(filePath);
					StringBuilder fileSb = new StringBuilder();
					fileSb.append("--");
					fileSb.append(boundary);
					fileSb.append("\r\n");
					fileSb.append("Content-Disposition: form-data;name=\"" + key + "\";filename=\"")
					.append(FileUtils.getFileName(filePath)).append("\"\r\n");
					fileSb.append("Content-Type: application/octet-stream\r\n\r\n");
					out.write(fileSb.toString().getBytes());

					// If a file cannot be opened or read, the error is logged and writing
					// continues with the next part.
					FileInputStream fileIS = null;
					try {
						fileIS = new FileInputStream(file);
						byte[] buffer = new byte[1024];
						int length = 0;
						while ((length = fileIS.read(buffer, 0, 1024)) != -1) {
							out.write(buffer, 0, length);
						}
					} catch (Exception e) {
						LogUtils.logException(e);
					} finally {
						try {
							if (fileIS != null) {
								fileIS.close();
							}
						} catch (Exception e) {
						}
					}
					out.write("\r\n".getBytes());

				}
			}

			out.write("-----------------------------7da2137580612--\r\n".getBytes());

			out.flush();
			br = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			String line = null;
			String resultData = null;
			// The first line read is the status line. The loop then scans headers and body alike
			// and keeps the first line containing '{', so a body spread over several lines is
			// returned only from that one line.
			int code = parseStatusCode(br.readLine());
			if (code == HttpURLConnection.HTTP_OK) {
				while ((line = br.readLine()) != null) {
					if (line.contains("{")) {
						resultData = line;
						break;
					}
				}
				LogUtils.logInfo("resultData -- " + resultData);
				return resultData;
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		} finally {
			try {
				if (null != out) {
					out.close();
				}
				if (null != br) {
					br.close();
				}
				if (null != sock) {
					sock.close();
				}
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}
		return null;
	}

	/**
	 * Buffers the whole stream in memory in 1024-byte reads, closes it, and decodes the bytes with
	 * the given charset.
	 */
	private static String readString(InputStream is, String charsetName) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}

		byte[] bytes = baos.toByteArray();
		baos.close();
		is.close();

		return new String(bytes, charsetName);
	}

	/**
	 * Works like readString but reads through a GZIPInputStream, which throws IOException if the
	 * body is not valid gzip.
	 */
	private static String readGzipString(InputStream is, String charsetName) throws IOException {

		GZIPInputStream gis = new GZIPInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = gis.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}

		byte[] bytes = baos.toByteArray();
		baos.close();
		gis.close();
		is.close();

		return new String(bytes, charsetName);
	}

    /**
     * The timeout is used twice: as the read timeout inside StreamFetcher and as the wait limit
     * here. On timeout or failure the exception is logged and null is returned. cancel(true) then
     * interrupts the worker if it is still running and does nothing if it has already finished.
     * The caller owns any returned stream and should close it, for example with closeQuietly.
     */
    public static InputStream fetchStream(String url, final int timeout) {
        Future<InputStream> future = executor.submit(new StreamFetcher(url, timeout));
        InputStream in = null;
        try {
            in = future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        future.cancel(true);

        return in;
    }

    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
    }

}
