/*
 * Holds one evaluated sentence, or a whole document, with its position, audio length, score and
 * the word list that Result.adjust rescores per word.
 */
package dalrovia.down.com.lib_speech_engine.result.entity;

import java.util.ArrayList;

//表示文档或者句子
public class Sentence {
    public int index;                  //表示在结果集的下标
    public int beg_pos;                //表示句子或者文档的开始位置
    public int end_pos;                //表示句子或者文档的截止位置
    public int time_len;               //表示音频长度
    public float total_score;          //表示句子的总得分
    public int word_count;             //表示评测的单词个数
    public String content;             //表示评测的句子内容

    public ArrayList<Word> words;
}
