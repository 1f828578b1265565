package evrato;

/** StringBuilder helper: a builder that starts with the given parts. */
public final class TextHelper {
    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
