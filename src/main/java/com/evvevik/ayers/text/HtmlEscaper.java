package com.evvevik.ayers.text;

/**
 * Escapes text for HTML. Markup characters become entities, characters
 * outside printable ASCII become numeric character references, and runs of
 * spaces are kept by writing all but the last one as {@code &nbsp;}.
 */
public final class HtmlEscaper {
    /**
     * csq must not be null. An empty sequence gives an empty string.
     */
    public static String escape(CharSequence csq) {
        StringBuilder out = new StringBuilder();
        appendEscaped(out, csq, csq.length());
        return out.toString();
    }

    private static void appendEscaped(StringBuilder out, CharSequence csq, int csqLen) {

        for (int inputIndex = 0; inputIndex < csqLen; inputIndex++) {

            char c = csq.charAt(inputIndex);
            if (c == '<') {

                out.append("&lt;");

            } else if (c == '>') {

                out.append("&gt;");

            } else if (c == '&') {

                out.append("&amp;");

            } else if (c >= Character.MIN_HIGH_SURROGATE
                    && c <= Character.MAX_LOW_SURROGATE) {

                // Only a high surrogate followed by a low one forms a pair. A lone low surrogate,
                // or a high surrogate at the end, falls through and is dropped.
                if (c < Character.MIN_LOW_SURROGATE
                        && inputIndex + 1 < csqLen) {

                    char cNext = csq.charAt(inputIndex + 1);

                    if (cNext >= Character.MIN_LOW_SURROGATE
                            && cNext <= Character.MAX_LOW_SURROGATE) {

                        inputIndex++;
                        // Example: high 0xD83D, low 0xDE00 gives 0x10000 + (0x3D << 10) + 0x200 =
                        // 0x1F600, written as "&#128512;".
                        int surrogateCp
                                = Character.MIN_SUPPLEMENTARY_CODE_POINT
                                + ((c - Character.MIN_HIGH_SURROGATE) << 10)
                                + (cNext - Character.MIN_LOW_SURROGATE);

                        out.append("&#").append(surrogateCp).append(";");
                        continue;
                    }
                }
                // Unpaired surrogates are dropped.

            } else if (c > '~' || c < ' ')  {

                // Control characters, DEL and all other non-ASCII chars become decimal references,
                // e.g. a tab becomes "&#9;".
                out.append("&#").append((int)c).append(";");

            } else if (c == ' ') {

                // Every space that has another space after it becomes &nbsp;, and the last one
                // stays plain. Three spaces give "&nbsp;&nbsp; ".
                while (inputIndex + 1 < csqLen
                        && csq.charAt(inputIndex + 1) == ' ') {

                    out.append("&nbsp;");
                    inputIndex++;
                }
                out.append(' ');

            } else {

                out.append(c);
            }
        }
    }
}
