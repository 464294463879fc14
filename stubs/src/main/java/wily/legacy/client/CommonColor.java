// Stand-in for Legacy4J: the named GUI text colours (ARGB).
package wily.legacy.client;

/**
 * get always returns the fixed ARGB value set here.
 */
public final class CommonColor {
    public static final CommonColor GRAY_TEXT = new CommonColor(0xFF383838);
    public static final CommonColor TIP_TEXT = new CommonColor(0xFFFFFFFF);
    public static final CommonColor WIDGET_TEXT = new CommonColor(0xFFE0E0E0);
    public static final CommonColor HIGHLIGHTED_WIDGET_TEXT = new CommonColor(0xFFFFFF55);

    private final Integer color;

    private CommonColor(Integer color) {
        this.color = color;
    }

    public Integer get() {
        return color;
    }
}
