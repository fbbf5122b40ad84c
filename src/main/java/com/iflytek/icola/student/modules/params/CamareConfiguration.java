package com.iflytek.icola.student.modules.params;

import java.io.Serializable;

/**
 * How the correction camera is opened; the default one is used when a caller gives none.
 */
public class CamareConfiguration implements Serializable {

    public static CamareConfiguration createDefaultCamareConfiguration() {
        return new CamareConfiguration();
    }
}
