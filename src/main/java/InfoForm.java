/*
 * Builds a form whose constructor stores itself in a static field, so the static show can fill
 * whichever form was built last with a title, an optional image and two text items. Its commands
 * call back into the host to open the stored link or to quit. At least one form must be
 * constructed before show is called.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * Shows the title, image, message and link that show puts on the most recently created form;
 * Open launches the link, Exit ends the app.
 */
public final class InfoForm extends Form implements CommandListener {
    /**
     * Overwritten by each constructor, so show always targets the newest form.
     */
    private static InfoForm instance;

    private ScreenHost host;
    private String link;
    /**
     * Kept in a field so commandAction can recognise Open by identity; every other command, Exit
     * included, quits.
     */
    private Command openCommand = new Command("Open", Command.OK, 1);

    public InfoForm(ScreenHost host) {
        super("");
        this.host = host;
        instance = this;
        addCommand(openCommand);
        addCommand(new Command("Exit", Command.EXIT, 2));
        setCommandListener(this);
    }

    public static void show(String title, String message, String link, Image previous) {
        InfoForm form = instance;
        form.link = link;
        form.setTitle(title);
        // With a null image the message lands at index 0 and the link at 1, instead of 1 and 2;
        // items are appended, never cleared.
        if (previous != null)
            form.append(previous);
        form.append(message);
        form.append(link);
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == openCommand)
            host.launchUrl(link);
        else
            host.quit();
    }
}
