package dalrovia.down.com.lib_speech_engine.result.entity;

import java.io.Serializable;
import java.util.ArrayList;

//表示一个单词（中文为一个字或词）
public class Word implements Serializable {
    public int beg_pos;              //开始位置
    public int end_pos;              //截止位置
    public String content;           //单词内容
    public String symbol;            //拼音或音标
    public int time_len;             //时间长度
    public int index;                //在句子中的下标
    public int global_index;         //在全篇中的下标
    public float total_score;        //单词得分
    public int dp_message;           //增漏读信息：0正确，16漏读，32增读，64回读，128替换
    public ArrayList<Syll> sylls;    //音节列表
}
