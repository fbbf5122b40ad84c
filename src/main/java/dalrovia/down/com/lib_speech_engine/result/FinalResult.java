/*
 * Result subtype adding an integer return code; toString prints it beside the total score.
 */
package dalrovia.down.com.lib_speech_engine.result;

//最终的评测结果数据结构
public class FinalResult extends Result {

    public int ret;             //返回值
    public float total_score;   //表示最终的打分总分

    @Override
    public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }
}
