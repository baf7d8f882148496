package company.szkj.metadiscern.common;

/**
 * The app's shared constants, for the classes that implement it. None is needed yet.
 */
public interface IConstant {
}
