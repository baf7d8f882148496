/*
 * Static string helpers for null and blank checks, whitespace removal, truncation with an optional
 * suffix, and taking a city name out of a Chinese address. Two notions of emptiness coexist.
 * isEmpty treats null, the empty string and the literal text null as empty. IsNotEmpty also
 * rejects upper-case NULL, empty Lists and text that is blank after trim, so a string of spaces
 * counts as empty to one check and not to the other.
 */
package company.szkj.metadiscern.common;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
    public static final String NULL_STRING = "null";
    public static final String EMPTY_SRING = "";

    /**
     * 判断字串是否为空
     */
    public static boolean isEmpty(String str) {
        // The literal text null also counts as empty, but NULL and whitespace-only strings do not.
        return str == null || "".equals(str) || "null".equals(str);
    }

    public static int StringToInt(String str) {
        if (str == null || str.equals("") ) {
            return 0;
        } else {
            // Any other non-numeric text, including spaces, throws NumberFormatException.
            return Integer.parseInt(str);
        }
    }

    public static boolean isNotEmpty(String str){
        return !isEmpty(str);
    }

    /**替换空格*/
    public static String replaceBlank(String str) {
        String dest = "";
        if (isNotEmpty(str)) {
            // Removes tabs, CR, LF and every other whitespace character; null, empty or null-text
            // input gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    public static String replaceBrBlank(String str){
        String dest = "";
        if (isNotEmpty(str)) {
            // Only tabs and line breaks are removed; unlike replaceBlank, spaces are kept.
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String cutString(String str,int number){
        if(!isEmpty(str)){
            // Strings of at least number characters are cut to number-1 characters, e.g. abcde
            // with 3 gives ab; shorter strings come back unchanged.
            if(str.length()>=number){
                return str.substring(0, number-1);
            }
        }
        return str;
    }

    public static String cutString(String str,int number,String maoHao){
        if(isEmpty(str)){
            return "";
        }
        // Same cut as above plus the suffix, e.g. abcde, 3 and ... give ab...; empty input gives
        // an empty string, not null.
        if(str.length()<number){
            return str;
        }else{
            return str.substring(0, number-1)+maoHao;
        }
    }

    public static String getCityFromString(String str){
        if(str==null
                ||isEmpty(str))
            return "";
        // A "省" at index 0 is not counted, so that string falls through to the "市" branch. With
        // neither, the whole string is the city.
        if(str.indexOf("省") > 0){
            return str.substring(0,str.indexOf("省"));
        }else if(str.indexOf("市") >= 0){
            return str.substring(0,str.indexOf("市"));
        }else{
            return str;
        }
    }

    public static boolean getSimpleCityFromString(String str){
        if(str==null
                ||isEmpty(str))
            return false;
        // True only when 省 appears after the first character, which matches the province branch of
        // getCityFromString.
        return str.indexOf("省") > 0;
    }

    public static String parseEveryCharNotNull(Object obj){
        // Compares the object with the text null, so the String null maps to the default; any
        // other object is rendered through string concatenation.
        if(obj==null
                ||obj.equals("null")){
            return "";
        }
        return ""+obj;
    }

    public static String parseEveryCharNotNull(Object obj,String defaultSring){
        if(obj==null
                ||obj.equals("null")){
            return defaultSring;
        }
        return ""+obj;
    }

    public static boolean IsNotEmpty(Object obj) {
        if (obj == null)
            return false;
        // An empty List counts as empty; a non-empty List goes on to the toString check below.
        if ((obj instanceof List)
                && ((List<?>) obj).size() < 1) {
            return false;
        }
        if (obj.equals(""))
            return false;
        if (obj.equals("null") || obj.equals("NULL"))
            return false;

        // Catches whitespace-only strings and any object whose toString is blank.
        if(obj.toString().trim().equals(""))
            return false;
        return true;
    }

    public static String cutStringByLength(String str, int length){
        if(IsNotEmpty(str)){
            // Cuts to exactly length characters, unlike cutString, e.g. abcde with 3 gives abc;
            // null or empty input becomes an empty string.
            if(str.length()>length){
                str = str.substring(0,length);
            }
        }else{
            str = "";
        }
        return str;
    }

    public static String cutStringByLengthWithSuffix(String str,int length,String suffix){
        if(IsNotEmpty(str)){
            if(str.length()>length){
                // The suffix is added only when text was cut: abcde, 3 and .. give abc.., while
                // abc stays abc.
                str = str.substring(0,length)+suffix;
            }
        }else{
            str = "";
        }
        return str;
    }

    public static boolean isAddress(String adress){
        // True when any of these administrative or street markers appears anywhere in the text.
        return IsNotEmpty(adress) &&  (adress.contains("省") || adress.contains("市") || adress.contains("县") || adress.contains("区") || adress.contains("镇") || adress.contains("街") || adress.contains("乡") || adress.contains("路"));
    }
}
