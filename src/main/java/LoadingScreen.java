/*
 * Builds a fixed loading form whose single Exit command ends the app through the host.
 * commandAction ignores which command fired, so any command added here would also quit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Shown while AppNavigator's background task runs; Exit ends the app.
 */
public final class LoadingScreen extends Form implements CommandListener {
    private ScreenHost host;

    public LoadingScreen(ScreenHost host) {
        super("Loading");
        this.host = host;
        append("Loading...");
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable screen) {
        host.quit();
    }
}
