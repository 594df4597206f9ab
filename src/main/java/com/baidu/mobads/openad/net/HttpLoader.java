package com.baidu.mobads.openad.net;

import android.os.Build;

import com.baidu.mobads.openad.event.DataEvent;
import com.baidu.mobads.openad.event.ErrorEvent;
import com.baidu.mobads.openad.event.EventDispatcher;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpLoader extends EventDispatcher {
	private static int corePoolSize = 5;
	private static final TimeUnit keepAliveUnit;
	private static final BlockingQueue<Runnable> workQueue;
	private static final ThreadPoolExecutor executor;
	public static int bufferSize = 1024;
	/** 网络连接 */
	HttpURLConnection connection;

	AtomicBoolean running = new AtomicBoolean(false);

	/** 为 true 时不读取响应内容，也不派发错误事件 */
	private Boolean readResponse = false;

	private AtomicBoolean disposed = new AtomicBoolean();

	static {
		keepAliveUnit = TimeUnit.SECONDS;
		workQueue = new LinkedBlockingQueue<Runnable>();
		ThreadPoolExecutor pool = null;
		try {
			int corePoolSize1 = corePoolSize;
			pool = new ThreadPoolExecutor(corePoolSize1, corePoolSize1, 1,
					keepAliveUnit, workQueue);
		} catch (Exception e) {
			XAdSDKFoundationFacade.getInstance().getAdLogger().e(e);
		}
		executor = pool;
	}

	private String referer;

	public HttpLoader() {
		this(null);
	}

	public HttpLoader(String referer) {
		this.referer = referer;
	}

	private static String readStream(InputStream inputStream)
			throws IOException {
		String s1 = "";
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		while (true) {
			String line = bufferedReader.readLine();
			if (line == null) {
				break;
			}
			s1 = s1 + line + "\n";
		}
		return s1;
	}

	public void disconnectAsync() {
		new Thread(new DisconnectTask(this)).start();
	}

	public void load(RequestParams request) {
		loadWithTimeout(request, 20000.0);
	}

	public void loadWithTimeout(RequestParams request, double timeout) {
		try {
			executor.execute(new RequestTask(request, timeout));
		} catch (Exception e) {
		}
	}

	public void loadAndRead(RequestParams request, Boolean readResponse) {
		this.readResponse = readResponse;
		loadWithTimeout(request, 20000.0);
	}

	@Override
	public void dispose() {
		disposed.set(true);
		disconnectAsync();
		super.dispose();
	}

	class RequestTask implements Runnable {
		private RequestParams request;

		private double timeout;

		public RequestTask(RequestParams request, double timeout) {
			this.request = request;
			this.timeout = timeout;
		}

		public void run() {
			InputStream inputStream = null;
			try {
				if (request.delayMillis > 0) {
					Thread.sleep(request.delayMillis);
				}
				running.set(true);
				URL theURL = new URL(request.url);
				connection = (HttpURLConnection) theURL.openConnection();
				connection.setConnectTimeout((int) timeout);
				connection.setUseCaches(false);
				if (request.cookie != null
						&& request.cookie.length() > 0) {
					connection.setRequestProperty(
							StringDecoder.decode(""), request.cookie);
				}
				connection.setRequestProperty(
						StringDecoder.decode(""),
						request.contentType);

				connection.setRequestProperty(
						StringDecoder.decode(""),
						StringDecoder.decode(""));

				connection.setRequestProperty(
						StringDecoder.decode(""),
						StringDecoder.decode(""));

				// 判断SDK版本
				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty(StringDecoder.decode(""),
							StringDecoder.decode(""));
				}

				// 判断发起网络请求的类型
				if (request.method == 1) {
					connection.setRequestMethod(StringDecoder.decode(""));
					connection.connect();
					connection.getHeaderFields();
					if (!readResponse) {
						inputStream = connection.getInputStream();
						String string = readStream(inputStream);
						DataEvent ev = new DataEvent(StringDecoder.decode(""), string,
								request.getFixedUrl());
						dispatchEvent(ev);
					}
					connection.getResponseCode();
				} else if (request.method == 0) {
					connection.setRequestMethod(StringDecoder.decode(""));
					connection.setDoInput(true);
					connection.setDoOutput(true);

					if (request.getQueryBuilder() != null) {
						String queryBuild = request.getQueryBuilder().build()
								.getEncodedQuery();
						OutputStream os = connection.getOutputStream();
						BufferedWriter writer = new BufferedWriter(
								new OutputStreamWriter(os,
										StringDecoder.decode("")));
						writer.write(queryBuild);
						writer.flush();
						writer.close();
						os.close();
					}

					connection.connect();
					connection.getResponseCode();
				}
			} catch (Throwable e) {
				if (!readResponse && !disposed.get()) {
					dispatchEvent(new ErrorEvent(StringDecoder.decode(""), StringDecoder.decode("") + e.toString()));
				}
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Throwable e) {
						XAdSDKFoundationFacade
								.getInstance()
								.getAdLogger()
								.e(StringDecoder.decode(""),
										e.getMessage());
					}
				}
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Throwable e) {
						XAdSDKFoundationFacade
								.getInstance()
								.getAdLogger()
								.e(StringDecoder.decode(""),
										e.getMessage());
					}
				}
			}
		}
	}
}
