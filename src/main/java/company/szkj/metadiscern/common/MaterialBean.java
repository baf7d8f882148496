package company.szkj.metadiscern.common;

/**
 * A file that the app made: its name and path.
 */
public class MaterialBean {
    /**
     * name is the file name alone. path is absolute and is used to open the file.
     */
    public String name;
    public String path;
}
