/*
 * Holds two String-keyed ArrayMaps, one of English and one of Chinese configuration models. Both
 * are null until set, and the getters return the stored maps themselves, so edits through them
 * change this holder.
 */
package dalrovia.down.com.lib_speech_engine.model;

import android.util.ArrayMap;

public class SpeechConfigureScoreRationModel {

    private ArrayMap<String, SpeechEnConfigureEngineModel> arrayEnMap;
    private ArrayMap<String, SpeechCnConfigureEngineModel> arrayCnMap;

    public ArrayMap<String, SpeechEnConfigureEngineModel> getArrayEnMap() {
        return arrayEnMap;
    }

    public void setArrayEnMap(ArrayMap<String, SpeechEnConfigureEngineModel> arrayEnMap) {
        this.arrayEnMap = arrayEnMap;
    }

    public ArrayMap<String, SpeechCnConfigureEngineModel> getArrayCnMap() {
        return arrayCnMap;
    }

    public void setArrayCnMap(ArrayMap<String, SpeechCnConfigureEngineModel> arrayCnMap) {
        this.arrayCnMap = arrayCnMap;
    }

}
