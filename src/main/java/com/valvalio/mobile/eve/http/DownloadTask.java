/*
 * Runnable that builds a FileDownloader for the given path and directory and downloads with no
 * progress listener; exit() stops that downloader and does nothing if run() has not created it
 * yet.
 */
package com.valvalio.mobile.eve.http;

import android.content.Context;

import java.io.File;

/**
 * 文件下载线程
 */
public class DownloadTask implements Runnable{

	private String path;
	private File saveDir;
	private FileDownloader loader ;
	private Context context;
	
	public DownloadTask(String path,File saveDir,Context con){
		this.path = path;
		this.saveDir = saveDir;
		context = con;
		
	}
	
	/**
	 * 退出下载
	 */
	public void exit(){
		if(loader!=null)
		loader.exit(); //调用FileDownloader的exit()方法，退出
	}
	@Override
	public void run() {
		try{
			loader = new FileDownloader(context,path, saveDir,3);
			loader.download(null); //传null，也就是不需要下载过程监听器了。
		}catch(Exception e){
			// Construction and download failures are only printed, and run() returns normally.
			e.printStackTrace();
		}
	}
}
