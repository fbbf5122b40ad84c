package com.iflytek.icola.module_user_student.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * @desc 资料下载到本地的文件信息表
 */
@Entity
public class MaterialInfoEntity {

    @Id(autoincrement = true)
    private Long id;

    /**
     * resId（ 资料id
     */
    private String resId;

    /**
     * type（ 资料类型
     */
    private int type;

    /**
     * name（ 资料名称
     */
    private String name;

    /**
     * url（ 下载地址
     */
    private String url;

    /**
     * size（ 文件大小
     */
    private double size;

    /**
     * downloadTime（ 下载时间
     */
    private long downloadTime;

    /**
     * downloadFilePath（ 本地文件路径
     */
    private String downloadFilePath;

    public MaterialInfoEntity(String resId, int type, String name, String url, double size,
            long downloadTime, String downloadFilePath) {
        this.resId = resId;
        this.type = type;
        this.name = name;
        this.url = url;
        this.size = size;
        this.downloadTime = downloadTime;
        this.downloadFilePath = downloadFilePath;
    }

    @Generated
    public MaterialInfoEntity(Long id, String resId, int type, String name, String url,
            double size, long downloadTime, String downloadFilePath) {
        this.id = id;
        this.resId = resId;
        this.type = type;
        this.name = name;
        this.url = url;
        this.size = size;
        this.downloadTime = downloadTime;
        this.downloadFilePath = downloadFilePath;
    }

    @Generated
    public MaterialInfoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResId() {
        return this.resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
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

    public double getSize() {
        return this.size;
    }

    public void setSize(double size) {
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
