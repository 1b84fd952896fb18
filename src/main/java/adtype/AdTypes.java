/*
 * Sorts an integer ad type code into three fixed groups, and isAnyKind is true exactly when the
 * code falls into one of them.
 */
package adtype;

public class AdTypes {

    public static boolean isFirstKind(int adType) {
        return adType == 105 || adType == 202;
    }
    public static boolean isSecondKind(int adType) {
        return adType == 106 || adType == 203;
    }

    public static boolean isThirdKind(int adType) {
        return adType == 201;
    }

    public static boolean isAnyKind(int adType) {
        return isFirstKind(adType) || isSecondKind(adType) || isThirdKind(adType);
    }
}
