package evrato;

public final class PathUtils {
    /** The path so far, a separator and the next name. */
    public static String join(StringBuilder path, String separator, String name) {
        return path.append(separator).append(name).toString();
    }
}
