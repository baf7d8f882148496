/*
 * Lists the PDFs of one folder as MaterialBean name and path pairs for the made-file list.
 */
package company.szkj.metadiscern.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileBrowerManage {
    /**
     * The PDF files of the folder whose names contain the search text, newest first.
     */
    public static ArrayList<MaterialBean> getFileList(String folder, String search) {
        ArrayList<MaterialBean> list = new ArrayList<>();
        // The suffix test ignores case but the search test does not; an empty search matches every
        // PDF, and search must not be null.
        File[] files = new File(folder).listFiles((dir, name) -> name.toLowerCase().endsWith(".pdf") && name.contains(search));
        // listFiles gives null when the folder is missing or not a directory; the caller then gets
        // an empty list.
        if (files == null) {
            return list;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File file : files) {
            MaterialBean bean = new MaterialBean();
            bean.name = file.getName();
            bean.path = file.getAbsolutePath();
            list.add(bean);
        }
        return list;
    }
}
