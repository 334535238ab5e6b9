package com.valvalio.mobile.eve.http;

/**
 * 文件下载过程中的进度监听器
 */
public interface DownloadProgressListener {
    
   /**
     * 每下载一点就会通知一下此方法
     * @param size 每次下载的文件的大小,单位是字节值
     */
    public void onDownloadSize(int size);
}
