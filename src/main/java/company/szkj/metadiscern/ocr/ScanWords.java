/*
 * Serializable result of one recognition: the text list plus direction, log id and count strings
 * that default to empty.
 */
package company.szkj.metadiscern.ocr;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 识别出来的文字
 */
public class ScanWords implements Serializable {

    public ArrayList<ScanWord> words_result;
    public String direction = "";
    public String log_id = "";
    public String words_result_num = "";


}
