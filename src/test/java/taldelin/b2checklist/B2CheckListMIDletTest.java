/*
 * Drives the checklist MIDlet end to end through a Phone. Each test starts a fresh emulator with
 * empty stores. The helpers build lists and read the main list and a list's items off the shown
 * screens. Tests that check saving replace phone with a restarted one.
 */
package taldelin.b2checklist;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

/** Each test uses the MIDlet through its own screens and commands. */
class B2CheckListMIDletTest {
	/**
	 * Reassigned by restart, so later calls reach the new MIDlet.
	 */
	private Phone phone;

	@BeforeEach
	void start() {
		phone = Phone.start();
	}

	/** From the main list: a new list with the given title and items, then Back. */
	private void makeList(String title, String... items) {
		// Waits first, because the splash screen comes before the main list.
		phone.waitFor("getMainList").press("getAddCheckListCommand");
		phone.press("getChangeCheckListNameCommand");
		((TextBox) phone.current()).setString(title);
		phone.press("getOkCommand");
		for (String item : items) {
			addItem(item);
		}
		// Back from the form is what puts a new list on the main list.
		phone.press("getBackCommand");
	}

	private void addItem(String name) {
		((TextField) phone.get("getAddNewItemTextField")).setString(name);
		phone.press("getAddCheckListItemCommand");
	}

	private String[] mainList() {
		List list = (List) phone.waitFor("getMainList").current();
		String[] titles = new String[list.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = list.getString(i);
		}
		return titles;
	}

	private ChoiceGroup choices() {
		return (ChoiceGroup) phone.get("getCheckListItemChoiceGroup");
	}

	/** The items of the open list's form, a tick marked with "+". */
	private String[] items() {
		ChoiceGroup choices = choices();
		String[] shown = new String[choices.size()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = (choices.isSelected(i) ? "+" : "") + choices.getString(i);
		}
		return shown;
	}

	@Test
	void startShowsSplashThenMainListAndResumeSkipsSplash() {
		assertSame(phone.get("getSplashScreen"), phone.current());
		assertEquals("Checklists", ((List) phone.waitFor("getMainList").current()).getTitle());
		// Calls the lifecycle methods by name, as the platform does on pause and resume; the main
		// list must then come back without the splash screen.
		phone.get("pauseApp");
		phone.get("startApp");
		assertSame(phone.get("getMainList"), phone.current());
	}

	@Test
	void newListOpensFormAndBackAddsIt() {
		phone.waitFor("getMainList").press("getAddCheckListCommand");
		assertEquals("New list", ((Form) phone.current()).getTitle());
		phone.press("getBackCommand");
		assertArrayEquals(new String[] { "New list" }, mainList());
	}

	@Test
	void listsKeepTheirOrderAndAreAddedOnce() {
		makeList("A");
		makeList("B");
		// Opening A and going Back must not add A a second time.
		phone.select(0).press("getBackCommand");
		assertArrayEquals(new String[] { "A", "B" }, mainList());
		// The restarted MIDlet must read the same lists, in the same order, from the stores.
		phone = phone.restart();
		assertArrayEquals(new String[] { "A", "B" }, mainList());
	}

	@Test
	void addedItemsShowInOrderAndBlanksAreIgnored() {
		phone.waitFor("getMainList").press("getAddCheckListCommand");
		addItem("milk");
		// An item made only of spaces adds nothing.
		addItem("   ");
		addItem("eggs");
		assertArrayEquals(new String[] { "milk", "eggs" }, items());
		// Adding clears the field for the next item.
		assertEquals("", ((TextField) phone.get("getAddNewItemTextField")).getString());
	}

	@Test
	void ticksSurviveAddingBackReopeningAndRestart() {
		makeList("Shop", "milk", "eggs");
		phone.select(0);
		// Ticks milk directly in the choice group; adding an item afterwards must not lose that
		// tick.
		choices().setSelectedIndex(0, true);
		addItem("bread");
		assertArrayEquals(new String[] { "+milk", "eggs", "bread" }, items());
		phone.press("getBackCommand").select(0);
		assertArrayEquals(new String[] { "+milk", "eggs", "bread" }, items());
		phone = phone.restart();
		phone.select(0);
		assertArrayEquals(new String[] { "+milk", "eggs", "bread" }, items());
	}

	@Test
	void renameOkChangesTitleAndCancelKeepsIt() {
		makeList("Shop");
		phone.select(0).press("getChangeCheckListNameCommand");
		TextBox name = (TextBox) phone.current();
		assertEquals("Shop", name.getString());
		name.setString("Market");
		phone.press("getOkCommand");
		assertEquals("Market", ((Form) phone.current()).getTitle());
		phone.press("getChangeCheckListNameCommand");
		((TextBox) phone.current()).setString("Other");
		// Cancel keeps the old title, even after new text was typed.
		phone.press("getCancelCommand");
		assertEquals("Market", ((Form) phone.current()).getTitle());
		phone.press("getBackCommand");
		assertArrayEquals(new String[] { "Market" }, mainList());
	}

