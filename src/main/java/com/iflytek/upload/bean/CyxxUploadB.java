package com.iflytek.upload.bean;

import java.util.List;

/**
 * One batch upload: the local files (sent one at a time, currentIndex the one in hand), the
 * uploading user, and the resource centre's token and expiry once fetched. The files go under
 * the user's own folder (filePath) of the student app's key.
 */
public class CyxxUploadB {
    private static final String APP_KEY = "cyxx_student";

    private List<String> file;
    private final String userId;
    private int currentIndex;
    private String token;
    private String expires;
    private boolean invalidFileAsSuccess;

    public CyxxUploadB(List<String> file, String userId) {
        this.file = file;
        this.userId = userId;
    }

    public List<String> getFile() {
        return file;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** The file in hand, or null past the end. */
    public String getCurrentFile() {
        if (file == null || currentIndex < 0 || currentIndex >= file.size()) {
            return null;
        }
        return file.get(currentIndex);
    }

    public String getAppKey() {
        return APP_KEY;
    }

    public String getFilePath() {
        return "student/" + userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public boolean isInvalidFileAsSuccess() {
        return invalidFileAsSuccess;
    }

    public void setInvalidFileAsSuccess(boolean invalidFileAsSuccess) {
        this.invalidFileAsSuccess = invalidFileAsSuccess;
    }
}
