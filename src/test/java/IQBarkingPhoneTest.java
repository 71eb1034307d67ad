/*
 * Starts the MIDlet headless from the JAD named by the jad system property and copies everything
 * printed into a buffer. It then drives the app through the emulator: soft-key commands on the
 * current screen, key and pointer events sent straight to the menu canvas, and pixels read back
 * from the emulated display. Screens change asynchronously, so most checks poll through waitFor.
 * Sound is checked through lines the player prints, and the app's end through MicroEmulator's
 * current MIDlet becoming its Launcher.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.ui.CommandUI;

/** Runs IQBarkingPhone in MicroEmulator's Headless mode and drives it as a user would. */
public class IQBarkingPhoneTest {
    /**
     * Button face colors as 0xRRGGBB; face masks off alpha so sampled pixels compare against
     * these.
     */
    private static final int NORMAL = 0x99FF99, HIGHLIGHTED = 0x7ACC7A, PRESSED = 0x89E589;
    /**
     * Read once; a test needing a changed descriptor passes its own path to start(String).
     */
    private static final String JAD = System.getProperty("jad");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private DisplayAccess display;
    private IQBarkingPhone midlet;
    private MenuCanvas canvas;

    @Before
    public void start() throws Exception {
        start(JAD);
    }

    private void start(String jad) throws Exception {
        // Each chunk goes to the buffer and to the real stdout, so output still reaches the
        // console while tests search it.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                stdout.write(b, off, len);
            }
        });
        // In-memory record store, classes from the test classpath, the MIDlet class, and the JAD
        // that getAppProperty answers from.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "IQBarkingPhone", "--propertiesjad", jad});
        midlet = (IQBarkingPhone) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // The first screen is the menu; it is kept for key, pointer and pixel checks.
        canvas = current(MenuCanvas.class);
    }

    @After
    public void restoreOut() {
        // Puts the real stdout back so the next test installs a fresh buffer.
        System.setOut(stdout);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 polls of 20 ms, about five seconds, then one final assert, so a condition that
        // never holds fails instead of hanging.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the display shows a screen of this type, which setCurrent hands over later. */
    private <T> T current(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(display.getCurrent()));
        return type.cast(display.getCurrent());
    }

    private boolean printed(String text) {
        return out.toString().contains(text);
    }

    private boolean ended() {
        // Once the MIDlet ends, MicroEmulator's Launcher becomes the current MIDlet.
        return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
    }

    private Command find(String label) {
        // Matches on the label among the commands of the screen the emulator shows; a missing
        // label fails and names that screen.
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        throw new AssertionError("no command " + label + " on " + display.getCurrent());
    }

    /** Fires the current screen's command with this label, as its soft key does. */
    private void command(String label) {
        display.commandAction(find(label), display.getCurrent());
    }

    private void key(int gameAction) {
        // A press then a release of the key code the canvas maps to this game action, making one
        // full keystroke.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        canvas.keyReleased(canvas.getKeyCode(gameAction));
    }

    /** The face color of button i as the screen shows it, read right of its label. */
    private int face(int i) {
        J2SEDeviceDisplay device = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        int[] pixel = new int[1];
        // The canvas is split into three equal rows, and (2i+1)/6 of its height is the middle of
        // row i, offset by the canvas's position on the device display. For i = 1 on a 300-pixel
        // canvas, y is the paintable y plus 150.
        int y = device.getDisplayPaintable().y + canvas.getHeight() * (2 * i + 1) / 6;
        // One pixel 16 from the right edge, right of the label, where only the face color shows.
        device.getDisplayImage().getRGB(pixel, 0, 1, canvas.getWidth() - 16, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    private void waitForFaces(int first, int second, int third) throws InterruptedException {
        waitFor(() -> face(0) == first && face(1) == second && face(2) == third);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static long paintLoops() {
        // Counts live threads with MenuCanvas.run on their stack, meaning paint loops still
        // running.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().equals("MenuCanvas") && f.getMethodName().equals("run"))).count();
    }

    private InfoForm exitToInfoForm() throws InterruptedException {
        command("Exit");
        current(Alert.class);
        command("OK");
        return current(InfoForm.class);
    }

    @Test
    public void startShowsThreeDogsWithIconsFirstHighlightedAndExitStop() throws Exception {
        ButtonMenu menu = (ButtonMenu) field(canvas, "menu");
        // A last index of 2 means three buttons, at indices 0 to 2.
        assertEquals(2, menu.getLastIndex());
        String[] names = {"Small Dog", "Medium Dog", "Big Dog"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], field(menu.buttons[i], "text"));
            assertNotNull(field(menu.buttons[i], "icon"));
        }
        waitForFaces(HIGHLIGHTED, NORMAL, NORMAL);
        // find throws when a label is absent, so these two calls assert that both commands exist.
        find("Exit");
        find("Stop");
    }

    @Test
    public void pauseAndResumeShowANewMenuAndEndTheOldOnesPaintLoop() throws Exception {
        long loops = paintLoops();
        // Pause then start, as the platform would. A new MenuCanvas must replace the old one, and
        // the loop count must fall back to at most its earlier value, proving the old menu's
        // thread ended.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        waitFor(() -> display.getCurrent() instanceof MenuCanvas && display.getCurrent() != canvas);
        waitFor(() -> paintLoops() <= loops);
    }

    @Test
    public void aButtonWithoutAnIconIsDrawnWithItsTextAlone() throws Exception {
        // No icon is set; the test passes if paint throws nothing.
        UIButton button = new UIButton((Graphics) field(canvas, "graphics"), 0, 0);
        button.setText("Dog");
        button.setSize(canvas.getWidth(), canvas.getHeight() / 3);
        button.paint();
    }

    @Test
    public void upAndDownMoveTheHighlightWrappingAndOtherKeysLeaveIt() throws Exception {
        // Up from the first button wraps to the last, and Down from the last wraps back to the
        // first.
        key(Canvas.UP);
        waitForFaces(NORMAL, NORMAL, HIGHLIGHTED);
        key(Canvas.DOWN);
        waitForFaces(HIGHLIGHTED, NORMAL, NORMAL);
        key(Canvas.DOWN);
        waitForFaces(NORMAL, HIGHLIGHTED, NORMAL);
        // LEFT moves nothing; the sleep gives a stray repaint time to show before the faces are
        // checked again.
        key(Canvas.LEFT);
        Thread.sleep(200);
        waitForFaces(NORMAL, HIGHLIGHTED, NORMAL);
    }

    @Test
    public void fireShowsTheButtonPressedThenPlaysItsClip() throws Exception {
        key(Canvas.DOWN);
        // Press and release are sent separately because the pressed face shows between them and
        // the clip starts only on release.
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        waitForFaces(NORMAL, PRESSED, NORMAL);
        assertFalse(printed("Player started"));
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        // The stub player prints type, clip length and volume: here a 2-second clip at full
        // volume.
        waitFor(() -> printed("Player started: audio/x-wav, 2.0 s, volume 100"));
        waitForFaces(NORMAL, HIGHLIGHTED, NORMAL);
    }

    @Test
    public void aTapSelectsAndPlaysItsButtonAndATapOutsideDoesNothing() throws Exception {
        // This point lies mid third row, so the tap selects the third button and plays its
        // 3-second clip.
        canvas.pointerPressed(canvas.getWidth() - 16, canvas.getHeight() * 5 / 6);
        waitFor(() -> printed("Player started: audio/x-wav, 3.0 s"));
        waitForFaces(NORMAL, NORMAL, HIGHLIGHTED);
        canvas.pointerPressed(0, 0);
        Thread.sleep(200);
        // Splitting gives one more piece than occurrences, so 1 means the tap at (0, 0) played
        // nothing.
        assertEquals(1, out.toString().split("Player started").length - 1);
        waitForFaces(NORMAL, NORMAL, HIGHLIGHTED);
    }

    @Test
    public void stopBeforeAnyClipPrintsTheErrorAndStopStopsThePlayingClip() throws Exception {
        command("Stop");
        // With no clip played yet, Stop prints the exception caught in stopPlaying; the test pins
        // that output.
        assertTrue(printed("stopPlaying:java.lang.NullPointerException"));
        key(Canvas.FIRE);
        waitFor(() -> printed("Player started: audio/x-wav, 1.0 s"));
        command("Stop");
        // stop prints only while the player is still STARTED, so this must run within the 1-second
        // clip.
        assertTrue(printed("Player stopped: audio/x-wav"));
    }

    @Test
    public void exitShowsTheAlertThenTheInfoFormWhoseOpenLaunchesTheLinkAndEndsTheApp() throws Exception {
        command("Exit");
        Alert alert = current(Alert.class);
        // Index 1 of the host's texts is the goodbye pair.
        assertEquals(ScreenHost.alertTitles[1], alert.getTitle());
        assertEquals(ScreenHost.alertMessages[1], alert.getString());
        command("OK");
        InfoForm form = current(InfoForm.class);
        String link = midlet.getAppProperty("MIDlet-Info-URL");
        assertEquals(midlet.getAppProperty("MIDlet-Name"), form.getTitle());
        // Three items in order: the icon image, the description and the link.
        assertEquals(3, form.size());
        assertNotNull(((ImageItem) form.get(0)).getImage());
        assertEquals(midlet.getAppProperty("MIDlet-Description"), ((StringItem) form.get(1)).getText());
        assertEquals(link, ((StringItem) form.get(2)).getText());
        command("Open");
        // MicroEmulator prints platform requests instead of opening them.
        assertTrue(printed("PLATFORM REQUEST:" + link));
        waitFor(this::ended);
    }

    @Test
    public void exitOnTheInfoFormEndsTheApp() throws Exception {
        exitToInfoForm();
        command("Exit");
        waitFor(this::ended);
        // Exit quits without issuing a platform request.
        assertFalse(printed("PLATFORM REQUEST"));
    }

    @Test
    public void theInfoFormGoesWithoutAnImageWhenTheIconCannotLoad() throws Exception {
        File jad = File.createTempFile("noicon", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(new File(JAD).toPath()), "UTF-8");
        // The rewritten JAD names an image that does not exist, so the form gets no image and the
        // description moves to index 0.
        Files.write(jad.toPath(), text.replace("/dog0.png\n", "/missing.png\n").getBytes("UTF-8"));
        // Starts a second headless run on the new JAD, after the one @Before began.
        start(jad.getPath());
        InfoForm form = exitToInfoForm();
        assertEquals(2, form.size());
        assertEquals(midlet.getAppProperty("MIDlet-Description"), ((StringItem) form.get(0)).getText());
    }

    @Test
    public void showAlertShowsAnErrorAlertWhoseDismissEndsTheApp() throws Exception {
        midlet.showAlert("boom");
        Alert alert = current(Alert.class);
        assertEquals("Error", alert.getTitle());
        assertEquals("boom", alert.getString());
        command("OK");
        waitFor(this::ended);
        // After the error alert's OK, the MIDlet's static display reference is null.
        assertEquals(null, IQBarkingPhone.display);
    }
}
