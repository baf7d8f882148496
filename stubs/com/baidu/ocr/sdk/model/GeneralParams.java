// Stand-in for Baidu's OCR SDK (a cloud service, not served): parameters of a recognition request with positions.
package com.baidu.ocr.sdk.model;

public class GeneralParams extends GeneralBasicParams {
}
