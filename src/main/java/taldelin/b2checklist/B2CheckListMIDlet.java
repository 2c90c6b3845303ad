/*
 * A checklist MIDlet for phones: a main list of checklists, a form for ticking, adding and
 * renaming the items of one list, and screens for deleting lists and items and for choosing a
 * language. The class is the command listener for every screen, and commandAction dispatches first
 * on the screen that is showing and then on the command. Screens and commands are built lazily by
 * their getters and then reused. currentCheckList holds the list being worked on and is shared by
 * all screens. Item ticks are copied by position between its CheckItem array and the form's
 * ChoiceGroup, so saveItemSelections must run before that array changes and refreshItemChoices
 * after it.
 */
package taldelin.b2checklist;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import unnamed.CheckItem;
import unnamed.CheckList;
import unnamed.CheckListStore;
import unnamed.Messages;
import unnamed.Settings;
import unnamed.SplashForm;

public class B2CheckListMIDlet extends javax.microedition.midlet.MIDlet
		implements CommandListener {

	/**
	 * True if midlet was paused
	 */
	private boolean isPaused = false;
	/**
	 * The list being viewed or edited. It is set when a list is opened, created or chosen for
	 * deletion, and set back to null after the form is left with Back.
	 */
	private CheckList currentCheckList = null;
	/**
	 * Name picked in the delete-item list and shown in the confirm alert; removePendingItem later
	 * removes the first item with this name.
	 */
	private String pendingItemName = "";

	public B2CheckListMIDlet() {

		// The locale is chosen once, before any screen exists, because each getter reads its
		// Messages strings when it first builds its screen. Index 1 selects th_TH and any other
		// value resets the locale, which is why a change on the language screen needs a restart.
		int localeIndex = Settings.getInstance().localeIndex;

		switch (localeIndex) {
		case 1:
			Messages.setLocale("th_TH");
			break;
		default:
			Messages.resetLocale();
		}

	}

	/**
	 * Grows the item array by one, copying the old entries and putting the new item last, so 2
	 * items become an array of 3 with the new one at index 2. A null array counts as empty. The
	 * call does nothing when no list is current.
	 */
	private void addItem(CheckItem item) {
		if (null != currentCheckList) {

			int itemCount = 0;
			if (null == currentCheckList.items) {
				itemCount = 0;
			} else {
				itemCount = currentCheckList.items.length;
			}

			CheckItem[] newItems = new CheckItem[itemCount + 1];
			for (int i = 0; i < itemCount; i++) {
				newItems[i] = currentCheckList.items[i];
			}

			newItems[itemCount] = item;

			currentCheckList.items = newItems;
		}

	}

	/**
	 * Main method called to start MIDlet
	 */
	public void startMIDlet() {
		// The splash screen comes first; its continue command leads to the main list.
		switchDisplayable(null, getSplashScreen());
	}

	/**
	 * Called when MIDlet is resumed from paused state
	 */
	public void resumeMIDlet() {
	}

	/**
	 * Switch display to a given screen
	 * 
	 * @param alert
	 *            the Alert which is temporarily set to the display; if <code>null</code>,
	 *            we switch to the second Displayable permanently
	 * @param nextDisplayable
	 *            the Displayable to be set
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		Display display = getDisplay();

		// With an alert, the display shows it first and then moves to nextDisplayable.
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}

	/**
	 * Called by a system to indicated that a command has been invoked on a
	 * particular screen.
	 * 
	 * @param command
	 *            the Command that was invoked
	 * @param displayable
	 *            the Displayable where the command was invoked
	 */
	public void commandAction(Command command, Displayable displayable) {

		// Several commands, such as OK, Back and Cancel, are shared by more than one screen, so
		// the screen decides what a command means.
		if (displayable == aboutForm) {
			if (command == okCommand) {
				switchDisplayable(null, getMainList());
			}

		} else if (displayable == checkListForm) {

			if (command == addCheckListItemCommand) {
				// Blank or whitespace-only input is ignored. Ticks are saved before the item is
				// added because refreshItemChoices rebuilds the ChoiceGroup from the items, and
				// any unsaved ticks would be lost.
				if (0 != newItemField.getString().trim().compareTo("")) {
					saveItemSelections();
					addItem(new CheckItem(newItemField.getString()));
					newItemField.setString("");
					refreshItemChoices();
				}
			} else if (command == backCommand) {
				// Copies the form's title and ticks back into the list. Only a list whose number
				// is 0 is handed to the store here; others are already in it, and the whole store
				// is then saved.
				saveFormToList();

				if(0 == currentCheckList.number){
					CheckListStore.getInstance().addCheckList(currentCheckList);
				}
				
				CheckListStore.getInstance().saveStore();

				switchDisplayable(null, getMainList());
				// The list is cleared and the main list rebuilt, so a new list or changed title
				// appears.
				currentCheckList = null;
				refreshMainList();

			} else if (command == changeNameCommand) {
				switchDisplayable(null, getCheckListNameTextBox());
				// The text box is reused, so it is refilled with the current title each time it
				// opens.
				nameTextBox.setString(currentCheckList.title);

			} else if (command == delItemCommand) {
				switchDisplayable(null, getDelCheckListItemList());
				refreshDelItemList();
			}

		} else if (displayable == nameTextBox) {
			if (command == cancelCommand) {
				switchDisplayable(null, getCheckListForm());
			} else if (command == okCommand) {
				// The form title must be updated as well, because saveFormToList later reads the
				// title from the form and would otherwise write the old one back.
				currentCheckList.title = nameTextBox.getString();
				switchDisplayable(null, getCheckListForm());
				checkListForm.setTitle(currentCheckList.title);
			}

		} else if (displayable == delListAlert) {
			if (command == cancelCommand) {
				switchDisplayable(null, getMainList());

			} else if (command == okCommand) {
				// After deletion the main list is rebuilt so that its positions match the store's
				// indices again.
				if (null != currentCheckList) {
					CheckListStore.getInstance().deleteCheckList(
							currentCheckList);
				}
				switchDisplayable(null, getMainList());
				refreshMainList();
			}

		} else if (displayable == delItemList) {

			// Selecting an entry and the delete command both lead to the same confirm step.
			if (command == List.SELECT_COMMAND) {
				delCheckListItemListAction();
			} else if (command == backCommand) {
				switchDisplayable(null, getCheckListForm());
			} else if (command == delItemCommand) {
				delCheckListItemListAction();
			}

		} else if (displayable == delItemAlert) {
			if (command == cancelCommand) {
				switchDisplayable(null, getCheckListForm());
			} else if (command == okCommand) {
				// Ticks are saved before the removal, while the ChoiceGroup still has one entry
				// per old item. After removePendingItem the positions shift, and
				// refreshItemChoices rebuilds the group from the shorter array.
				switchDisplayable(null, getCheckListForm());
				saveItemSelections();
				removePendingItem();
				refreshItemChoices();
			}

		} else if (displayable == languageForm) {
			if (command == backCommand) {
				// The choice is stored, but Messages keeps its locale until the constructor runs
				// again on restart.
				saveLocale();
				switchDisplayable(null, getMainList());
			}

		} else if (displayable == mainList) {
			if (command == List.SELECT_COMMAND) {
				mainListAction();
			} else if (command == aboutCommand) {
				switchDisplayable(null, getAboutForm());
			} else if (command == addCheckListCommand) {
				// A new list gets a localized default title and is only added to the store when
				// the form is left with Back.
				currentCheckList = new CheckList(
						Messages.getString("NEW_LIST_STRING"));
				switchDisplayable(null, getCheckListForm());
				loadListToForm();
			} else if (command == delCheckListCommand) {
				// An empty list has no selected index, so there is nothing to delete.
				if (-1 == mainList.getSelectedIndex()) {
					return;
				}

				// Lists are looked up by position, as titles may repeat.
				currentCheckList = CheckListStore.getInstance().getCheckList(
						mainList.getSelectedIndex());

				switchDisplayable(null, getDelCheckListAlert());

			} else if (command == exitCommand) {
				// Shuts the MIDlet down through exitMIDlet.
				exitMIDlet();

			} else if (command == localeCommand) {
				switchDisplayable(null, getLanguageForm());
				// Called after getLanguageForm, whose getter chain creates localeChoiceGroup,
				// which selectLocaleChoice uses directly.
				selectLocaleChoice();
			}

		} else if (displayable == splashScreen) {
			if (command == SplashForm.CONTINUE_COMMAND) {
				switchDisplayable(null, getMainList());
			}

		}

	}

	/**
	 * Screen fields stay null until their getters run. The private refresh and save methods use
	 * these fields directly, so the matching getter must have been called first.
	 */
	private List mainList;
	private SplashForm splashScreen;
	private Form checkListForm;

	private Alert delListAlert;
	private TextBox nameTextBox;
	private List delItemList;
	private Form aboutForm;
	private StringItem authorEmailItem;
	private StringItem writtenByItem;
	private StringItem descriptionItem;
	private ImageItem aboutImageItem;
	private Form languageForm;
	private StringItem restartNoticeItem;

	private ChoiceGroup localeChoiceGroup;
	private Alert delItemAlert;

	private Command exitCommand;

	/**
	 * Commands are created once and shared. The last constructor argument is a priority that
	 * orders them within menus.
	 */
	public Command getExitCommand() {
		if (exitCommand == null) {
			exitCommand = new Command(Messages.getString("COMMAND_EXIT"),
					Command.EXIT, 3);
		}
		return exitCommand;
	}

	public List getMainList() {

		// Built once with its commands and filled from the store; later changes are shown through
		// explicit refreshMainList calls.
		if (mainList == null) {
			mainList = new List(Messages.getString("MAIN_TITLE"),
					List.IMPLICIT);
			mainList.addCommand(getExitCommand());
			mainList.addCommand(getAddCheckListCommand());
			mainList.addCommand(getDelCheckListCommand());
			mainList.addCommand(getAboutCommand());
			mainList.addCommand(getLocaleCommand());

			mainList.setCommandListener(this);
			refreshMainList();
		}
		return mainList;
	}

	/**
	 * Lists are fetched by the selected position. This matches the store index because
	 * refreshMainList appends titles in store order.
	 */
	public void mainListAction() {
		// By position, as titles may repeat.
		currentCheckList = CheckListStore.getInstance().getCheckList(
				getMainList().getSelectedIndex());

		switchDisplayable(null, getCheckListForm());
		loadListToForm();
	}

	public SplashForm getSplashScreen() {

		if (splashScreen == null) {
			splashScreen = new SplashForm(getDisplay());
			splashScreen.setTitle("B2CheckList");
			splashScreen.setCommandListener(this);
			splashScreen.setImage(getSplashImage());
			splashScreen.setMessage("B2CheckList v" + getVersion());
			splashScreen.delay = 1000;

		}

		return splashScreen;
	}

	private Command addCheckListCommand;

	public Command getAddCheckListCommand() {
		if (addCheckListCommand == null) {
			addCheckListCommand = new Command(
					Messages.getString("COMMAND_LIST_NEW"), Command.ITEM, 1);
		}
		return addCheckListCommand;
	}

	private Command delCheckListCommand;

	public Command getDelCheckListCommand() {
		if (delCheckListCommand == null) {
			delCheckListCommand = new Command(
					Messages.getString("COMMAND_LIST_DELETE"), Command.ITEM,
					2);
		}
		return delCheckListCommand;
	}

	public Form getCheckListForm() {

		if (checkListForm == null) {
			// The title "form" is only a start value; loadListToForm replaces it with the list
			// title. Building the form also creates newItemField and itemChoiceGroup, which the
			// item methods use directly.
			checkListForm = new Form("form", new Item[] {

					getAddNewItemTextField(), getCheckListItemChoiceGroup() });

			checkListForm.addCommand(getBackCommand());

			checkListForm.addCommand(getChangeCheckListNameCommand());
			checkListForm.addCommand(getAddCheckListItemCommand());
			checkListForm.addCommand(getDelCheckListItemCommand());

			checkListForm.setCommandListener(this);
		}

		return checkListForm;
	}

	private TextField newItemField;

	public TextField getAddNewItemTextField() {
		if (newItemField == null) {
			// Item names typed here are limited to 32 characters.
			newItemField = new TextField(
					Messages.getString("ADD_NEW_ITEM_STRING"), null,
					32, TextField.ANY);
		}
		return newItemField;
	}

	private ChoiceGroup itemChoiceGroup;

	public ChoiceGroup getCheckListItemChoiceGroup() {
		if (itemChoiceGroup == null) {
			itemChoiceGroup = new ChoiceGroup(
					Messages.getString("ITEMS_STRING"), ChoiceGroup.MULTIPLE);
			// Long item names wrap according to the device's default policy.
			itemChoiceGroup.setFitPolicy(ChoiceGroup.TEXT_WRAP_DEFAULT);
		}
		return itemChoiceGroup;
	}

	private Command backCommand;

	/**
	 * Shared by the checklist form, the delete-item list and the language form.
	 */
	public Command getBackCommand() {
		if (backCommand == null) {
			backCommand = new Command(Messages.getString("COMMAND_BACK"),
					Command.BACK, 3);
		}
		return backCommand;
	}

	private Command changeNameCommand;

	public Command getChangeCheckListNameCommand() {
		if (changeNameCommand == null) {
			changeNameCommand = new Command(
					Messages.getString("COMMAND_LIST_CHANGE_NAME"),
					Command.ITEM, 2);
		}
		return changeNameCommand;
	}

	private Command addCheckListItemCommand;

	public Command getAddCheckListItemCommand() {
		if (addCheckListItemCommand == null) {
			addCheckListItemCommand = new Command(
					Messages.getString("COMMAND_ITEM_ADD"), Command.ITEM, 0);
		}
		return addCheckListItemCommand;
	}

	private Command okCommand;

	/**
	 * Shared by the about form, name box and both confirm alerts; commandAction tells them apart
	 * by screen.
	 */
	public Command getOkCommand() {
		if (okCommand == null) {
			okCommand = new Command(Messages.getString("COMMAND_OK"),
					Command.OK, 0);
		}
		return okCommand;
	}

	private Command cancelCommand;

	public Command getCancelCommand() {
		if (cancelCommand == null) {
			cancelCommand = new Command(Messages.getString("COMMAND_CANCEL"),
					Command.CANCEL, 1);
		}
		return cancelCommand;
	}

	private Command delItemCommand;

	public Command getDelCheckListItemCommand() {
		if (delItemCommand == null) {
			delItemCommand = new Command(
					Messages.getString("COMMAND_ITEM_DELETE"), Command.ITEM,
					1);
		}
		return delItemCommand;
	}

	public Alert getDelCheckListAlert() {

		if (delListAlert == null) {
			delListAlert = new Alert(Messages.getString("DELETE_LIST_TITLE"),
					null, null, null);
			delListAlert.addCommand(getOkCommand());
			delListAlert.addCommand(getCancelCommand());
			delListAlert.setCommandListener(this);
			// FOREVER keeps the alert up until OK or Cancel is chosen, and both are handled in
			// commandAction.
			delListAlert.setTimeout(Alert.FOREVER);
		}
		// The alert is reused, so the message names the list chosen now
		delListAlert.setString(Messages.getString("CONFIRM_DELETE_LIST_STRING")
				+ " '" + currentCheckList.title + "'?");
		return delListAlert;
	}

	public TextBox getCheckListNameTextBox() {

		if (nameTextBox == null) {
			// Titles may be up to 100 characters, longer than item names.
			nameTextBox = new TextBox(
					Messages.getString("EDIT_LIST_TITLE_STRING"), null, 100,
					TextField.ANY);
			nameTextBox.addCommand(getOkCommand());
			nameTextBox.addCommand(getCancelCommand());
			nameTextBox.setCommandListener(this);
		}
		return nameTextBox;
	}

	public List getDelCheckListItemList() {
		if (delItemList == null) {
			delItemList = new List(Messages.getString("DELETE_ITEM_LIST_TITLE"),
					List.IMPLICIT);
			delItemList.addCommand(getBackCommand());
			delItemList.addCommand(getDelCheckListItemCommand());
			delItemList.setCommandListener(this);
		}
		return delItemList;
	}

	public void delCheckListItemListAction() {
		// An empty list has no selected index, so there is nothing to delete.
		if (-1 == getDelCheckListItemList().getSelectedIndex()) {
			return;
		}

		// The name is kept rather than the index, and removal matches by name. With items A, B, A,
		// choosing the second A still removes the first one, leaving B, A.
		pendingItemName = getDelCheckListItemList().getString(
				getDelCheckListItemList().getSelectedIndex());
		switchDisplayable(null, getDelItemAlert());
	}

	private Image splashImage;

	public Image getSplashImage() {
		if (splashImage == null) {
			try {

				// If loading fails, the trace is printed and null is returned, and the field stays
				// null so the next call tries again.
				splashImage = javax.microedition.lcdui.Image
						.createImage("/taldelin/b2checklist/icons/B2CheckList128x128.png");
			} catch (java.io.IOException ex) {
				ex.printStackTrace();
			}
		}
		return splashImage;
	}

	public Form getAboutForm() {

		if (aboutForm == null) {

			aboutForm = new Form(Messages.getString("ABOUT_TITLE"), new Item[] {

			getB2CheckListImage(), getDescriptionItem(), getWrittenByItem(),
					getAuthorEmailItem() });

			aboutForm.addCommand(getOkCommand());
			aboutForm.setCommandListener(this);
		}
		return aboutForm;
	}

	public ImageItem getB2CheckListImage() {
		if (aboutImageItem == null) {
			aboutImageItem = new ImageItem("B2CheckList v" + getVersion(),
					getAboutImage(), ImageItem.LAYOUT_DEFAULT, "B2CheckList",
					Item.PLAIN);
		}
		return aboutImageItem;
	}

	public StringItem getDescriptionItem() {
		if (descriptionItem == null) {
			descriptionItem = new StringItem("", Messages
					.getString("MIDLET_DESCRIPTION"));
		}
		return descriptionItem;
	}

	public StringItem getWrittenByItem() {
		if (writtenByItem == null) {
			writtenByItem = new StringItem("", Messages
					.getString("WRITTEN_BY_STRING"));
		}
		return writtenByItem;
	}

	public StringItem getAuthorEmailItem() {
		if (authorEmailItem == null) {
			authorEmailItem = new StringItem("", Messages
					.getString("AUTHOR_EMAIL"));
		}
		return authorEmailItem;
	}

	private Command aboutCommand;

	public Command getAboutCommand() {
		if (aboutCommand == null) {
			aboutCommand = new Command(Messages.getString("COMMAND_ABOUT"),
					Command.ITEM, 5);
		}
		return aboutCommand;
	}

	private Image aboutImage;

	public Image getAboutImage() {
		if (aboutImage == null) {
			try {

				aboutImage = javax.microedition.lcdui.Image
						.createImage("/taldelin/b2checklist/icons/B2CheckList60x45.png");
			} catch (java.io.IOException ex) {
				ex.printStackTrace();
			}
		}
		return aboutImage;
	}

	private Command localeCommand;

	public Command getLocaleCommand() {
		if (localeCommand == null) {
			// This label and the language screen texts are fixed, not read from Messages.
			localeCommand = new Command("Language", Command.ITEM, 4);
		}
		return localeCommand;
	}

	public Form getLanguageForm() {

		if (languageForm == null) {
			languageForm = new Form("Language", new Item[] {
					getLocaleChoiceGroup(), getRestartNoticeItem() });
			languageForm.addCommand(getBackCommand());
			languageForm.setCommandListener(this);

		}

		return languageForm;
	}

	public ChoiceGroup getLocaleChoiceGroup() {
		if (localeChoiceGroup == null) {
			localeChoiceGroup = new ChoiceGroup("Select language",
					ChoiceGroup.EXCLUSIVE);
			// The order of these entries matches the locale indices: 0 resets the locale and 1
			// selects th_TH in the constructor.
			localeChoiceGroup.append("English (default)", null);
			localeChoiceGroup.append("\u0e44\u0e17\u0e22", null);

			// Nothing is selected here; selectLocaleChoice sets the saved choice each time the
			// screen opens. The default font is named rather than passed as null, which MIDP
			// allows but MicroEmulator rejects with a NullPointerException.
			localeChoiceGroup.setSelectedFlags(new boolean[] { false, false });
			localeChoiceGroup.setFont(0, Font.getDefaultFont());
			localeChoiceGroup.setFont(1, Font.getDefaultFont());

		}
		return localeChoiceGroup;
	}

	public StringItem getRestartNoticeItem() {
		if (restartNoticeItem == null) {
			restartNoticeItem = new StringItem("",
					"You  must restart application for the changes to take effect",
					Item.PLAIN);
			restartNoticeItem.setLayout(Item.LAYOUT_DEFAULT);
		}
		return restartNoticeItem;
	}

	public Alert getDelItemAlert() {
		if (delItemAlert == null) {
			delItemAlert = new Alert(Messages.getString("DELETE_ITEM_TITLE"),
					null, null, null);
			delItemAlert.addCommand(getOkCommand());
			delItemAlert.addCommand(getCancelCommand());
			delItemAlert.setCommandListener(this);
			delItemAlert.setTimeout(Alert.FOREVER);
		}
		// The alert is reused, so the message names the item chosen now
		delItemAlert.setString(Messages.getString("CONFIRM_DELETE_ITEM_STRING")
				+ " '" + pendingItemName + " '?");
		return delItemAlert;
	}

	/**
	 * Returns a display instance.
	 * 
	 * @return the display instance.
	 */
	public Display getDisplay() {
		// Display.getDisplay returns the one Display tied to this MIDlet.
		return Display.getDisplay(this);
	}

	/**
	 * Exits MIDlet.
	 */
	public void exitMIDlet() {
		// The current screen is cleared before destroyApp and notifyDestroyed tell the platform
		// the MIDlet is done.
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Called when MIDlet is started. Checks whether the MIDlet has been already
	 * started and initialize/starts or resumes the MIDlet.
	 */
	public void startApp() {
		// isPaused tells a first start from a resume. resumeMIDlet does nothing, so a resumed
		// MIDlet keeps its current screen.
		if (isPaused) {
			resumeMIDlet();
		} else {
			startMIDlet();
		}

		isPaused = false;

	}

	/**
	 * Called when MIDlet is paused.
	 */
	public void pauseApp() {
		isPaused = true;
	}

	/**
	 * Called to signal the MIDlet to terminate.
	 * 
	 * @param unconditional
	 *            if true, then the MIDlet has to be unconditionally terminated
	 *            and all resources has to be released.
	 */
	public void destroyApp(boolean unconditional) {
	}

	private void refreshMainList() {
		// Rebuilt in store order, so list position i is store index i, which mainListAction and
		// the delete command rely on.
		mainList.deleteAll();
		for (int i = 0; i < CheckListStore.getInstance().getCheckListCount(); i++) {
			CheckList checkList = CheckListStore.getInstance().getCheckList(i);
			mainList.append(checkList.title, null);
		}
	}

	private void saveFormToList() {
		if (null == currentCheckList) {
			return;
		}

		// The title is read from the form, which the rename handler updates.
		currentCheckList.title = checkListForm.getTitle();
		saveItemSelections();
	}

	private void loadListToForm() {
		if (null == currentCheckList) {
			return;
		}
		checkListForm.setTitle(currentCheckList.title);
		refreshItemChoices();
	}

	private void refreshItemChoices() {
		// The group is cleared and one entry is appended per item, so the flags array matches its
		// size as setSelectedFlags needs. A null items array leaves the group empty.
		itemChoiceGroup.deleteAll();

		if (null != currentCheckList && null != currentCheckList.items) {
			boolean selectionFlags[] = new boolean[currentCheckList.items.length];

			for (int i = 0; i < currentCheckList.items.length; i++) {
				CheckItem item = currentCheckList.items[i];
				itemChoiceGroup.append(item.name, null);
				selectionFlags[i] = item.checked;
			}

			itemChoiceGroup.setSelectedFlags(selectionFlags);
		}
	}

	private void saveItemSelections() {
		if (null == currentCheckList) {
			return;
		}

		CheckItem[] items = currentCheckList.items;
		if (null != items) {
			boolean[] selectionFlags = new boolean[items.length];
			// Flags are matched to items by position, which holds only while the group was last
			// built from this same array. For example, two items with only the second ticked give
			// flags false, true.
			itemChoiceGroup.getSelectedFlags(selectionFlags);

			for (int i = 0; i < items.length; i++) {
				CheckItem checkItem = items[i];
				checkItem.checked = selectionFlags[i];
			}
		}
	}

	private void removePendingItem() {
		// Nothing happens when there is no list or it has no items.
		if (null == currentCheckList || null == currentCheckList.items) {
			return;
		}

		// An empty delete list means nothing was offered for deletion.
		if (0 >= delItemList.size()) {
			return;
		}

		int itemCount = 0;
		if (null == currentCheckList.items) {
			itemCount = 0;
		} else {
			itemCount = currentCheckList.items.length;
		}

		// Removing the only item sets the array to null, which the other methods treat as no
		// items.
		if (1 == itemCount) {
			currentCheckList.items = null;
			return;
		}

		CheckItem[] newItems = new CheckItem[itemCount - 1];

		CheckItem[] oldItems = currentCheckList.items;
		int pos = 0;
		boolean itemRemoved = false;

		// Copies items in order, skipping only the first one whose name equals pendingItemName;
		// later items with the same name are kept.
		for (int i = 0; i < itemCount; i++) {
			String name = oldItems[i].name;

			if ((!itemRemoved) && (0 == pendingItemName.compareTo(name))) {
				itemRemoved = true;
			} else {
				newItems[pos] = currentCheckList.items[i];
				pos++;
			}
		}

		currentCheckList.items = newItems;
	}

	private void refreshDelItemList() {
		// Shows the item names in array order.
		delItemList.deleteAll();

		if (null != currentCheckList && null != currentCheckList.items) {
			for (int i = 0; i < currentCheckList.items.length; i++) {
				CheckItem item = currentCheckList.items[i];
				delItemList.append(item.name, null);
			}
		}
	}

	private void selectLocaleChoice() {
		// The stored index is used directly as the choice position, matching the entry order in
		// getLocaleChoiceGroup.
		localeChoiceGroup.setSelectedIndex(Settings.getInstance().localeIndex,
				true);
	}

	private void saveLocale() {
		// In an EXCLUSIVE group the selected index is the position of the one chosen entry.
		Settings.getInstance().setLocaleIndex(
				localeChoiceGroup.getSelectedIndex());
	}

	private static String getVersion() {
		// Shown in the splash message and on the about screen.
		return "1.0";
	}
}
