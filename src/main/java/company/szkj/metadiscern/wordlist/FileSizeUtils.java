package company.szkj.metadiscern.wordlist;

import java.io.File;

public class FileSizeUtils {
    /**
     * The size of a file, or of all the files under a folder, rounded to two decimals; sizeType
     * 1 gives it in B, 2 in KB, 3 in MB.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // Example: 1536 bytes with sizeType 2 gives 1536 / 1024 = 1.5 KB.
        double size = sizeOf(new File(path)) / Math.pow(1024, sizeType - 1);
        // This rounds to two decimals, so 1.2345 becomes 1.23.
        return Math.round(size * 100) / 100d;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing path. Its length is then used, which is
        // 0 when the file is missing.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
