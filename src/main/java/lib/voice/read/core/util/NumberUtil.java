/*
 * Converts a non-negative decimal string of at most four digits into Chinese numerals. Each
 * nonzero digit is written with its place unit, and a single 零 stands for any run of zeros before
 * the next nonzero digit.
 */
package lib.voice.read.core.util;

public class NumberUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * 阿拉伯数字转中文数字，例如 "3" 为 "三"，"12" 为 "十二"，"105" 为 "一百零五"（最多四位）
     */
    public static String formatNumber(String number) {
        int value = Integer.parseInt(number);
        if (value == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(value);
        StringBuilder builder = new StringBuilder();
        // Set by a zero and written only when a nonzero digit follows, so "1005" gives 一千零五 and
        // "100" gives 一百 with no trailing zero.
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            if (digit == 0) {
                pendingZero = true;
                continue;
            }
            if (pendingZero) {
                builder.append(DIGITS[0]);
                pendingZero = false;
            }
            // The unit index counts places from the right: "2048" gives 二千, then 零 for the zero,
            // 四十 and 八. A fifth digit would index past UNITS.
            builder.append(DIGITS[digit]).append(UNITS[digits.length() - 1 - i]);
        }
        // 十到十九读作“十x”而不是“一十x”
        if (value >= 10 && value < 20) {
            // Those values always begin with 一十, so dropping the first character leaves 十x.
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }
}
