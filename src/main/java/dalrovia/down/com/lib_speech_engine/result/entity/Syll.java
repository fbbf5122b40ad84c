package dalrovia.down.com.lib_speech_engine.result.entity;

import java.io.Serializable;
import java.util.ArrayList;

//表示一个音节
public class Syll implements Serializable {
    public int beg_pos;
    public int end_pos;
    public String content;
    public String symbol;
    public int time_len;
    public int dp_message;
    public int serr_msg;               //音节错误信息，0正确
    public float syll_score;
    public String rec_node_type;       //paper为试卷内容，sil、fil等为静音或填充
    public ArrayList<Phone> phones;    //音素列表
}
