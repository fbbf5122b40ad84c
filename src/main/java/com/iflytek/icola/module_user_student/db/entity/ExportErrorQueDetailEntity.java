package com.iflytek.icola.module_user_student.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * @desc 错题导出记录下载到本地的文件信息表
 */
@Entity
public class ExportErrorQueDetailEntity {

    @Id(autoincrement = true)
    private Long id;

    /**
     * recordId（ 导出记录id
     */
    private int recordId;

    /**
     * name（ 文件名称
     */
    private String name;

    /**
     * url（ 下载地址
     */
    private String url;

    /**
     * size（ 文件大小
     */
    private long size;

    /**
     * downloadTime（ 下载时间
     */
    private long downloadTime;

    /**
     * downloadFilePath（ 本地文件路径
     */
    private String downloadFilePath;

    public ExportErrorQueDetailEntity(int recordId, String name, String url, long size,
            long downloadTime, String downloadFilePath) {
        this.recordId = recordId;
        this.name = name;
        this.url = url;
        this.size = size;
        this.downloadTime = downloadTime;
        this.downloadFilePath = downloadFilePath;
    }

    @Generated
    public ExportErrorQueDetailEntity(Long id, int recordId, String name, String url, long size,
            long downloadTime, String downloadFilePath) {
        this.id = id;
        this.recordId = recordId;
        this.name = name;
        this.url = url;
        this.size = size;
        this.downloadTime = downloadTime;
        this.downloadFilePath = downloadFilePath;
    }

    @Generated
    public ExportErrorQueDetailEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRecordId() {
        return this.recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getDownloadFilePath() {
        return this.downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }
}
