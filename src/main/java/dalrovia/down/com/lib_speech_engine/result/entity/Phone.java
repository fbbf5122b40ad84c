package dalrovia.down.com.lib_speech_engine.result.entity;

import java.io.Serializable;

//表示一个音素（中文为声母或韵母）
public class Phone implements Serializable {
    public int beg_pos;
    public int end_pos;
    public String content;
    public int time_len;
    public int dp_message;
    public int perr_msg;           //错误信息，0正确
    public int perr_level_msg;     //错误等级，1为无错
    public String is_yun;          //0声母，1韵母
    public String rec_node_type;
}
