package com.iflytek.app.zxcorelib.plugactivator;

/**
 * What one plug-in is asked to open: the product, the module inside it, the product's own
 * parameters (internal link), a web address to show instead (external link) and a title.
 */
public class ModuleCooperationParams {
    private String productId;
    private String moduleId;
    private String internalLink;
    private String externalLink;
    private String title;

    public ModuleCooperationParams(String productId, String moduleId, String internalLink, String externalLink) {
        this.productId = productId;
        this.moduleId = moduleId;
        this.internalLink = internalLink;
        this.externalLink = externalLink;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
