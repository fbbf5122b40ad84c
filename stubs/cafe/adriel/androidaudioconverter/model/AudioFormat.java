// Stand-in for AndroidAudioConverter's model.AudioFormat (cafe.adriel.androidaudioconverter): the
// target formats, of which the app asks for MP3 only.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
