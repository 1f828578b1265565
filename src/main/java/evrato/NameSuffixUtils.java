/*
 * Returns name followed by suffix, built through a TextHelper builder.
 */
package evrato;

public final class NameSuffixUtils {
    public static String append(String name, String suffix) {
        return TextHelper.builderOf(name).append(suffix).toString();
    }
}
