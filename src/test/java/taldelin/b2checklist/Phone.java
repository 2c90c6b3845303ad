package taldelin.b2checklist;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.invoke.MethodHandles;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The checklist MIDlet running in MicroEmulator's headless mode, loaded by the emulator's own
 * MIDlet class loader, so each restart loads its classes, and their static instances, afresh.
 * Its class is not the test's, so its getters are called by name.
 */
final class Phone {
	final MIDlet midlet;

	private Phone(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** A new emulator with empty record stores, the MIDlet started in it. */
	static Phone start() {
		Headless.main(new String[] { "--quiet", "taldelin.b2checklist.B2CheckListMIDlet" });
		return new Phone(MIDletBridge.getCurrentMIDlet());
	}

	/** Destroys the MIDlet and starts a new one on the same record stores. */
	Phone restart() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		Phone next = new Phone(MIDletBridge.getCurrentMIDlet());
		assertNotSame(midlet.getClass(), next.midlet.getClass());
		return next.waitFor("getMainList");
	}

	Object get(String getter) {
		// A method handle, as plain reflection would define an accessor class in the MIDlet's loader.
		try {
			return MethodHandles.publicLookup().unreflect(midlet.getClass().getMethod(getter)).invoke(midlet);
		} catch (Throwable e) {
			throw new AssertionError(e);
		}
	}

	/** Invokes the command on the screen shown now, as a key press does. */
	Phone press(String commandGetter) {
		return press((Command) get(commandGetter));
	}

	Phone press(Command command) {
		((CommandListener) midlet).commandAction(command, current());
		return this;
	}

	/** Selects an entry of the list shown now. */
	Phone select(int index) {
		((List) current()).setSelectedIndex(index, true);
		return press(List.SELECT_COMMAND);
	}

	/** The screen shown once the display has handled what was asked of it so far. */
	Displayable current() {
		CountDownLatch done = new CountDownLatch(1);
		Display display = Display.getDisplay(midlet);
		display.callSerially(done::countDown);
		try {
			assertTrue(done.await(5, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return display.getCurrent();
	}

	Phone waitFor(String screenGetter) {
		long end = System.currentTimeMillis() + 5000;
		while (current() != get(screenGetter) && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertSame(get(screenGetter), current());
		return this;
	}
}
