/*
 * A mutable holder for one video download's source URL, target folder and file name, plus details
 * about the video. DownloadManager reads only the URL, save path and file name; the other fields
 * have setters but no getters here.
 */
package com.zenbefen.android.factory.videocache.util;

/**
 * One video download: from downloadUrl into fileSavePath/fileName.
 */
public class DownloadInfo {
    private String downloadUrl;
    private boolean autoRename;
    private boolean autoResume;
    /**
     * Base name without extension; DownloadManager appends ".mp4" when it saves the file.
     */
    private String fileName;
    /**
     * Folder that receives the file; a failed download deletes this whole folder.
     */
    private String fileSavePath;
    private int video_id;
    private String indexpic;
    private String create_time;
    private long duration;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
