package com.baidu.mobads.openad.net;

import com.baidu.mobads.utils.LogUtils;

class DisconnectTask implements Runnable {

	final HttpLoader loader;
	
	DisconnectTask(HttpLoader loader){
		this.loader = loader;
	}
	/**
	 * 中断请求
	 */
	public void run() {
		try {
			if(loader.connection != null){
				if(loader.running.getAndSet(false)){
					loader.connection.disconnect();
					loader.connection = null;					
				}
				
			}
		} catch (Exception err) {
			LogUtils.getInstance().e(err);
		}
		
	}
}