	@Test
	void deleteItemAsksAndOkRemovesItKeepingTicks() {
		makeList("Shop", "milk", "eggs");
		phone.select(0);
		choices().setSelectedIndex(0, true);
		// The delete command shows a list of the items, and selecting one asks before anything is
		// deleted.
		phone.press("getDelCheckListItemCommand").select(1);
		assertTrue(((Alert) phone.current()).getString().startsWith("Delete the item 'eggs"));
		phone.press("getCancelCommand");
		assertArrayEquals(new String[] { "+milk", "eggs" }, items());
		phone.press("getDelCheckListItemCommand").select(1).press("getOkCommand");
		assertArrayEquals(new String[] { "+milk" }, items());
		phone.press("getBackCommand").select(0);
		assertArrayEquals(new String[] { "+milk" }, items());
		// Deletes the last item; with none left, pressing the command twice more still ends on the
		// list of items to delete.
		phone.press("getDelCheckListItemCommand").select(0).press("getOkCommand");
		phone.press("getDelCheckListItemCommand").press("getDelCheckListItemCommand");
		assertSame(phone.get("getDelCheckListItemList"), phone.current());
	}

	@Test
	void deleteListAsksAndOkRemovesItForGood() {
		// With no lists, the delete command stays on the main list.
		phone.waitFor("getMainList").press("getDelCheckListCommand");
		assertSame(phone.get("getMainList"), phone.current());
		makeList("A");
		makeList("B");
		phone.press("getDelCheckListCommand");
		// The question names A, the first entry, because nothing else was selected.
		assertEquals("Delete the list 'A'?", ((Alert) phone.current()).getString());
		phone.press("getCancelCommand");
		assertArrayEquals(new String[] { "A", "B" }, mainList());
		phone.press("getDelCheckListCommand").press("getOkCommand");
		assertArrayEquals(new String[] { "B" }, mainList());
		phone = phone.restart();
		assertArrayEquals(new String[] { "B" }, mainList());
	}

	@Test
	void listsWithTheSameTitleAreOpenedAndDeletedByPosition() {
		// Two lists share the title A and only the first has an item, so position alone tells them
		// apart.
		makeList("A", "x");
		makeList("A");
		phone.select(1);
		assertArrayEquals(new String[0], items());
		phone.press("getBackCommand");
		((List) phone.waitFor("getMainList").current()).setSelectedIndex(1, true);
		phone.press("getDelCheckListCommand").press("getOkCommand");
		phone.waitFor("getMainList").select(0);
		assertArrayEquals(new String[] { "x" }, items());
	}

	@Test
	void aboutShowsImageAndTextsAndOkReturns() {
		phone.waitFor("getMainList").press("getAboutCommand");
		Form about = (Form) phone.current();
		assertEquals("About", about.getTitle());
		// The About form holds an image item first and a text item at index 2.
		assertEquals(45, ((ImageItem) about.get(0)).getImage().getHeight());
		assertEquals("Written by taldelin", ((StringItem) about.get(2)).getText());
		phone.press("getOkCommand");
		assertSame(phone.get("getMainList"), phone.current());
	}

	@Test
	void languageChoiceTakesEffectAfterRestart() {
		phone.waitFor("getMainList").press("getLocaleCommand");
		ChoiceGroup language = (ChoiceGroup) phone.get("getLocaleChoiceGroup");
		// Index 0 is the choice when nothing has been saved.
		assertEquals(0, language.getSelectedIndex());
		language.setSelectedIndex(1, true);
		phone.press("getBackCommand");
		// Texts are loaded when the MIDlet starts, so the new language shows only after a restart;
		// the title and the Ok label now come from the other language's texts.
		phone = phone.restart();
		assertEquals("\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a",
				((List) phone.current()).getTitle());
		assertEquals("\u0e15\u0e01\u0e25\u0e07", ((Command) phone.get("getOkCommand")).getLabel());
		phone.press("getLocaleCommand");
		language = (ChoiceGroup) phone.get("getLocaleChoiceGroup");
		assertEquals(1, language.getSelectedIndex());
		// Choosing 0 again must bring the English texts back after the next restart.
		language.setSelectedIndex(0, true);
		phone.press("getBackCommand");
		phone = phone.restart();
		assertEquals("Checklists", ((List) phone.current()).getTitle());
	}

	@Test
	void exitDestroysTheMidlet() {
		// After Exit, the emulator's current MIDlet is a different one from this.
		phone.waitFor("getMainList").press("getExitCommand");
		assertNotNull(MIDletBridge.getCurrentMIDlet());
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
