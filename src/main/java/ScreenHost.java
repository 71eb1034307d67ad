import javax.microedition.lcdui.Image;

/**
 * The host of the exit flow's screens: the alert's texts, indexed by AppNavigator.state, and the
 * calls that the screens make back.
 */
public interface ScreenHost {
    public static final String[] alertTitles = { "Info", "Goodbye" };

    public static final String[] alertMessages = { "IQBarkingPhone",
            "Thank you for playing with the dogs." };

    public void showInfo(String title, String message, String link, Image previous);

    public void launchUrl(String url);

    public void quit();
}
