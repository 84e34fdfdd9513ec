/*
 * Sets an EditorInfo's initial surrounding text so an input method can see the text around the
 * cursor. On API 30 and later the platform method does the work through a nested helper class. On
 * older releases the selection is first turned into offsets within the given sub-text. Password
 * fields store no text. Text of up to 2048 characters is stored whole, and longer text is cut down
 * to a 2048-character window around the selection. Either way the text and the selection bounds
 * end up as three extras in the EditorInfo's Bundle.
 */
package app.compat.inputmethod;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Preconditions;

@SuppressLint("PrivateConstructorForUtilityClass")
public final class EditorInfoCompat {

    private static final String[] EMPTY_MIME_TYPES = new String[0];

    /**
     * Step 0 asks whether the char at index is a low surrogate and step 1 whether it is a high
     * surrogate; any other step gives false. The truncation code uses it so it never cuts a
     * surrogate pair in half.
     */
    private static boolean isSurrogateAt(@NonNull CharSequence text, int index, int step) {
        switch (step) {
            case 0: return Character.isLowSurrogate(text.charAt(index));
            case 1: return Character.isHighSurrogate(text.charAt(index));
            default: return false;
        }
    }

    /**
     * Masks off everything except the class and variation bits, so flags such as multi-line do not
     * prevent a match. It matches text password, web password and number password.
     */
    private static boolean isPasswordInputType(int inputType) {
        int variation =
                inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * The array is stored as given, without validation or copying.
     */
    public static void setContentMimeTypes(@NonNull EditorInfo editorInfo,
                                           @NonNull String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void setInitialSurroundingSubText(@NonNull EditorInfo editorInfo,
                                              @NonNull CharSequence subText, int subTextStart) {
        Preconditions.checkNotNull(subText);

        // On API 30 and later the platform handles the text and none of the fallback below runs.
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setInitialSurroundingSubText(editorInfo, subText, subTextStart);
            return;
        }

        int selStart = editorInfo.initialSelStart;
        int selEnd = editorInfo.initialSelEnd;

        // Puts the smaller end first so start is never after end, then shifts both into sub-text
        // coordinates. For example, initialSelStart 120, initialSelEnd 100 and subTextStart 90
        // give newSelStart 10 and newSelEnd 30.
        int newSelStart = selStart > selEnd ? selEnd - subTextStart : selStart - subTextStart;
        int newSelEnd = selStart > selEnd ? selStart - subTextStart : selEnd - subTextStart;

        int subTextLength = subText.length();

        // Unknown or invalid selection.
        if (subTextStart < 0 || newSelStart < 0 || newSelEnd > subTextLength) {
            // A negative start or a selection falling outside the sub-text stores null text with a
            // 0..0 selection, so the extras are never left unset.
            setSurroundingTextBundle(editorInfo, null, 0, 0);
            return;
        }

        // Password fields get the same empty entry, so their contents never reach the extras.
        if (isPasswordInputType(editorInfo.inputType)) {
            setSurroundingTextBundle(editorInfo, null, 0, 0);
        } else if (subTextLength <= 2048) {
            setSurroundingTextBundle(editorInfo, subText, newSelStart, newSelEnd);
        } else {
            setTruncatedSurroundingText(editorInfo, subText, newSelStart, newSelEnd);
        }
    }

    /**
     * Passing 0 as the start means the whole of sourceText is treated as the surrounding text.
     */
    public static void setInitialSurroundingText(@NonNull EditorInfo editorInfo,
                                          @NonNull CharSequence sourceText) {
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setInitialSurroundingSubText(editorInfo, sourceText, 0);
            return;
        }
        setInitialSurroundingSubText(editorInfo, sourceText, 0);
    }

    private static void setSurroundingTextBundle(@NonNull EditorInfo editorInfo,
                                                 @Nullable CharSequence text, int selStart, int selEnd) {
        // Creates the extras Bundle when it is null, so other extras already in place are kept.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }

        SpannableStringBuilder builder = null;
        if (text != null) {
            // The text is copied into a SpannableStringBuilder, which keeps its spans; null stays
            // null.
            builder = new SpannableStringBuilder(text);
        }
        editorInfo.extras
                .putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder);
        editorInfo.extras
                .putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart);
        editorInfo.extras
                .putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd);
    }

    private static void setTruncatedSurroundingText(@NonNull EditorInfo editorInfo,
                                                    @NonNull CharSequence subText, int newSelStart, int newSelEnd) {
        // Worked case: a 5000-character sub-text with selection 3000..3010 gives selLength 10 and
        // 2038 characters available. The cap of 80% of that is 1630, so rightLength is min(1990,
        // 2038 - 1630) = 408, leftLength is min(3000, 1630) = 1630 and offset is 1370. The stored
        // text is 1370..3418 with selection 1630..1640, which is exactly 2048 characters.
        int selLength = newSelEnd - newSelStart;
        int resultSelLen =
                selLength > 1024
                        // A selection longer than 1024 characters is dropped.
                        ? 0
                        : selLength;

        // Step: Characters after the selection will be truncated by this step.
        int availableChars = 2048 - resultSelLen;
        // The left side is allowed at most 80% of the free space, so the remainder, and anything
        // the left side cannot use, goes to the text after the selection.
        int rightLength = Math.min(subText.length() - newSelEnd,
                availableChars - Math.min(newSelStart, (int) (availableChars * 0.8)));

        // Step: Characters before the selection will be chopped off by this step.
        availableChars = 2048 - resultSelLen - rightLength;
        // The left side then takes whatever the right side left over, up to everything before the
        // selection.
        int leftLength = Math.min(newSelStart, availableChars);

        int offset = newSelStart - leftLength;
        // Need to adjust the leftLen to exclude the low surrogate just before the
        // new selection start.
        if (isSurrogateAt(subText, offset, 0)) {
            ++offset;
            --leftLength;
        }

        // Need to adjust the rightLen to exclude the high surrogate just after the
        // selection end.
        if (isSurrogateAt(subText, newSelEnd + rightLength - 1, 1)) {
            --rightLength;
        }

        CharSequence truncatedText;
        int truncatedSelLen = leftLength + resultSelLen + rightLength;
        // When the selection was dropped, the text before and after it is joined together. The
        // stored selection then becomes an empty cursor at leftLength.
        if (resultSelLen != selLength) {
            truncatedText = TextUtils.concat(subText.subSequence(offset, offset + leftLength),
                    subText.subSequence(newSelEnd, newSelEnd + rightLength));
        } else {
            truncatedText = subText.subSequence(offset, offset + truncatedSelLen);
        }

        // Converts the bounds to positions within the truncated text: the selection starts right
        // after the kept left part.
        offset = leftLength;
        resultSelLen += leftLength;

        setSurroundingTextBundle(editorInfo, truncatedText, offset, resultSelLen);
    }

    /**
     * Kept in its own class so the API 30 method is only referenced on devices that have it.
     */
    @RequiresApi(30)
    private static class Api30Impl {
        @RequiresApi(30)
        @SuppressLint("ObsoleteSdkInt")
        static void setInitialSurroundingSubText(EditorInfo editorInfo, CharSequence subText,
                                                 int subTextStart) {
            editorInfo.setInitialSurroundingSubText(subText, subTextStart);
        }
    }

}
