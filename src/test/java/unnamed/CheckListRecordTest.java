/*
 * Saves a CheckList and its items, then loads them into a new object by the returned id. The tests
 * check that null values come back unchanged and that saving twice overwrites records instead of
 * adding new ones.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

/** The record format of a checklist and its items, on empty in-memory record stores. */
class CheckListRecordTest {
	@BeforeEach
	void emptyStores() {
		// Installs a new in-memory record store manager before each test, so no records carry over
		// between tests.
		new Common(null).setRecordStoreManager(new MemoryRecordStoreManager());
	}

	private static CheckList reload(CheckList list) throws Exception {
		CheckList loaded = new CheckList();
		// The loaded list is a new object, so every value checked comes from the stored bytes.
		loaded.loadRecord(list.saveRecord());
		return loaded;
	}

	private static int records(RecordStoreName name) throws Exception {
		// Opening creates a missing store, so a store that was never saved to counts 0.
		RecordStore store = RecordStores.openStore(name);
		int count = store.getNumRecords();
		store.closeRecordStore();
		return count;
	}

	@Test
	void savedListLoadsBackWithItsNulls() throws Exception {
		CheckList list = new CheckList("Shop");
		list.number = 3;
		CheckItem milk = new CheckItem("milk");
		milk.checked = true;
		// A null slot and a default item, whose name is null and whose tick is false, must both
		// come back as they were.
		list.items = new CheckItem[] { milk, null, new CheckItem() };
		CheckList loaded = reload(list);
		assertEquals("Shop", loaded.title);
		assertEquals(3, loaded.number);
		assertEquals("milk", loaded.items[0].name);
		assertTrue(loaded.items[0].checked);
		assertNull(loaded.items[1]);
		assertNull(loaded.items[2].name);
		assertFalse(loaded.items[2].checked);

		CheckList empty = new CheckList();
		empty.items = null;
		loaded = reload(empty);
		assertNull(loaded.title);
		assertNull(loaded.items);
	}

	@Test
	void secondSaveOverwritesRecords() throws Exception {
		CheckList list = new CheckList("Shop");
		CheckItem milk = new CheckItem("milk");
		list.items = new CheckItem[] { milk };
		int id = list.saveRecord();
		list.title = "Market";
		milk.checked = true;
		// The same id comes back, and each store still holds one record, because the list and the
		// item each keep the id from their first save.
		assertEquals(id, list.saveRecord());
		assertEquals(1, records(list.getStoreKey()));
		assertEquals(1, records(milk.getStoreKey()));
		CheckList loaded = reload(list);
		assertEquals("Market", loaded.title);
		assertTrue(loaded.items[0].checked);
	}
}
