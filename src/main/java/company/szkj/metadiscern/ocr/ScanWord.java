/*
 * Holds the text of one recognized piece; TextRecognitionAnalyzer puts a whole block's text in
 * words.
 */
package company.szkj.metadiscern.ocr;

import java.io.Serializable;

public class ScanWord implements Serializable {

    public String words;

}
